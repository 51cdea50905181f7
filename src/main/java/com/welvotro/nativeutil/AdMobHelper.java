/*
 * Puts an AdMob banner and an interstitial ad on the app's activity. initialize must run first: it
 * stores the activity and context in static fields, adds the banner to the content view and starts
 * loading both ads. After that, the other methods change the banner's visibility or lifecycle, or
 * show the current interstitial and load the next one. All Android view work inside the show and
 * hide calls is posted to the UI thread.
 */
package com.welvotro.nativeutil;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talrolor.cublock.R;

public class AdMobHelper {
	private static UtilActivity app = null;
	public static AdView adView = null;
	public static InterstitialAd adInterstitial = null;
	
	/**
	 * Must be called before any other method, because the show methods' runnables use the static
	 * app and context set here.
	 */
	void initialize (Context c, UtilActivity act) {
		app = act;
		context = c;
		
		// 1. Create view for banner
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
		        LayoutParams.FILL_PARENT,
		        LayoutParams.WRAP_CONTENT );
		// The banner spans the full width at its own height and is pinned to the top centre of the
		// activity's content.
		adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		
		// 2. Create AdMob banner
		adView = new AdView(c);
		adView.setAdUnitId(c.getString(R.string.admob_banner_id));
		adView.setAdSize(AdSize.BANNER);
		// Request with the emulator registered as a test device
		AdRequest adRequest = new AdRequest.Builder()
		    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		    .build();
		adView.loadAd(adRequest);
		adView.setBackgroundColor(Color.DKGRAY);
		// 3. Add to view
		app.addContentView(adView, adParams);
		
		// 4. Create AdMob interstitial
		adInterstitial = new InterstitialAd(c);
		adInterstitial.setAdUnitId(c.getString(R.string.admob_interstitial_id));
		// Request for Ads
		AdRequest interstitialAdRequest = new AdRequest.Builder()
	    	.build();
		// Load ads into Interstitial Ads
		adInterstitial.loadAd(interstitialAdRequest);
	}
	
	/**
	 * Views may only be changed on the UI thread, so the visibility change is posted there rather
	 * than done on the caller's thread.
	 */
	void showBanner() {
		if (adView != null) {
			app.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adView.setVisibility(View.VISIBLE);
				}
			});
		}
    }
    
	/**
	 * INVISIBLE keeps the banner's layout space, so content positioned around it does not shift
	 * and its bounds can still be read.
	 */
	void hideBanner() {
		if (adView != null) {
			app.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adView.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
	
	/**
	 * Shows the ad only if it has finished loading. Either way, the current interstitial is
	 * discarded and a fresh one is requested with the stored context, so each call leaves a new ad
	 * loading for the next call.
	 */
	void showInterstitial() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adInterstitial.isLoaded()) {
					adInterstitial.show();
				}
				
				if (adInterstitial != null) {
					adInterstitial = null;
				}
				
				// Prepare the next interstitial
				adInterstitial = new InterstitialAd(context);
				adInterstitial.setAdUnitId(context.getString(R.string.admob_interstitial_id));
				// Request for Ads
				AdRequest interstitialAdRequest = new AdRequest.Builder()
			    	.build();
				// Load ads into Interstitial Ads
				adInterstitial.loadAd(interstitialAdRequest);
			}
		});
	}
	
	/**
	 * Forwards the activity's pause to the banner so it stops its work while the activity is not
	 * in the foreground.
	 */
	void pause() {
		if (adView != null) {
			adView.pause();
		}
	}
	
	void resume() {
		if (adView != null) {
			adView.resume();
		}
	}
	
	/**
	 * Releases the banner's resources and drops the interstitial reference; neither is recreated
	 * afterwards.
	 */
	void destroy() {
		if (adView != null) {
			adView.destroy();
		}
		
		if (adInterstitial != null) {
			adInterstitial = null;
		}
	}

	private static Context context = null;
}
