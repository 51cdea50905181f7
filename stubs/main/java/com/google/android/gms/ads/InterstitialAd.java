package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's interstitial: no ad service is reached; show only marks it shown. */
public final class InterstitialAd {
	private boolean loaded = false;
	private boolean shown = false;

	public InterstitialAd(Context context) {
	}

	/** No ad service is reached, so the unit is not used. */
	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Loaded at once here; AdMob's loads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** An interstitial is shown once. */
	public void show() {
		shown = true;
		loaded = false;
	}

	public boolean isShown() {
		return shown;
	}
}
