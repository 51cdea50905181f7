/*
 * Holds one AdMobHelper and forwards banner, interstitial and lifecycle calls to it. Until
 * initialize creates the helper, every call is skipped.
 */
package com.welvotro.nativeutil;

import android.content.Context;

public class AdsManager {
	private static UtilActivity app = null;
	
	/**
	 * Creates and initializes the helper, which adds the banner to the activity immediately.
	 */
	void initialize(Context c, UtilActivity a) {
		app = a;
		context = c;
		
		// 1. Create AdMobHelper
		adMob = new AdMobHelper();
		adMob.initialize(context, app);
	}
	
	void showBanner() {
		if (adMob != null) {
			adMob.showBanner();
		}
	}
	
	void hideBanner() {
		if (adMob != null) {
			adMob.hideBanner();
		}
	}
	
	void showInterstitial() {
		if (adMob != null) {
			adMob.showInterstitial();
		}
	}
	
	void pause() {
		if (adMob != null) {
			adMob.pause();
		}
	}
	
	void resume() {
		if (adMob != null) {
			adMob.resume();
		}
	}
	
	void destroy() {
		if (adMob != null) {
			adMob.destroy();
		}
	}
	
	int iModuleType = -1;
	AdMobHelper adMob = null;
	private static Context context = null;
}
