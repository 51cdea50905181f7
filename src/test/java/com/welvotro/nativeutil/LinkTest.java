/*
 * Checks the links NativeUtils opens. A kakaolink URI takes its text, image and button parameters
 * from string resources. A share chooser is started for result, and an OK result shows the
 * share-success alert. Store and URL calls open ACTION_VIEW intents.
 */
package com.welvotro.nativeutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrolor.cublock.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class LinkTest extends UtilActivityTestCase {
	/**
	 * Idles so work posted by the call has run, then requires a view intent; if no activity was
	 * started, the null intent makes the test fail.
	 */
	private Intent nextView() {
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent;
	}

	@Test
	public void kakaoLinkCarriesMessageImageAndButton() {
		NativeUtils.sendKakaoAppLink();
		Uri link = nextView().getData();
		assertEquals("kakaolink", link.getScheme());
		assertEquals(activity.getString(R.string.com_kakao_link_message), link.getQueryParameter("text"));
		assertEquals(activity.getString(R.string.kakaolink_banner_url), link.getQueryParameter("image"));
		assertEquals(activity.getString(R.string.com_kakao_link_button), link.getQueryParameter("button"));
	}

	@Test
	public void shareOpensChooserAndSuccessIsShown() {
		NativeUtils.sendShareAppLink();
		idle();
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(NativeUtils.REQUEST_SHARE, chooser.requestCode);
		// The chooser wraps the share intent in EXTRA_INTENT. Its text is the link message, a
		// newline, then the common market URL.
		Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.com_kakao_link_message) + "\n" + activity.getString(R.string.market_url_common),
				share.getStringExtra(Intent.EXTRA_TEXT));
		// The result carries no data; OK on REQUEST_SHARE alone is expected to show the success
		// alert.
		activity.onActivityResult(chooser.requestCode, Activity.RESULT_OK, null);
		idle();
		assertEquals(activity.getString(R.string.msgbox_success_share), latestAlert());
	}

	@Test
	public void storeAndUrlOpenWithView() {
		NativeUtils.openAppStore();
		assertEquals(activity.getString(R.string.market_url_google), nextView().getDataString());
		// Store 1 switches openAppStore from the Google market URL to the T store one.
		// UtilActivityTestCase clears the market URL, so each test starts from Google again.
		NativeUtils.updateAppStore(1);
		NativeUtils.openAppStore();
		assertEquals(activity.getString(R.string.market_url_tstore), nextView().getDataString());
		NativeUtils.openURL("https://example.com/cublock/help");
		assertEquals("https://example.com/cublock/help", nextView().getDataString());
	}
}
