package com.google.android.gms.games.leaderboard;

/** Stand-in for a player's score on a Play Games leaderboard. */
public class LeaderboardScore {
	/**
	 * Holds only the raw score, unlike Play Games' score, which also carries rank, display text
	 * and the player.
	 */
	private final long rawScore;

	LeaderboardScore(long rawScore) {
		this.rawScore = rawScore;
	}

	public long getRawScore() {
		return rawScore;
	}
}
