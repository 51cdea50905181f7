/*
 * Checks the version read from the manifest and the update check. A local HTTP server on port
 * 18473 serves the update file, and connectivity is set to connected Wi-Fi. isNewVersion is polled
 * until the background fetch reports whether the served code is above the manifest's 12.
 */
package com.welvotro.nativeutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class VersionTest extends UtilActivityTestCase {
	/** Serves the update file at update_version_url's address, each answer once {@code answer} opens. */
	private static HttpServer serve(String updateFile, CountDownLatch answer) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18473), 0);
		server.createContext("/cublock/version.txt", exchange -> {
			try {
				// Each answer waits up to 5 seconds on the latch, so a request made before
				// countDown stays unanswered. Once the latch is open, every later request goes
				// through at once.
				answer.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			byte[] body = updateFile.getBytes(StandardCharsets.UTF_8);
			// The exact body length is declared, so the response is sent with a fixed length
			// rather than chunked.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Asks until a fetch has answered what is expected; each call starts another fetch. */
	private static boolean settledNewVersion(boolean expected) throws InterruptedException {
		// Up to 100 polls 50 ms apart, roughly five seconds, before it gives up and returns
		// whatever the last call says.
		for (int i = 0; i < 100 && NativeUtils.isNewVersion() != expected; i++) {
			Thread.sleep(50);
		}
		return NativeUtils.isNewVersion();
	}

	@Test
	public void versionComesFromManifest() {
		// 12 and 1.1.2 are the test manifest's versionCode and versionName.
		assertEquals(12, NativeUtils.getVersionCode());
		assertEquals("1.1.2", NativeUtils.getVersionName());
	}

	@Test
	public void onlineNewVersionOnlyWhenServedCodeIsHigher() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		CountDownLatch answer = new CountDownLatch(1);
		// The served code 13 is above the manifest's 12, so the settled answer must be true.
		HttpServer server = serve("name: cublock\nversion:\n13\n", answer);
		try {
			// A slow update server holds no caller: the fetch runs off the UI thread.
			assertFalse(NativeUtils.isNewVersion());
			answer.countDown();
			assertTrue(settledNewVersion(true));
		} finally {
			server.stop(0);
		}
		// The latch is already open, so this server answers at once. Code 12 equals the manifest's
		// code and must not count as new.
		server = serve("version:\n12\n", answer);
		try {
			assertFalse(settledNewVersion(false));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void offlineWithoutServerHasNoUpdate() {
		// With no server started, the check reports no update.
		assertFalse(NativeUtils.isNewVersion());
	}
}
