package com.google.android.gms.games;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Play Games client that the sign-in helper builds. Sign-in is not rebuilt: connect
 * signs the player in at once. It keeps in memory what Play Games keeps for the player: the best
 * score on each leaderboard and each achievement's state.
 */
public class GamesApiClient extends GoogleApiClient {
	public final Map<String, Long> scores = new HashMap<>();
	public final Set<String> unlockedAchievements = new HashSet<>();
	public final Map<String, Integer> achievementSteps = new HashMap<>();
	private boolean connected = false;

	/**
	 * connect takes effect at once in this stub and runs no callbacks, unlike GoogleApiClient,
	 * whose connect is asynchronous and reports the outcome through connection callbacks.
	 */
	@Override public void connect() { connected = true; }
	@Override public void disconnect() { connected = false; }
	@Override public boolean isConnected() { return connected; }

	// Nothing calls the rest of the client here.
	@Override public void reconnect() { throw new UnsupportedOperationException(); }
	@Override public boolean isConnecting() { throw new UnsupportedOperationException(); }
	@Override public boolean hasConnectedApi(Api<?> api) { throw new UnsupportedOperationException(); }
	@Override public ConnectionResult blockingConnect() { throw new UnsupportedOperationException(); }
	@Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { throw new UnsupportedOperationException(); }
	@Override public ConnectionResult getConnectionResult(Api<?> api) { throw new UnsupportedOperationException(); }
	@Override public PendingResult<Status> clearDefaultAccountAndReconnect() { throw new UnsupportedOperationException(); }
	@Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { throw new UnsupportedOperationException(); }
	@Override public void stopAutoManage(androidx.fragment.app.FragmentActivity activity) { throw new UnsupportedOperationException(); }
	@Override public void registerConnectionCallbacks(ConnectionCallbacks listener) { throw new UnsupportedOperationException(); }
	@Override public void unregisterConnectionCallbacks(ConnectionCallbacks listener) { throw new UnsupportedOperationException(); }
	@Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) { throw new UnsupportedOperationException(); }
	@Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { throw new UnsupportedOperationException(); }
	@Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { throw new UnsupportedOperationException(); }
	@Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { throw new UnsupportedOperationException(); }
}
