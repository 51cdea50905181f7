package com.talrolor.cublock;

import com.welvotro.nativeutil.InAppHelper;
import com.welvotro.nativeutil.PlayGameHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's native library: Robolectric shadows (listed in robolectric.properties)
 * for the native methods that the helpers call. Each call is recorded in told, in order.
 */
public class GameNativeLibrary {
	public static final List<String> told = new ArrayList<>();

	@Implements(PlayGameHelper.class)
	public static class PlayGame {
		@Implementation
		protected void syncScoreModeEasy(int iScore) {
			told.add("syncScoreModeEasy " + iScore);
		}

		@Implementation
		protected void syncScoreModeNormal(int iScore) {
			told.add("syncScoreModeNormal " + iScore);
		}

		@Implementation
		protected void syncScoreModeHard(int iScore) {
			told.add("syncScoreModeHard " + iScore);
		}
	}

	@Implements(InAppHelper.class)
	public static class InApp {
		@Implementation
		protected void purchaseRemoveAdsSuccess() {
			told.add("purchaseRemoveAdsSuccess");
		}

		@Implementation
		protected void purchaseRemoveAdsFailed() {
			told.add("purchaseRemoveAdsFailed");
		}
	}
}
