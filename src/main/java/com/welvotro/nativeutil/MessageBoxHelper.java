/*
 * Shows the message boxes that native code asks for. Update and app-rate ask a yes/no question
 * whose yes opens the app store, quit's yes finishes the activity, and the others pass a string
 * resource's text to NativeUtils.displayAlert. initialize must run before any display method,
 * since every one of them reads the static context or activity that it stores.
 */
package com.welvotro.nativeutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talrolor.cublock.R;

/**
 * Message boxes that native code asks for: update, quit and app-rate ask yes or no, the others
 * only show their message.
 */
public class MessageBoxHelper {
	/**
	 * Static, so one initialize call serves every instance, and a later call replaces both
	 * references for all of them.
	 */
	private static UtilActivity app = null;
	
	private final DialogInterface.OnClickListener openAppStore = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			NativeUtils.openAppStore();
		}
	};
	
	void initialize(Context c, UtilActivity a) {
		context = c;
		app = a;
	}
	
	void displayUpdateDialog() {
		displayQuestion(R.string.msgbox_update, openAppStore);
	}
	
	void displayQuitDialog() {
		displayQuestion(R.string.msgbox_quit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				app.finish();
			}
		});
	}
	
	void displayAppRateDialog() {
		displayQuestion(R.string.msgbox_app_rate, openAppStore);
	}
	
	void displayNotPrevLevelDialog() {
		NativeUtils.displayAlert(context.getString(R.string.msgbox_not_prev_level));
	}
	
	void displayNotAvailableDialog() {
		NativeUtils.displayAlert(context.getString(R.string.msgbox_not_available));
	}
	
	void displayNotAllowOnelinkDialog() {
		NativeUtils.displayAlert(context.getString(R.string.msgbox_not_allow_onelink));
	}
	
	void displaySuccessShareMessage() {
		NativeUtils.displayAlert(context.getString(R.string.msgbox_success_share));
	}
	
	private void displayQuestion(int iMsgId, DialogInterface.OnClickListener onYes) {
		// The dialog is built on the activity, while the stored context is used only to read
		// strings. No passes a null listener, so it only closes the box.
		AlertDialog.Builder builder = new AlertDialog.Builder(app);
		builder.setMessage(context.getString(iMsgId));
		builder.setPositiveButton(context.getString(android.R.string.yes), onYes);
		builder.setNegativeButton(context.getString(android.R.string.no), null);
		builder.create().show();
	}

	private static Context context = null;
}
