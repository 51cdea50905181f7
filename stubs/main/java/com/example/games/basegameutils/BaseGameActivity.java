package com.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesApiClient;

/**
 * Stand-in for the Play Games sample's base activity. Sign-in is not rebuilt:
 * beginUserInitiatedSignIn signs the player in at once through the stand-in games client.
 */
public abstract class BaseGameActivity extends Activity {
	private final GamesApiClient mClient = new GamesApiClient();

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mClient.connect();
		onSignInSucceeded();
	}

	public void signOut() {
		mClient.disconnect();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
