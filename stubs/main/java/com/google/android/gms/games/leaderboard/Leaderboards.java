package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesApiClient;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Play Games' leaderboards: the signed-in player's best score on each board, kept by
 * the stand-in client. A load answers at once.
 */
public class Leaderboards {
	public interface LoadPlayerScoreResult extends Result {
		LeaderboardScore getScore();
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		((GamesApiClient) client).scores.merge(leaderboardId, score, Math::max);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
	}

	/** Without sign-in the status is SIGN_IN_REQUIRED; a board with no score has no score. */
	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int timeSpan, int collection) {
		// timeSpan and collection are ignored here, unlike Play Games, which loads the player's
		// score for that span and collection.
		GamesApiClient games = (GamesApiClient) client;
		final Status status = new Status(games.isConnected() ? GamesStatusCodes.STATUS_OK : CommonStatusCodes.SIGN_IN_REQUIRED);
		final Long rawScore = games.isConnected() ? games.scores.get(leaderboardId) : null;
		return new Answered<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
			@Override public Status getStatus() { return status; }
			@Override public LeaderboardScore getScore() { return rawScore == null ? null : new LeaderboardScore(rawScore); }
		});
	}

	/** A result that is already there: each callback gets it at once. */
	private static class Answered<R extends Result> extends PendingResult<R> {
		private final R result;

		Answered(R result) {
			this.result = result;
		}

		@Override public R await() { return result; }
		@Override public R await(long time, TimeUnit unit) { return result; }
		@Override public void cancel() { }
		@Override public boolean isCanceled() { return false; }
		@Override public void setResultCallback(ResultCallback<? super R> callback) { callback.onResult(result); }
		@Override public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) { callback.onResult(result); }
	}
}
