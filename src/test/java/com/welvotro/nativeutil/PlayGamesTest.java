/*
 * Exercises the Play Games calls of NativeUtils against the GamesApiClient class under stubs.
 * Tests cover sign-in state, score submission and its per-mode sync back to the game, and
 * achievements kept by the client. Signed out, the calls raise alerts with their placeholders
 * filled. Signed in, the show calls start screens for result. The restore progress dialog closes
 * after five seconds.
 */
package com.welvotro.nativeutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.google.android.gms.games.GamesApiClient;
import com.talrolor.cublock.GameNativeLibrary;
import com.talrolor.cublock.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class PlayGamesTest extends UtilActivityTestCase {
	private void signIn() {
		NativeUtils.signIn();
		idle();
	}

	@Test
	public void signInAndOut() {
		assertFalse(NativeUtils.isSignedIn());
		// Sign-in finishes inside the call, because the base activity connects the client at once;
		// idle only runs what the call posts.
		signIn();
		assertTrue(NativeUtils.isSignedIn());
		NativeUtils.signOut();
		idle();
		assertFalse(NativeUtils.isSignedIn());
	}

	@Test
	public void submittedScoresSyncToTheMatchingMode() {
		signIn();
		// Cleared so that only this test's sync messages remain, not the remove-ads result told at
		// startup.
		GameNativeLibrary.told.clear();
		NativeUtils.submitScore("easy", 1200);
		NativeUtils.submitScore("normal", 800);
		NativeUtils.submitScore("hard", 300);
		idle();
		// The expected list has one entry per submitted mode, in call order, each naming the mode
		// and its submitted score. The second easy call and the unplayed leaderboard add nothing.
		NativeUtils.updateLeaderboardScore("easy", 1);
		NativeUtils.updateLeaderboardScore("normal", 2);
		NativeUtils.updateLeaderboardScore("hard", 3);
		NativeUtils.updateLeaderboardScore("easy", 4);
		NativeUtils.updateLeaderboardScore("unplayed", 1);
		assertEquals(Arrays.asList("syncScoreModeEasy 1200", "syncScoreModeNormal 800", "syncScoreModeHard 300"), GameNativeLibrary.told);
	}

	@Test
	public void scoreSyncSkipsFailedStatusAndRejectsScorePastInt() {
		signIn();
		// 3,000,000,000 is above Integer.MAX_VALUE of 2,147,483,647, so this score cannot pass as
		// an int, and the sync below is expected to throw IllegalArgumentException.
		NativeUtils.submitScore("easy", 3000000000L);
		idle();
		assertThrows(IllegalArgumentException.class, () -> NativeUtils.updateLeaderboardScore("easy", 1));
		NativeUtils.signOut();
		idle();
		GameNativeLibrary.told.clear();
		// After sign-out the same call tells the game nothing.
		NativeUtils.updateLeaderboardScore("easy", 1);
		assertTrue(GameNativeLibrary.told.isEmpty());
	}

	@Test
	public void signedInAchievementsAreKept() {
		signIn();
		NativeUtils.unlockAchievement("first-clear");
		NativeUtils.incrementAchievement("hundred-lines", 3);
		// Increments add up in the client: 3 plus 4 gives 7 steps.
		NativeUtils.incrementAchievement("hundred-lines", 4);
		idle();
		// The cast holds because the base activity's client is a GamesApiClient, whose public
		// collections record unlocks and step counts.
		GamesApiClient client = (GamesApiClient) activity.getApiClient();
		assertTrue(client.unlockedAchievements.contains("first-clear"));
		assertEquals(Integer.valueOf(7), client.achievementSteps.get("hundred-lines"));
	}

	@Test
	public void signedOutCallsAlertWithTheirValues() {
		NativeUtils.submitScore("easy", 1200);
		idle();
		// Signed out, each call alerts its failure string with the placeholders filled; here
		// {score} becomes 1200 and {leaderboardID} becomes easy.
		assertEquals(activity.getString(R.string.fail_submit_score_leaderboard).replace("{score}", "1200").replace("{leaderboardID}", "easy"), latestAlert());
		NativeUtils.unlockAchievement("first-clear");
		idle();
		assertEquals(activity.getString(R.string.fail_unlock_achievement).replace("{achievementID}", "first-clear"), latestAlert());
		NativeUtils.incrementAchievement("hundred-lines", 3);
		idle();
		assertEquals(activity.getString(R.string.fail_increment_achievement).replace("{achievementID}", "hundred-lines").replace("{numSteps}", "3"), latestAlert());
		NativeUtils.showAchievements();
		idle();
		assertEquals(activity.getString(R.string.fail_show_achievements), latestAlert());
		NativeUtils.showLeaderboards();
		idle();
		assertEquals(activity.getString(R.string.fail_show_leaderboards), latestAlert());
		NativeUtils.showLeaderboard("easy");
		idle();
		assertEquals(activity.getString(R.string.fail_show_leaderboard).replace("{leaderboardID}", "easy"), latestAlert());
		// None of the signed-out show calls started a Play Games screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void signedInShowCallsStartPlayGamesScreens() {
		signIn();
		NativeUtils.showAchievements();
		idle();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Each screen has its own request code: 10000 for achievements, 10001 for all
		// leaderboards, and 10002 for one leaderboard, whose id is in the leaderboardId extra.
		assertEquals(10000, started.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", started.intent.getAction());
		NativeUtils.showLeaderboards();
		idle();
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, started.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", started.intent.getAction());
		NativeUtils.showLeaderboard("easy");
		idle();
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10002, started.requestCode);
		assertEquals("easy", started.intent.getStringExtra("leaderboardId"));
	}

	@Test
	public void restoreProgressClosesAfterFiveSecondsWithCompleteAlert() {
		NativeUtils.displayRestoreProgress();
		idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// Idling 4999 ms leaves the dialog up, and the 1 ms more that reaches 5000 closes it, so
		// the timeout is exactly five seconds on the looper's clock.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(4999));
		assertTrue(progress.isShowing());
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(progress.isShowing());
		// The restore-complete alert follows the dialog's close.
		assertEquals(activity.getString(R.string.gamehelper_restore_complete), latestAlert());
	}
}
