// Stand-in for AdMob's AdView: AdMob's SDK is not served here, and an ad service is not rebuilt.
// It shows a plain bar of its AdSize's height and loads nothing from the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(0xFF9E9E9E);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * Ignores the ID, so setting it twice does not throw here; AdMob's AdView lets the ID be set
	 * only once.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height comes from the size alone, such as 60 dp times density, and no ad content is
		// measured as in AdMob's AdView.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				(int) (adSize.heightDp * getResources().getDisplayMetrics().density));
	}
}
