package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Play Store's in-app billing service. It answers unpaid: nothing is owned until a
 * test's own call to addOwnedItem. The purchase screen is not rebuilt: its result is handed to the
 * activity by the test.
 */
public class PlayStoreBillingService extends IInAppBillingService.Stub {
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	private final Application application;
	private final Set<String> ownedItems = new LinkedHashSet<>();

	private PlayStoreBillingService(Application application) {
		this.application = application;
	}

	/** Answers InAppHelper's bind intent, as the installed Play Store does; call before the activity starts. */
	public static PlayStoreBillingService register(Application application) {
		PlayStoreBillingService service = new PlayStoreBillingService(application);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), service);
		return service;
	}

	public void addOwnedItem(String sku) {
		ownedItems.add(sku);
	}

	/**
	 * Every owned SKU is listed whatever the type or token, and only the data list comes back,
	 * unlike the Play Store, which also sends INAPP_PURCHASE_ITEM_LIST and
	 * INAPP_DATA_SIGNATURE_LIST.
	 */
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> purchaseDataList = new ArrayList<>();
		for (String sku : ownedItems) {
			purchaseDataList.add("{\"packageName\":" + JSONObject.quote(packageName) + ",\"productId\":" + JSONObject.quote(sku) + "}");
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseDataList);
		return answer;
	}

	/**
	 * apiVersion, type and developerPayload are ignored here.
	 */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		if (ownedItems.contains(sku)) {
			answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED);
		} else {
			answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(application, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
		}
		return answer;
	}
}
