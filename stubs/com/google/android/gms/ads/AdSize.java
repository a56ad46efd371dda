// Stand-in for AdMob's AdSize: AdMob's SDK is not served here, and an ad service is not rebuilt.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Holds only a height in dp; AdMob's AdSize also has a width, which is 468 for FULL_BANNER.
	 */
	public static final AdSize FULL_BANNER = new AdSize(60);
	// A fixed height is enough for the stand-in's smart banner.
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
