/*
 * Reports whether the device has a connected active network; when it does not, it records an error
 * message in the IAP helper singleton's lastError, which is left unchanged on success.
 */
package com.jaldatec.dotster.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaldatec.dotster.Dotster;
import com.jaldatec.dotster.DotsterIAPHelper;

public class Reachability {

    public static boolean IsNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) Dotster.mainApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
		if (!isConnected)
		    DotsterIAPHelper.sharedHelper().lastError = "No network connectivity!";
		return isConnected;
    }
	
}
