/*
 * Runs in-app purchases against the registered billing store. purchaseItem starts the buy screen
 * for result, and a result carrying purchase JSON is fed back through onActivityResult. Each test
 * then checks the banner, what the game was told and the latest alert. Canceled, missing or
 * unparsable results, an owned item without a buy intent, and restoring purchases are covered as
 * well.
 */
package com.welvotro.nativeutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talrolor.cublock.GameNativeLibrary;
import com.talrolor.cublock.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class BillingTest extends UtilActivityTestCase {
	private static final String REMOVE_ADS = "remove_ads";

	private void purchaseResult(int resultCode, String purchaseData) {
		// Every result arrives under NativeUtils.REQUEST_INAPP, with purchaseData, which may be
		// null, in the INAPP_PURCHASE_DATA extra.
		activity.onActivityResult(NativeUtils.REQUEST_INAPP, resultCode, new Intent().putExtra("INAPP_PURCHASE_DATA", purchaseData));
		idle();
	}

	@Test
	public void purchaseStartsBuyScreenAndSuccessRemovesAds() {
		NativeUtils.purchaseItem(REMOVE_ADS);
		idle();
		IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
		// 10003 is the buy screen's request code, apart from the Play Games screens' 10000 to
		// 10002.
		assertEquals(10003, buy.requestCode);
		assertEquals(REMOVE_ADS, buy.intent.getStringExtra("sku"));
		purchaseResult(Activity.RESULT_OK, "{\"productId\":\"" + REMOVE_ADS + "\"}");
		assertEquals(View.INVISIBLE, AdMobHelper.adView.getVisibility());
		assertTrue(GameNativeLibrary.told.contains("purchaseRemoveAdsSuccess"));
		assertEquals(activity.getString(R.string.billing_purchase_done), latestAlert());
		// Buying again once remove-ads is owned shows the already-using alert.
		NativeUtils.purchaseItem(REMOVE_ADS);
		idle();
		assertEquals(activity.getString(R.string.billing_already_using), latestAlert());
	}

	@Test
	public void canceledOrBadPurchaseShowsCanceled() {
		// A canceled result with no intent at all still shows the canceled alert.
		activity.onActivityResult(NativeUtils.REQUEST_INAPP, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(activity.getString(R.string.billing_purchase_canceled), latestAlert());
		purchaseResult(Activity.RESULT_OK, null);
		assertEquals(activity.getString(R.string.billing_purchase_canceled), latestAlert());
		purchaseResult(Activity.RESULT_OK, "not json");
		assertEquals(activity.getString(R.string.billing_purchase_canceled), latestAlert());
		// None of the three failed results hid the banner.
		assertEquals(View.VISIBLE, AdMobHelper.adView.getVisibility());
	}

	@Test
	public void ownedItemWithoutBuyIntentIsNotConsumed() {
		// The item is owned, so no buy screen is started, and the alert reports that it was not
		// consumed.
		store.addOwnedItem("hint_pack");
		NativeUtils.purchaseItem("hint_pack");
		idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(activity.getString(R.string.inapp_item_not_consumed), latestAlert());
	}

	@Test
	public void refreshRestoresOnlyOwnedRemoveAds() {
		// With nothing owned, the restore fails. After the store owns remove_ads, the same call
		// succeeds and hides the banner.
		NativeUtils.refreshPurchasedItem();
		idle();
		assertEquals(activity.getString(R.string.inapp_item_restore_failed), latestAlert());
		store.addOwnedItem(REMOVE_ADS);
		NativeUtils.refreshPurchasedItem();
		idle();
		assertEquals(activity.getString(R.string.inapp_item_restore_success), latestAlert());
		assertEquals(View.INVISIBLE, AdMobHelper.adView.getVisibility());
	}
}
