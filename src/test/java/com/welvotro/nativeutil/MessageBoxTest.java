/*
 * Shows each message box through NativeUtils and checks its text. It then presses yes on the
 * question boxes: update and app-rate must open the Google market URL, and quit must finish the
 * activity.
 */
package com.welvotro.nativeutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talrolor.cublock.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessageBoxTest extends UtilActivityTestCase {
	/**
	 * Idles so a dialog posted to the main looper is showing before its text is read from the
	 * latest alert.
	 */
	private void assertAlert(Runnable show, int msgId) {
		show.run();
		idle();
		assertEquals(activity.getString(msgId), latestAlert());
	}

	private static void clickYes() {
		// Presses yes on the newest dialog, which must be the question just shown. idle lets any
		// activity start or finish that the listener causes take effect.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void messagesShowTheirText() {
		assertAlert(NativeUtils::showNotPrevLevelDialog, R.string.msgbox_not_prev_level);
		assertAlert(NativeUtils::showNotAvailableDialog, R.string.msgbox_not_available);
		assertAlert(NativeUtils::showNotAllowOnelinkDialog, R.string.msgbox_not_allow_onelink);
		assertAlert(NativeUtils::showSuccessShare, R.string.msgbox_success_share);
	}

	@Test
	public void updateAndRateOpenTheStoreOnYes() {
		assertAlert(NativeUtils::showUpdateDialog, R.string.msgbox_update);
		clickYes();
		// The URL is Google's because UtilActivityTestCase clears the market URL before each test.
		assertEquals(activity.getString(R.string.market_url_google), shadowOf(activity).getNextStartedActivity().getDataString());
		assertAlert(NativeUtils::showAppRateDialog, R.string.msgbox_app_rate);
		clickYes();
		assertEquals(activity.getString(R.string.market_url_google), shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void quitFinishesOnYes() {
		assertAlert(NativeUtils::showQuitDialog, R.string.msgbox_quit);
		clickYes();
		assertTrue(activity.isFinishing());
	}
}
