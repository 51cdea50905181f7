package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for AdMob's banner: no ad service is reached. It is a plain view of its ad size, and its
 * state ("loaded", "paused", "resumed", "destroyed") tells what was last asked of it.
 */
public class AdView extends View {
	private AdSize adSize;
	private String state = "created";

	public AdView(Context context) {
		super(context);
	}

	/** No ad service is reached, so the unit is not used. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	/**
	 * Only records a state here, unlike AdMob's loadAd, which requests an ad.
	 */
	public void loadAd(AdRequest request) {
		state = "loaded";
	}

	public void pause() {
		state = "paused";
	}

	public void resume() {
		state = "resumed";
	}

	public void destroy() {
		state = "destroyed";
	}

	public String getState() {
		return state;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
	}
}
