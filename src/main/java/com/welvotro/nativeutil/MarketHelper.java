/*
 * Chooses which app store page to open and opens it with an ACTION_VIEW intent. updateAppStore
 * picks the URL from a store code, and openAppStore falls back to the default store if no URL has
 * been chosen.
 */
package com.welvotro.nativeutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.talrolor.cublock.R;

public class MarketHelper {
	private static UtilActivity app = null;
	/**
	 * Static and shared across instances; getMarketAddress returns null until updateAppStore has
	 * run.
	 */
	static String szMarketUrl;
	private final static String TAG = "MarketHelper";
	
	public void initialize(Context c, UtilActivity a) {
		app = a;
	}
	
	public static String getMarketAddress() {
		return szMarketUrl;
	}
	
	/**
	 * Example: code 1 picks the tstore URL and code 2 the naver URL; 0, negative or any other code
	 * picks the Google URL.
	 */
	void updateAppStore (int iStoreType) {
		switch(iStoreType) {
			case 1:
				szMarketUrl = app.getString(R.string.market_url_tstore);
				break;
			case 2:
				szMarketUrl = app.getString(R.string.market_url_naver);
				break;
			default:
				szMarketUrl = app.getString(R.string.market_url_google);
				break;
		}
		
		Log.d(TAG, "updated store url = " + szMarketUrl);
	}
	
	void openAppStore() {
		if (szMarketUrl == null) {
			updateAppStore(0);
		}
		
		// Starting the activity is posted to the UI thread, and the URL is read when the runnable
		// runs, not when it is posted.
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(szMarketUrl)));
				
				app.startActivity(intent);
			}
		});
	}
}
