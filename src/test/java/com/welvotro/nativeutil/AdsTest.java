/*
 * Drives the banner and the interstitial through NativeUtils's static calls. Each call is followed
 * by idle, so work posted to the main looper has run before the checks.
 */
package com.welvotro.nativeutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

public class AdsTest extends UtilActivityTestCase {
	@Test
	public void bannerHidesShowsAndReportsItsBottom() {
		NativeUtils.hideBannerAd();
		idle();
		assertEquals(View.INVISIBLE, AdMobHelper.adView.getVisibility());
		NativeUtils.showBannerAd();
		idle();
		assertEquals(View.VISIBLE, AdMobHelper.adView.getVisibility());
		// 50 is BANNER's 50 dp height at Robolectric's default density of 1, so a top-aligned
		// banner ends at 50 px.
		assertEquals(50, NativeUtils.getBannerAdsBottom());
	}

	@Test
	public void releaseHidesBannerAndDropsManager() {
		// Held locally so the banner can still be checked after release.
		AdView banner = AdMobHelper.adView;
		NativeUtils.releaseAdsInstance();
		idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertNull(NativeUtils.adsManager);
		assertEquals(0, NativeUtils.getBannerAdsBottom());
	}

	@Test
	public void interstitialIsShownAndTheNextOneLoaded() {
		InterstitialAd shown = AdMobHelper.adInterstitial;
		NativeUtils.showInterstitialAd();
		idle();
		assertTrue(shown.isShown());
		assertNotSame(shown, AdMobHelper.adInterstitial);
		assertTrue(AdMobHelper.adInterstitial.isLoaded());
	}
}
