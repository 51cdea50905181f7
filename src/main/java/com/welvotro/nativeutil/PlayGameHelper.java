/*
 * Each action hops onto the UI thread with runOnUiThread, checks the activity's sign-in state
 * there, and then either calls the Play Games API through the activity's client or builds a
 * failure message. The failure message comes from a string resource whose {placeholders} are
 * filled in and is passed to NativeUtils.displayAlert. The three updateScore methods go the other
 * way: they load the player's stored leaderboard score asynchronously and push it, narrowed to
 * int, into native code. The static app and context are shared by every instance, so whichever
 * initialize ran last wins. displayRestoreProgress shows a timed progress dialog followed by a
 * completion alert.
 */
package com.welvotro.nativeutil;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.talrolor.cublock.R;

/**
 * Bridges native game code to Google Play Games. initialize must run first, because every method
 * goes through the static app and context.
 */
public class PlayGameHelper{
	
	private static final String TAG = "PlayGameHelper";
	
	private static Context  context = null;
	/**
	 * Static, so initialize sets them once for all instances; every method dereferences app, so
	 * any call before initialize throws NullPointerException.
	 */
	private static UtilActivity app = null;
	private static long iLeaderboardScore = 0;
	/**
	 * Per-instance, unlike context and app; only displayRestoreProgress sets them, and each call
	 * replaces the previous dialog and handler references.
	 */
	private Handler mHandler = null;
	private ProgressDialog  mProgress = null;
	
	void initialize(Context con, UtilActivity act) {
        app = act;
        context = con;
    }	            
	
	boolean isSignedIn() {
		return app.getSignedIn();
	}
	
    void gameServicesSignIn() {
        // The sign-in state is read inside the Runnable, so it reflects the state when the UI
        // thread runs it, not when the call was made; an already signed-in player triggers
        // nothing.
        app.runOnUiThread(new Runnable() {
            public void run() {
                // start the asynchronous sign in flow
	        	if(isSignedIn() == false) {
	        		app.signInGooglePlay();	
	        	}
            }
        });
    }
    
    /**
     * Mirror of gameServicesSignIn: a player who is already signed out causes no call.
     */
    void gameServicesSignOut() {
        app.runOnUiThread(new Runnable() {
            public void run() {
                // sign out.
            	if(isSignedIn() == true) {
            		app.signOutGooglePlay();
            	}
            }
        });
    }
	
	/**
	 * The submit result is not observed, so a rejected score leaves no trace here beyond the debug
	 * log. When signed out, every {score} and {leaderboardID} in the template is replaced; e.g.
	 * score 1200 and id board1 turn "{score} on {leaderboardID}" into "1200 on board1".
	 */
	void submitScore(final String leaderboardID, final long score) {
        app.runOnUiThread(new Runnable() {
            public void run() {
            	if(isSignedIn()) {
            		Log.d( TAG, "Submit score " + String.valueOf(score) + " to " + leaderboardID );
            		Games.Leaderboards.submitScore(app.getCustomApiClient(), leaderboardID, score);
            	}else {
            		String szMsg = context.getResources().getString( R.string.fail_submit_score_leaderboard );
            		szMsg = szMsg.replace("{score}", String.valueOf(score));
            		szMsg = szMsg.replace("{leaderboardID}", leaderboardID);
            		NativeUtils.displayAlert(szMsg);
            	}
            }
        });
	}
	
	/**
	 * Same pattern as submitScore; the unlock result is not observed either.
	 */
	void unlockAchievement(final String achievementID) {
        app.runOnUiThread(new Runnable() {
            public void run() {
            	if(isSignedIn()) {
            		Log.d( TAG, "Try to unlock achievement " + achievementID );
            		Games.Achievements.unlock(app.getCustomApiClient(), achievementID);        		
            	}else {
            		String szMsg = context.getResources().getString( R.string.fail_unlock_achievement );
            		szMsg = szMsg.replace("{achievementID}", achievementID);
            		NativeUtils.displayAlert(szMsg);
            	}       	
            }
        });		
	}
	
	/**
	 * increment adds numSteps to the achievement's progress; numSteps is passed through here
	 * without any range check.
	 */
	void incrementAchievement(final String achievementID, final int numSteps) {
        app.runOnUiThread(new Runnable() {
            public void run() {
            	if(isSignedIn()) {
            		Games.Achievements.increment(app.getCustomApiClient(), achievementID, numSteps);        		
            	}else {
            		String szMsg = context.getResources().getString( R.string.fail_increment_achievement );
            		szMsg = szMsg.replace("{achievementID}", achievementID);
            		szMsg = szMsg.replace("{numSteps}", String.valueOf(numSteps));
            		NativeUtils.displayAlert(szMsg);
            	}
            }
        });
	}
	
	/**
	 * The result comes back to UtilActivity.onActivityResult under REQUEST_ACHIEVEMENTS and,
	 * unless that code equals one handled there, goes on to the base class.
	 */
	void showAchievements() {
        app.runOnUiThread(new Runnable() {
            public void run() {
            	if(isSignedIn()) {
            		app.startActivityForResult(Games.Achievements.getAchievementsIntent(app.getCustomApiClient()), NativeUtils.REQUEST_ACHIEVEMENTS); 
            	}else {
            		String szMsg = context.getResources().getString(R.string.fail_show_achievements);
            		NativeUtils.displayAlert(szMsg); 
            	}
            }
        });
	}
	
	void showLeaderboards() {
        app.runOnUiThread(new Runnable() {
            public void run() {    
            	if(isSignedIn()) {
            		app.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(app.getCustomApiClient()), NativeUtils.REQUEST_LEADERBOARDS);
            	}else {
            		String szMsg = context.getResources().getString(R.string.fail_show_leaderboards);
            		NativeUtils.displayAlert(szMsg); 
            	}
            }
        });
	} 
	
	/**
	 * Opens a single leaderboard by id; unlike showLeaderboards, the id also fills {leaderboardID}
	 * in the failure message.
	 */
	void showLeaderboard(final String leaderboardID) {
        app.runOnUiThread(new Runnable() {
            public void run() {    
            	if(isSignedIn() == true) {
                	app.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(app.getCustomApiClient(), leaderboardID), NativeUtils.REQUEST_LEADERBOARD);
            	}else {
            		String szMsg = context.getResources().getString(R.string.fail_show_leaderboard);
            		szMsg = szMsg.replace("{leaderboardID}", leaderboardID);
            		NativeUtils.displayAlert(szMsg);   		
            	}
            }
        });
	}
	 
	// ** synchronized score 
	void updateScoreEasy(String leaderboardID) {
        // Loads the player's all-time public score for leaderboardID and hands it to native code. This runs
        // on the calling thread with no sign-in check, and the result arrives in the callback.
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(app.getCustomApiClient(), leaderboardID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
    	.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
				// A null result, a non-OK status or a player with no score on this board skips the
				// native sync without any message.
				if(scoreResult != null) {
					if(scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK 
							&& scoreResult.getScore() != null) {
				        Log.d( TAG, "Recieved score " + String.valueOf(scoreResult.getScore().getRawScore()));
						long lScore = scoreResult.getScore().getRawScore();
						int iScore = (int)lScore;
						// getRawScore returns a long, and the round-trip check rejects values
						// outside int range: 3000000000 casts to -1294967296 and throws, while
						// 1500 passes unchanged. The exception is raised inside the result
						// callback, so the native sync call is skipped.
						if(iScore != lScore) throw new IllegalArgumentException(String.valueOf(lScore) + " cannot be cast to int without changing its value.");
						syncScoreModeEasy(iScore);
					}
				 }
			}
    	});
    }
    
    /**
     * Same load-and-check flow as updateScoreEasy, feeding syncScoreModeNormal instead, and
     * likewise with no sign-in check.
     */
    void updateScoreNormal(String leaderboardID) {
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(app.getCustomApiClient(), leaderboardID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
    	.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
				if(scoreResult != null) {
					if(scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK
							&& scoreResult.getScore() != null) {
				        Log.d( TAG, "Recieved score " + String.valueOf(scoreResult.getScore().getRawScore()));
						long lScore = scoreResult.getScore().getRawScore();
						int iScore = (int)lScore;
						if(iScore != lScore) throw new IllegalArgumentException(String.valueOf(lScore) + " cannot be cast to int without changing its value.");
						syncScoreModeNormal(iScore);
					}
				 }
			}
    	});
    }
    
    /**
     * Same flow again, feeding syncScoreModeHard.
     */
    void updateScoreHard(String leaderboardID) {
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(app.getCustomApiClient(), leaderboardID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
    	.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
				if(scoreResult != null) {
					if(scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK
							&& scoreResult.getScore() != null) {
				        Log.d( TAG, "Recieved score " + String.valueOf(scoreResult.getScore().getRawScore()));
						long lScore = scoreResult.getScore().getRawScore();
						int iScore = (int)lScore;
						if(iScore != lScore) throw new IllegalArgumentException(String.valueOf(lScore) + " cannot be cast to int without changing its value.");
						syncScoreModeHard(iScore);
					}
				 }
			}
    	});
    }
    
    /**
     * Bound through JNI; the native library must be loaded before a score callback fires, or the
     * call throws UnsatisfiedLinkError.
     */
    public native void syncScoreModeEasy(int iScore);
    public native void syncScoreModeNormal(int iScore);
    public native void syncScoreModeHard(int iScore);
    
    public native void processSyncScore();

	/**
	 * Shows an untitled, indeterminate progress dialog. After 5000 ms (5 s) it dismisses the
	 * dialog and shows the restore-complete alert, but only if the dialog is still showing, so a
	 * dialog dismissed earlier gets no alert. new Handler() binds to the calling thread's Looper,
	 * so this must be called from a thread that has one, such as the UI thread.
	 */
	void displayRestoreProgress() {
		mProgress = ProgressDialog.show(context, "", context.getResources().getString(R.string.gamehelper_restore_process), true);
	    mHandler = new Handler( );
        mHandler.postDelayed(new Runnable() {
        	@Override
            public void run( ) {
            	// Exceptions from the dismiss or the alert are printed and swallowed rather than
            	// propagated to the Looper.
            	try {
            		if(	mProgress != null 
            				&& (mProgress.isShowing() == true)) {
            			mProgress.dismiss();
            			NativeUtils.displayAlert(context.getResources().getString(R.string.gamehelper_restore_complete));
            		}
            	}catch (Exception e){
            		e.printStackTrace();
            	}
            }
        }, 5000);		
	}
}
