package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesApiClient;

/** Stand-in for Play Games' achievements: each one's state, kept by the stand-in client. */
public class Achievements {
	public void unlock(GoogleApiClient client, String id) {
		((GamesApiClient) client).unlockedAchievements.add(id);
	}

	/**
	 * Steps add without a cap here; Play Games stops at the achievement's total.
	 */
	public void increment(GoogleApiClient client, String id, int numSteps) {
		((GamesApiClient) client).achievementSteps.merge(id, numSteps, Integer::sum);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}
}
