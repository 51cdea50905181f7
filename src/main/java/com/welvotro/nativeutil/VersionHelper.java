/*
 * Compares the installed app's version code with a code fetched over HTTP from the URL in
 * R.string.update_version_url. initialize starts the first fetch. Each fetch runs on a new thread
 * and stores its result in the static iNewVersionCode, which isNewVersion reads after starting yet
 * another fetch. When no network is reported, the installed code is stored first, so a comparison
 * made before any fetch succeeds reports no update.
 */
package com.welvotro.nativeutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.talrolor.cublock.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionHelper {
	private final static String TAG = "VersionHelper";
	private static Context	context = null;
	private static UtilActivity	app	= null;
	
	/**
	 * Stays 0 until something sets it; while it is 0, any installed code above 0 counts as up to
	 * date.
	 */
	static int iNewVersionCode = 0; 
	
	void initialize(Context con, UtilActivity act) {
		context = con;
		app = act;
		setNewAppVersion();
	}	

	/**
	 * Returns null when the package lookup fails. getVersionCode returns 0 in the same case, which
	 * isNewVersion treats as unknown and answers false.
	 */
	String getVersionName() {
		String szVersionName = null;
		
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			szVersionName = pinfo.versionName;
		} catch(PackageManager.NameNotFoundException e) {
			Log.d(TAG, "Could not found versionname ( " + e.toString() + " )");
		}
		return szVersionName;
	}
	
	int getVersionCode() {
		int iVersionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			iVersionCode = pinfo.versionCode;
		} catch(PackageManager.NameNotFoundException e) {
			Log.d(TAG, "Could not found versioncode ( " + e.toString() + " )");
		}
		
		return iVersionCode;
	}
		
	void setNewAppVersion() {
		// The offline fallback does not return early: the fetch thread still starts and overwrites
		// the stored code if it succeeds.
		if(isNetworkConnection(context) == false) {
			iNewVersionCode = getVersionCode();
		}
		// Network I/O is not allowed on the UI thread, so the fetch runs on its own thread.
		new Thread(new Runnable() {
			public void run() {
		    	try {
		    		URL url = new URL(app.getString(R.string.update_version_url));
		    		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		    		if (conn != null)
		    		{
		    		      conn.setConnectTimeout(10000);
		    		      conn.setUseCaches(false);
		    		      try {
		    		      // Only HTTP 200 is parsed; other codes leave iNewVersionCode unchanged,
		    		      // and the finally block disconnects in every case.
		    		      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) 
		    		      {
		    		    	  BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		    		    	  String line;
		    		    	  Boolean bVersion = false;
		    		    	  
		    		    	  // the line after "version:" holds the new version code
		    		    	  while ((line = br.readLine()) != null) {
		    		    		// Example body: the lines "notes", "version:", "14" give 14. The
		    		    		// marker must match the whole line, so "version: 14" is never
		    		    		// matched. A non-numeric next line throws NumberFormatException,
		    		    		// which the outer catch discards, keeping the previous code.
		    		    		if(bVersion == false) {
		    		    		    if(line.equals("version:")) {
		    		    		    	bVersion = true;
		    		    		    }
		    		    		}else {
		    		    			iNewVersionCode = Integer.parseInt(line);
		    		    			break;
		    		    		}
		    		    	  }
		    		    	  br.close();
		    		      }
		    		      } finally {
		    		      conn.disconnect();
		    		      }
		    		}		    		
		    	}catch (Exception e) {
		    		
		    	}
			}
		}).start();
    }
	
	boolean isNetworkConnection(Context con) {
    	// Example: mobile present but disconnected with Wi-Fi connected gives true; mobile absent,
    	// Wi-Fi absent and WiMAX disconnected gives false.
    	boolean bIsNetworkConnected = true;
        ConnectivityManager manager = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo info4g = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);				
		boolean b4gConnected = false;
		
		if(info4g != null) {
			b4gConnected = info4g.isConnected();
		}
           
        // The device counts as offline only when none of the three is connected; a missing mobile,
        // Wi-Fi or WiMAX network counts as not connected.
        if(	(mobile != null) 
        			&& ((mobile.isConnected() == false) && (wifi == null || wifi.isConnected() == false) && (b4gConnected == false))) {
        	bIsNetworkConnected = false;
        }else if((mobile == null) && ((wifi == null || wifi.isConnected() == false) && (b4gConnected == false))) {
        	bIsNetworkConnected = false;
        }
        if(bIsNetworkConnected == false) {
        	Log.d(TAG, "Network connection failed.");
        }
        return bIsNetworkConnected;
	}
	
	boolean isNewVersion() {
		boolean bIsNewVersion = false;
		
		// The fetch runs on its own thread, so the comparison below may still see the code that an
		// earlier fetch (such as the one at start) or the offline fallback set.
		setNewAppVersion();
		
		int iCurVersionCode = getVersionCode();
		// An installed code of 0 means the lookup failed, so no update is reported. Example:
		// installed 12 and fetched 14 returns true; installed 14 with fetched 12 or 14 returns
		// false.
		if(iCurVersionCode > 0) {
			if(iCurVersionCode >= iNewVersionCode) {
				Log.d(TAG, "Latest version( " + Integer.toString(iCurVersionCode) + " ) installed.");
			}else {
				bIsNewVersion = true;
				Log.d(TAG, "Available new version.");
				Log.d(TAG, "\t" + Integer.toString(iCurVersionCode) + " --> " + Integer.toString(iNewVersionCode));
			}
		}
		
		return bIsNewVersion;
	}
}
