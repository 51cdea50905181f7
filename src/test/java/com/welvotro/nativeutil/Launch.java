/*
 * Starts UtilActivity once under Robolectric with the billing service registered. It then prints
 * the title, the banner's visibility and bottom, the manifest version with the update check's
 * answer, and what the game was told. It asserts nothing.
 */
package com.welvotro.nativeutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.vending.billing.PlayStoreBillingService;
import com.talrolor.cublock.GameNativeLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does Android's part (here Robolectric's) with the Play Store installed, starts
 * UtilActivity and prints what a user would see. Run it with mvn -B test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		// Registered before the activity is built, because the activity binds to billing while it
		// starts.
		PlayStoreBillingService.register(RuntimeEnvironment.getApplication());
		UtilActivity activity = Robolectric.buildActivity(UtilActivity.class).setup().get();
		// Runs the work that startup posted to the main looper before anything is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
		System.out.println("Banner: " + (AdMobHelper.adView.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ ", bottom at " + NativeUtils.getBannerAdsBottom() + " px");
		System.out.println("Version: " + NativeUtils.getVersionName() + " (code " + NativeUtils.getVersionCode()
				+ "), new version: " + NativeUtils.isNewVersion());
		System.out.println("The game was told: " + GameNativeLibrary.told);
	}
}
