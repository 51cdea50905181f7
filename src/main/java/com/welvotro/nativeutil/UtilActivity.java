/*
 * Hosts the game as a Play Games base activity and wires the native helper modules into its
 * lifecycle. onCreate keeps the screen on, locks the screen to sensor portrait where the platform
 * supports it and initializes the NativeUtils modules. Pause, resume and destroy forward to the ad
 * manager and in-app helper when they exist. Activity results are routed to the in-app or share
 * helper before the base class sees them. The remaining public methods expose the base activity's
 * sign-in state, API client and sign-in flows to the helpers.
 */
package com.welvotro.nativeutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.example.games.basegameutils.BaseGameActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public class UtilActivity extends BaseGameActivity {
	public static final String TAG = "UtilActivity";
	
	// ** simple activity definition.
	@Override
    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);		
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)	// sensor-based portrait needs API 9 (2.3)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	        
			// Runs after super.onCreate and the window setup, so each module receives an activity
			// that is already created.
			_initModules();
	}
	
	private void _initModules() {
		NativeUtils._init(this);
		NativeUtils._initAdManager(this);
		NativeUtils._initInApp(this);	
		NativeUtils._initPlayGame(this);
		NativeUtils._initKakaoTalk(this);
		NativeUtils._initVersion(this);
		NativeUtils._initMarket(this);		
		NativeUtils._initMessageBox(this);
		NativeUtils._initShare(this);
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Volume keys are consumed by returning true and steer the music stream with the system
    	// volume UI shown; every other key goes to the base class, whose return value is passed
    	// back.
    	boolean bResult = true;
    	AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

    	switch(keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);			
			break;
			default:
				bResult = super.onKeyDown(keyCode, event);
			break;
    	}
    	return bResult;
    }
	

			@Override
	protected void onPause() {
				super.onPause();
				if(NativeUtils.adsManager != null) {
					NativeUtils.adsManager.pause();
				}
	}
			
			@Override
	protected void onResume() {
				super.onResume();
				if(NativeUtils.adsManager != null) {
					NativeUtils.adsManager.resume();
				}
			}
			
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy the ads.
        if(NativeUtils.adsManager != null) {
        	NativeUtils.adsManager.destroy();
        } 

        if(NativeUtils.inAppHelper != null) {
        	NativeUtils.inAppHelper.unbindInAppService();
        }
    }
    
    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // A true return from the in-app helper means it consumed the result, so super is skipped;
        // share results and all other codes still reach super.
        if (requestCode == NativeUtils.REQUEST_INAPP) { 
        	if(NativeUtils.inAppHelper != null) {
        		if(NativeUtils.inAppHelper.activityResult(requestCode, resultCode, data)) { 
        			return; 
        		} 
        	} 
        } else if (requestCode == NativeUtils.REQUEST_SHARE) {
        	if(NativeUtils.shareHelper != null) {
        		NativeUtils.shareHelper.activityResult(requestCode, resultCode, data);
        	}
        }

        super.onActivityResult(requestCode, resultCode, data); 
    }
    
    public boolean getSignedIn() {
    	return isSignedIn();
    }
    
    public GoogleApiClient getCustomApiClient() {
    	return getApiClient();
    }
    
    public void signInGooglePlay() { 
    	beginUserInitiatedSignIn();
    }
    
    public void signOutGooglePlay() {
    	signOut();
    }
    
	/**
	 * No action here; the sign-in state is read on demand through getSignedIn instead of being
	 * tracked.
	 */
	@Override
	public void onSignInFailed() {
	}

		
	@Override
	public void onSignInSucceeded() {
		
	}
}
