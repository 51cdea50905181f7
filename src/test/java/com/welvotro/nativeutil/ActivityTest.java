/*
 * Checks UtilActivity after UtilActivityTestCase has started it. On start the banner is visible at
 * the top, billing is bound, and the game is told that remove-ads failed while nothing is owned.
 * Pause, resume and destroy reach the banner, and destroy unbinds billing. Only the volume keys
 * change music volume and are consumed.
 */
package com.welvotro.nativeutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talrolor.cublock.GameNativeLibrary;

import java.util.Arrays;

import org.junit.Test;

public class ActivityTest extends UtilActivityTestCase {
	@Test
	public void startShowsBannerAtTopAndReadsInventory() {
		assertEquals(View.VISIBLE, AdMobHelper.adView.getVisibility());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) AdMobHelper.adView.getLayoutParams();
		// Masking with VERTICAL_GRAVITY_MASK lets the check pass whatever horizontal gravity is
		// combined with TOP.
		assertEquals(Gravity.TOP, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
		assertNotNull(InAppHelper.InAppService);
		assertEquals(Arrays.asList("purchaseRemoveAdsFailed"), GameNativeLibrary.told);
	}

	@Test
	public void lifecyclePausesResumesAndDestroysBannerAndUnbindsBilling() {
		controller.pause();
		assertEquals("paused", AdMobHelper.adView.getState());
		controller.resume();
		assertEquals("resumed", AdMobHelper.adView.getState());
		// The controller must pass through pause and stop on the way to destroy, and unbinding is
		// checked only after destroy.
		controller.pause().stop().destroy();
		assertEquals("destroyed", AdMobHelper.adView.getState());
		assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().contains(NativeUtils.inAppHelper.mServiceConn));
	}

	@Test
	public void volumeKeysAdjustMusicAndAreConsumedOtherKeysGoToBase() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Starting mid-range keeps one step up and one step down inside the stream's bounds: 5
		// goes to 6 and back to 5.
		int volume = 5;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// False means the activity passed the key on, and the unchanged 5 shows that the key did
		// not touch music volume.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
