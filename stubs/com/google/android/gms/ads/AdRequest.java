// Stand-in for AdMob's AdRequest: AdMob's SDK is not served here, and an ad service is not rebuilt.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		/**
		 * Always builds an empty request; AdMob's Builder also has setters such as addKeyword.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
