/*
 * Base for the activity tests. Before each test it clears the helpers' static state, registers the
 * billing store, builds UtilActivity through a full setup and idles the main looper. Subclasses
 * get the controller, activity and store, plus idle and latestAlert.
 */
package com.welvotro.nativeutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.talrolor.cublock.GameNativeLibrary;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts UtilActivity as Android does, with the Play Store's billing stand-in installed. */
@RunWith(RobolectricTestRunner.class)
public abstract class UtilActivityTestCase {
	protected PlayStoreBillingService store;
	protected ActivityController<UtilActivity> controller;
	protected UtilActivity activity;

	@Before
	public void startActivity() {
		// The helpers keep static state; a new process would start without it.
		InAppHelper.isHasItem_RemoveAd = false;
		// Null puts openAppStore back on its default store; LinkTest expects Google's URL first.
		MarketHelper.szMarketUrl = null;
		GameNativeLibrary.told.clear();
		// Registered before the activity is built, so its startup finds billing.
		store = PlayStoreBillingService.register(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(UtilActivity.class).setup();
		activity = controller.get();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String latestAlert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no alert has been shown yet. Otherwise the text comes from the newest
		// AlertDialog, so an older dialog's message is never returned.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}
}
