/*
 * A static facade that the rest of the app calls to reach platform features. _init must run first
 * with the UtilActivity, because every _initX method passes that activity to the helper it builds.
 * Each _initX creates one helper and stores it in a static field. The public methods forward to
 * these helpers, and they skip the work, or return 0, false or null, when that helper was never
 * created. Calls that touch views or start activities are mostly posted to the UI thread through
 * runOnUiThread.
 */
package com.welvotro.nativeutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NativeUtils {
	
	/**
	 * Holds no state of its own, since every field is static; sharedInstance only lets callers get
	 * an object to call through.
	 */
	private static NativeUtils instance = null;
	
	// Request code that will be passed to other Activities to indicate the
	// result that is returned
	static final int REQUEST_ACHIEVEMENTS = 10000;
	/**
	 * The request codes are distinct so that results returned to the activity can be told apart.
	 * InAppHelper uses REQUEST_INAPP for its buy flow.
	 */
	static final int REQUEST_LEADERBOARDS = 10001;
	static final int REQUEST_LEADERBOARD = 10002;
	static final int REQUEST_INAPP = 10003;
	static final int REQUEST_SHARE = 10004;
	
	
	/**
	 * Creates the instance lazily on the first call. There is no locking, so two threads calling
	 * first at once could each create one.
	 */
	public static NativeUtils sharedInstance() {
		if (instance == null) {
			instance = new NativeUtils();
		}
		
		return instance;
	}
	
	/*****************************************************************************************
	////////////////////////////// GENERAL SECTION Initialization //////////////////////////////
	******************************************************************************************/
	public static void _init(Context c) {
		// app stays null until this runs, and every _initX passes it on, so _init must be called
		// before them.
		context = c;
		// The context must be the UtilActivity itself, or this cast throws ClassCastException;
		// afterwards context and app refer to the same object.
		app = (UtilActivity) context;
	}
	
	/*****************************************************************************************
	//////////////////////////// AD SECTION Initialization ////////////////////////////
	******************************************************************************************/
	public static void _initAdManager(Context c) {
		// Each _initX call builds a new helper and replaces the static reference, so calling one
		// twice repeats that helper's setup.
		adsManager = new AdsManager();
		if (adsManager != null) {
			adsManager.initialize(c, app);
		}
	}
	
	/*****************************************************************************************
	//////////////////////////// IN-APP SECTION Initialization ////////////////////////////
	******************************************************************************************/
	public static void _initInApp(Context c) {
		// Creating the helper also starts binding to the billing service, which queries owned
		// items once connected.
		inAppHelper = new InAppHelper();
		if (inAppHelper != null) {
			inAppHelper.initialize(c, app);
		}
	}
	
	/*****************************************************************************************
	//////////////////////////// PLAYGAME SECTION Initialization ////////////////////////////
	******************************************************************************************/
	public static void _initPlayGame(Context c) {
		playgameHelper = new PlayGameHelper();
		if (playgameHelper != null) {
			playgameHelper.initialize(c, app);
		}
	}
	
	/*****************************************************************************************
	//////////////////////////// KAKAOTALK SECTION Initialization ////////////////////////////
	******************************************************************************************/
	public static void _initKakaoTalk(Context c) {
		kakaoTalkHelper = new KakaoTalkHelper();
		if (kakaoTalkHelper != null) {
			kakaoTalkHelper.initialize(c, app);
		}
	}
	
	/*****************************************************************************************
	//////////////////////////// VERSION SECTION Initialization ////////////////////////////
	******************************************************************************************/
	public static void _initVersion(Context c) {
		versionHelper = new VersionHelper();
		if (versionHelper != null) {
			versionHelper.initialize(c, app);
		}
	}
	
	/*****************************************************************************************
	//////////////////////////// MARKET SECTION Initialization ////////////////////////////
	******************************************************************************************/
	public static void _initMarket(Context c) {
		marketHelper = new MarketHelper();
		if (marketHelper != null) {
			marketHelper.initialize(c, app);
		}
	}
	
	/*****************************************************************************************
	//////////////////////////// MESSAGE BOX SECTION Initialization ////////////////////////////
	******************************************************************************************/
	public static void _initMessageBox(Context c) {
		messageHelper = new MessageBoxHelper();
		if (messageHelper != null) {
			messageHelper.initialize(c, app);
		}
	}
	
	/*****************************************************************************************
	//////////////////////////// SHARE SECTION Initialization ////////////////////////////
	******************************************************************************************/
	public static void _initShare(Context c) {
		shareHelper = new ShareHelper();
		if (shareHelper != null) {
			shareHelper.initialize(c, app);
		}
	}
	
	/*****************************************************************************************
	////////////////////////////// PLAYGAME SECTION Implementation //////////////////////////////
	******************************************************************************************/
	public static boolean isSignedIn() {
		// Reports false when the Play Games helper was never created, so callers cannot tell "not
		// set up" from "signed out".
		if (playgameHelper != null) {
			return playgameHelper.isSignedIn();
		}
		
		return false;
	}
	
	public static void signIn() {
		if (playgameHelper != null) {
			playgameHelper.gameServicesSignIn();
		}
	}
	
	public static void signOut() {
		if (playgameHelper != null) {
			playgameHelper.gameServicesSignOut();
		}
	}
	
	public static void submitScore(String leaderboardID, long score) {
		if (playgameHelper != null) {
			playgameHelper.submitScore(leaderboardID, score);
		}
	}
	
	public static void unlockAchievement(String achievementID) {
		if (playgameHelper != null) {
			playgameHelper.unlockAchievement(achievementID);
		}
	}
	
	public static void incrementAchievement(String achievementID, int numSteps) {
		if (playgameHelper != null) {
			playgameHelper.incrementAchievement(achievementID, numSteps);
		}
	}
	
	public static void showAchievements() {
		if (playgameHelper != null) {
			playgameHelper.showAchievements();
		}
	}
	
	public static void showLeaderboards() {
		if (playgameHelper != null) {
			playgameHelper.showLeaderboards();
		}
	}
	
	public static void showLeaderboard(String leaderboardID) {
		if (playgameHelper != null) {
			playgameHelper.showLeaderboard(leaderboardID);
		}
	}
	
	/**
	 * Maps a difficulty code to a helper call. Example: leaderboardType 2 calls updateScoreNormal
	 * with the given ID, while 0 or 4 do nothing.
	 */
	public static void updateLeaderboardScore(String leaderboardID, int leaderboardType) {
		if (playgameHelper != null) {
			switch (leaderboardType) {
				case 1:
					playgameHelper.updateScoreEasy(leaderboardID);
					break;
				case 2:
					playgameHelper.updateScoreNormal(leaderboardID);
					break;
				case 3:
					playgameHelper.updateScoreHard(leaderboardID);
					break;
				default:
					break;
			}
		}
	}
	
	public static void displayRestoreProgress() {
		// The null check happens inside the runnable, so it sees the helper as it is when the UI
		// thread runs the task.
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (playgameHelper != null) {
					playgameHelper.displayRestoreProgress();
				}
			}
		});
	}
	
	/*****************************************************************************************
	////////////////////////////// ADS SECTION Implementation //////////////////////////////
	******************************************************************************************/
	public static void showBannerAd() {
		// No thread switch is needed here, because AdMobHelper already posts the visibility change
		// to the UI thread.
		if (adsManager != null) {
			adsManager.showBanner();
		}
	}
	
	public static void hideBannerAd() {
		if (adsManager != null) {
			adsManager.hideBanner();
		}
	}
	
	public static void showInterstitialAd() {
		if (adsManager != null) {
			adsManager.showInterstitial();
		}
	}
	
	/**
	 * Hides the banner and posts its destruction to the UI thread. The manager is captured in a
	 * final local because the field is cleared straight away. After this, every ad method here
	 * does nothing until _initAdManager runs again.
	 */
	public static void releaseAdsInstance() {
		if (adsManager != null) {
			adsManager.hideBanner();
			// Destroyed on the UI thread, as onDestroy would have done; it no longer reaches it.
			final AdsManager released = adsManager;
			app.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					released.destroy();
				}
			});
			adsManager = null;
		}
	}
	
	/**
	 * Returns the banner's bottom edge in pixels relative to its parent, or 0 when there is no
	 * manager. The banner is hidden with INVISIBLE, so its bounds stay valid while hidden.
	 */
	public static int getBannerAdsBottom() {
		int iResult = 0;
		
		if (adsManager != null) {
			iResult = adsManager.adMob.adView.getBottom();
		}
		
		return iResult;
	}
	
	/*****************************************************************************************
	////////////////////////////// IN-APP SECTION Implementation //////////////////////////////
	******************************************************************************************/
	public static void purchaseItem(final String strItemId) {
		// Posted to the UI thread, so the billing call, the buy-flow launch and any alert in
		// requestPurchasing all run there.
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (inAppHelper != null) {
					inAppHelper.requestPurchasing(strItemId);
				}
			}
		});
	}
	
	/**
	 * Passes true to request a forced query, so the user sees a restore success or failure alert
	 * when the service answers.
	 */
	public static void refreshPurchasedItem() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (inAppHelper != null) {
					inAppHelper.queryInventoryAsync(true);
				}
			}
		});
	}
	
	/*****************************************************************************************
	//////////////////////////// KAKAOTALK SECTION Implementation ////////////////////////////
	******************************************************************************************/
	public static void sendKakaoAppLink() {
		// Posted to the UI thread because sendLink starts KakaoTalk through the activity.
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				kakaoTalkHelper.sendLink();
			}
		});
	}
	
	/*****************************************************************************************
	//////////////////////////// Share SECTION Implementation ////////////////////////////
	******************************************************************************************/
	public static void sendShareAppLink() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				shareHelper.sendLink();
			}
		});
	}
	
	/*****************************************************************************************
	//////////////////////////// MARKET SECTION Implementation ////////////////////////////
	******************************************************************************************/
	public static void updateAppStore(int iStoreType) {
		// Store codes as in MarketHelper.updateAppStore: 1 and 2 pick specific stores, and any
		// other value picks the Google store.
		if (marketHelper != null) {
			marketHelper.updateAppStore(iStoreType);
		}
	}
	
	public static void openAppStore() {
		if (marketHelper != null) {
			marketHelper.openAppStore();
		}
	}
	
	/*****************************************************************************************
	//////////////////////////// VERSION SECTION Implementation ////////////////////////////
	******************************************************************************************/
	public static int getVersionCode() {
		// Returns 0 when the version helper was never created.
		int iVersion = 0;
		
		if (versionHelper != null) {
			iVersion = versionHelper.getVersionCode();
		}
		
		return iVersion;
	}
	
	public static String getVersionName() {
		// Returns null, not an empty string, when the version helper was never created.
		String sVersion = null;
		
		if (versionHelper != null) {
			sVersion = versionHelper.getVersionName();
		}
		
		return sVersion;
	}
	
	public static boolean isNewVersion() {
		boolean bReturn = false;
		
		if (versionHelper != null) {
			bReturn = versionHelper.isNewVersion();
		}
		
		return bReturn;
	}
	
	/*****************************************************************************************
	//////////////////////////// MESSAGE BOX SECTION Implementation /////////////////////////////
	******************************************************************************************/
	public static void showUpdateDialog() {
		// Every dialog method posts to the UI thread, because dialogs must be created and shown
		// there.
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (messageHelper != null) {
					messageHelper.displayUpdateDialog();
				}
			}
		});
	}
	
	public static void showQuitDialog() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (messageHelper != null) {
					messageHelper.displayQuitDialog();
				}
			}
		});
	}
	
	public static void showAppRateDialog() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (messageHelper != null) {
					messageHelper.displayAppRateDialog();
				}
			}
		});
	}
	
	public static void showNotPrevLevelDialog() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (messageHelper != null) {
					messageHelper.displayNotPrevLevelDialog();
				}
			}
		});
	}
	
	public static void showNotAvailableDialog() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (messageHelper != null) {
					messageHelper.displayNotAvailableDialog();
				}
			}
		});
	}
	
	public static void showNotAllowOnelinkDialog() {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (messageHelper != null) {
					messageHelper.displayNotAllowOnelinkDialog();
				}
			}
		});
	}
	
	/**
	 * Same pattern as the other dialog methods: the message helper is checked when the UI thread
	 * runs the task.
	 */
	public static void showSuccessShare(){
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (messageHelper != null) {
					messageHelper.displaySuccessShareMessage();
				}
			}
		});
	}
	
	/*****************************************************************************************
	//////////////////////////// JNI SECTION Implementation /////////////////////////////
	******************************************************************************************/
	public static void openURL(String sURL) {
		// Runs on the calling thread, without posting, and hands the URL to whatever activity
		// handles ACTION_VIEW for it.
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(Uri.parse(sURL));
		app.startActivity(myIntent);
	}
	
	/*****************************************************************************************
	//////////////////////////// Helper functions /////////////////////////////
	******************************************************************************************/
	static void displayAlert(String sMsg) {

		// Uses the activity stored by _init. The OK button has no listener, so pressing it only
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(sMsg);
		builder.setNeutralButton(context.getResources().getString(android.R.string.ok), null);
		builder.create().show();
	}

	/**
	 * Set together by _init and used by every forwarding method that posts work or starts
	 * activities.
	 */
	private static UtilActivity app = null;
	private static Context context = null;
	
	// Variable for Ads
    static AdsManager adsManager = null;
    
    // Variable for InApp
    static InAppHelper inAppHelper = null;
    
    // Variable for PlayGame
    static PlayGameHelper playgameHelper = null;
    
    // Variable for KakaoTalk
    static KakaoTalkHelper kakaoTalkHelper = null;
    
    // Variable for Version
    static VersionHelper versionHelper = null;
    
    // Variable for MarketHelper
    static MarketHelper marketHelper = null;
    
    // Variable for MessageBoxHelper
    static MessageBoxHelper messageHelper = null;
    
    // Variable for ShareHelper
    static ShareHelper shareHelper = null;
}
