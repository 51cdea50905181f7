/*
 * Tracks the remove-ads in-app purchase through the Play Store billing service, which it reaches
 * by binding to that service. When the service connects, it queries the items the user owns. It
 * then sets a shared flag and calls updateRemoveAdItem, which hides or shows the banner and tells
 * native code the outcome through the native callbacks. requestPurchasing starts the buy flow.
 * activityResult parses the purchase data returned to the activity and runs the same update.
 * User-facing outcomes are reported through NativeUtils.displayAlert.
 */
package com.welvotro.nativeutil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.talrolor.cublock.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppHelper {
	private static UtilActivity app = null;
	public static IInAppBillingService InAppService = null;
	/**
	 * Only ever set to true in this class and never cleared, so once the item is seen it stays
	 * owned for the life of the process.
	 */
	public static boolean isHasItem_RemoveAd = false;

	// Native callbacks
	public native void purchaseRemoveAdsFailed();
	/**
	 * Implemented in a native library; each one is called from updateRemoveAdItem to report the
	 * current remove-ads state.
	 */
	public native void purchaseRemoveAdsSuccess();
	public native void purchaseHintOnceSuccess();

	/**
	 * The context must be stored before binding, because bindInAppService calls bindService on it.
	 */
	void initialize(Context c, UtilActivity a) {
		context = c;
		app = a;
		
		// 1.2 Bind In-App Billing
        bindInAppService();
	}
	
	void setService(IInAppBillingService service) {
		if (service != null) {
			InAppService = service;
		}
	}
	
	void bindInAppService() {
		// An explicit package makes this a targeted service intent; newer Android versions reject
		// implicit intents passed to bindService.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        
        context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}
    
	/**
	 * Unbinds only when a service interface was obtained; onServiceDisconnected clears it when the
	 * connection drops.
	 */
	void unbindInAppService() {
        // Destroy in-app service service if available.
        if (InAppService != null) {
            context.unbindService(mServiceConn);
        }
	}
	
	ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the raw binder into the billing interface, then checks ownership at once
            // without showing a restore alert.
            InAppService = IInAppBillingService.Stub.asInterface(service);
            Log.d(TAG, "Billing server connect successful!");
            
            queryInventoryAsync(false);
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {   
        	InAppService = null;
        }
    };

	/**
	 * Runs the owned-items query on the calling thread. If the service is not connected, it only
	 * starts binding, and the connection callback runs the query later with bForce set to false.
	 * With bForce set, the result is reported to the user as a restore success or failure.
	 */
	void queryInventoryAsync(boolean bForce) {
		// Check for In-App billing service
		if (InAppService == null) {
			Log.e(TAG, "Not binded In-App Server Connection.");
			bindInAppService();
		} else {
            Log.d(TAG, "Querying inventory....");

            // Set when the owned items could not be fetched
            boolean bHasError = false;
            
            // 1. Get Owned Items list from Google Server
            try {
                // 1.1 get owned items
                Bundle ownedItems = InAppService.getPurchases(3, app.getPackageName(), "inapp", null);
                
                // A response code of 0 means success; any other code leaves the ownership flag
                // unchanged. The null continuation token asks for the first batch only, and no
                // further pages are requested.
                int response = ownedItems.getInt("RESPONSE_CODE");
                if (response == 0) {
                	ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
    				
    				for (int i = 0; i < purchaseDataList.size(); ++i) {
		    			// Each purchase is parsed on its own, so one malformed entry is logged and
		    			// skipped without stopping the loop.
		    			try {
		    				String purchaseData = purchaseDataList.get(i);
		    				JSONObject jo = new JSONObject(purchaseData);
		    				String sku = jo.getString("productId");
		    				
		    				if (sku.equals(context.getResources().getString(R.string.inapp_item_removeads))) {
		    					Log.d(TAG, "found item: " + sku);
		    					
		    					isHasItem_RemoveAd = true;
		    					updateRemoveAdItem(true);
		    				}
		    			} catch (JSONException e) {
		    				Log.e(TAG, e.getMessage());
		    			}
    				}
                }
            } catch (RemoteException e) {
            	Log.e(TAG, e.getMessage());
            	bHasError = true;
            }
            
            // Check if user doesn't have any Remove Ads items
            if (isHasItem_RemoveAd == false) {
            	updateRemoveAdItem(false);
            }
            
            // The restore alert is shown only for a forced query that reached the service; a
            // RemoteException suppresses it.
            if (bForce && !bHasError) {
            	if (isHasItem_RemoveAd == true) {
            		NativeUtils.displayAlert(context.getResources().getString(R.string.inapp_item_restore_success));
            	} else {
            		NativeUtils.displayAlert(context.getResources().getString(R.string.inapp_item_restore_failed));
            	}
            }
		}
	}
	
	/**
	 * If the remove-ads item is already owned, the state is applied again and an alert is shown
	 * without contacting the service. If the service is not bound, binding starts and this
	 * purchase request is dropped, so the caller must ask again.
	 */
	void requestPurchasing(String strItemId) {
		if (strItemId.equals(context.getResources().getString(R.string.inapp_item_removeads)) && isHasItem_RemoveAd == true) {
    		updateRemoveAdItem(true);
    		
			NativeUtils.displayAlert(context.getResources().getString(R.string.billing_already_using));
    	} else {
    		// 1. Check for connection
    		if (InAppService == null) {
    			Log.e(TAG, "Not binded In-App Server Connection.");
    			bindInAppService();
    		} else {
    			// 2. Buy item from server
                try {
                    // An empty developer payload is sent with the buy request.
                    String payload = "";
                    Bundle buyIntentBundle = InAppService.getBuyIntent(3, app.getPackageName(), strItemId, "inapp", payload);
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    
                    if (pendingIntent != null) {
                    	try {
							// Starts the Play Store purchase screen; its result comes back to the
							// activity under the request code NativeUtils.REQUEST_INAPP.
							app.startIntentSenderForResult(pendingIntent.getIntentSender(), NativeUtils.REQUEST_INAPP, new Intent(), 0, 0, 0);
						} catch (IntentSender.SendIntentException e) {
							Log.e(TAG, e.getMessage());
						}
                    } else {
                    	Log.e(TAG, "Unable to create pending intent for " + strItemId);
                    	
                    	// Without a buy intent, the user is alerted and the inventory is queried
                    	// again, so an item that is already owned gets picked up.
                    	NativeUtils.displayAlert(context.getString(R.string.inapp_item_not_consumed));
                    	
                    	queryInventoryAsync(false);
                    	return;
                    }
                } catch (RemoteException e) {
                	Log.e(TAG, e.getMessage());
                } catch (Resources.NotFoundException e2) {
                	Log.e(TAG, e2.getMessage());
                }
    			
    			Log.d(TAG, "InAppBuyItem " +  strItemId);
    		}
    	}
	}
	
	/**
	 * Does not look at requestCode and always returns true. With RESULT_OK, missing data becomes
	 * an empty string, so the JSON parse fails and the cancelled alert is shown. Result codes
	 * other than OK and CANCELED produce no alert.
	 */
	boolean activityResult(int requestCode, int resultCode, Intent data) {
		boolean bReturn = true;
		String purchaseData = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
		if (resultCode == Activity.RESULT_OK) {
			try {
				JSONObject jo = new JSONObject(purchaseData != null ? purchaseData : "");
				String sku = jo.getString("productId");
				Log.d(TAG, "Purchase Success: " + sku);
				
				if (sku.equals(context.getResources().getString(R.string.inapp_item_removeads))) {
					isHasItem_RemoveAd = true;
					updateRemoveAdItem(true);
				}
				
				NativeUtils.displayAlert(context.getResources().getString(R.string.billing_purchase_done));
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
				
				NativeUtils.displayAlert(context.getResources().getString(R.string.billing_purchase_canceled));
			}
		}
		
		if (resultCode == Activity.RESULT_CANCELED) {
			NativeUtils.displayAlert(context.getResources().getString(R.string.billing_purchase_canceled));
		}
		
		return bReturn;
	}
	
	
	/**
	 * With true, hides the banner and reports success to native code; with false, shows the banner
	 * and reports failure.
	 */
	void updateRemoveAdItem(boolean bHasItem) {
		Log.d(TAG, "Processing update Remove Ads item states.");
		if (bHasItem == true) {
			NativeUtils.hideBannerAd();
            
			purchaseRemoveAdsSuccess();
            
            Log.d(TAG, "Hide all ads.");
		} else {
			NativeUtils.showBannerAd();
            purchaseRemoveAdsFailed();
            
            Log.d(TAG, "Show all ads.");
		}
	}

	private static Context context = null;
	private static final String TAG = "InAppHelper";
}
