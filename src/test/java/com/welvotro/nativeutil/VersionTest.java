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

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class VersionTest extends UtilActivityTestCase {
	/** Serves the update file at update_version_url's address while the check runs. */
	private boolean isNewVersionServing(String updateFile) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18473), 0);
		server.createContext("/cublock/version.txt", exchange -> {
			byte[] body = updateFile.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			return NativeUtils.isNewVersion();
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void versionComesFromManifest() {
		assertEquals(12, NativeUtils.getVersionCode());
		assertEquals("1.1.2", NativeUtils.getVersionName());
	}

	@Test
	public void onlineNewVersionOnlyWhenServedCodeIsHigher() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(isNewVersionServing("name: cublock\nversion:\n13\n"));
		assertFalse(isNewVersionServing("version:\n12\n"));
	}

	@Test
	public void offlineWithoutServerHasNoUpdate() {
		assertFalse(NativeUtils.isNewVersion());
	}
}
