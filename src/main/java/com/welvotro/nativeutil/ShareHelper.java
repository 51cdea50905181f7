/*
 * Offers the app's market link through the system share chooser and, when the chooser returns
 * RESULT_OK, reports the completed share to native code through NativeUtils.showSuccessShare.
 */
package com.welvotro.nativeutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talrolor.cublock.R;

public class ShareHelper {
	private final static String TAG = "ShareHelper";
	private static UtilActivity	app	= null;
	 
	static String szMarketUrl;
	
	/**
	 * sendLink dereferences app and reads szMarketUrl, so this must run first.
	 */
	public void initialize(Context con, UtilActivity act) {
		app = act;
		szMarketUrl = app.getString(R.string.market_url_common);
	}
	
	void sendLink() {
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Would you play game with me?");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, app.getString(R.string.com_kakao_link_message) + "\n" + szMarketUrl);
		sharingIntent.putExtra(Intent.EXTRA_TITLE, app.getString(R.string.com_kakao_link_message) + "\n" + szMarketUrl);
		app.startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), NativeUtils.REQUEST_SHARE);	
	}
	

	 /**
	  * Called by UtilActivity.onActivityResult for REQUEST_SHARE; any code other than RESULT_OK,
	  * including a cancelled chooser, only logs.
	  */
	 public void activityResult(int requestCode, int responseCode, Intent intent) {
		 if (responseCode == Activity.RESULT_OK) {
			 	Log.d(TAG, "Send share message success!");
				NativeUtils.showSuccessShare();
		} else {
			Log.d(TAG, "Send share message failed!");
		}
	 }
}
