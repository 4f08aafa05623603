/*
 * Bridges native code to an Android share chooser. Native code calls ShareLinkWithShareDialog with
 * a callback address, which is stored on the lazily created singleton before a chooser of targeted
 * send intents is launched with request code 42. When the result for that code comes back through
 * OnActivityResult, the stored address is handed back to native code on the GL thread. Each target
 * is a plain-text send intent pinned to the first installed activity whose package or class name
 * contains a given substring. The other lifecycle hooks do nothing.
 */
package com.jaldatec.dotster;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SRSSocialHelper {
    /**
     * Written by ShareLinkWithShareDialog and read in OnActivityResult; a second share started
     * before the first result arrives overwrites it, so only the latest address is reported.
     */
    long lastCallbackAddress = 0; 
	
	private static final int USER_GENERATED_MIN_SIZE = 480;
	private Uri photoUri = null;
	
	private static SRSSocialHelper instance;
	
	public void OnCreate(Bundle savedInstanceState) {
	}
	
	public void OnResume()
	{
	}
	
	public void OnPause()
	{
	}
	
	public void OnActivityResult(int requestCode, int resultCode, Intent data) {
	    // Must match the request code passed to startActivityForResult below; resultCode is not
	    // checked, so any outcome reports 0.
	    if (requestCode==42) {
            Dotster.mainApp.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeactionFinished(lastCallbackAddress, 0);
                }
            });
	    }	        
    }
	
	public void OnDestroy() {
	}
	
    protected void OnSaveInstanceState(Bundle outState) {
    }

	/**
     * The sharedHelper method will be called by the native code to
     * retrieve a reference to the SRSSocialHelper.
     */
    public static SRSSocialHelper sharedHelper() {
        // Created on the first call and reused afterwards, so the callback address survives
        // between the share call and its result.
        if (instance == null) {
            instance = new SRSSocialHelper();
        }
        return instance;
    }
	
	static void ShowMessage(String title, String message)
    {
        new AlertDialog.Builder(Dotster.mainApp)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("OK", null)
        .show();
    }
    
    private Intent GetShareIntent(String type,String subject,String text) {
		boolean found = false;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");

		PackageManager packageManager = Dotster.mainApp.getPackageManager();

		// Getting a list of all the apps that can handle the content we're sharing.
		List<ResolveInfo> resInfo = packageManager.queryIntentActivities(share, 0);
		System.out.println("resinfo: "+resInfo);
		if (!resInfo.isEmpty()){
		    // The search stops at the first match, so each type yields at most one target. Names
		    // are lowercased before the test, so the type string must be lowercase to match. If
		    // nothing matches, null is returned.
		    for (ResolveInfo info : resInfo) {
		    	//Checking if the info.activityInfo.name or info.activityInfo.packageName has the type string (facebook or twitter or instagram)
		        if (info.activityInfo.packageName.toLowerCase().contains(type) || 
		                info.activityInfo.name.toLowerCase().contains(type) ) {	            
		        	share.putExtra(Intent.EXTRA_TITLE, subject);
			        share.putExtra(Intent.EXTRA_SUBJECT, subject);
			        share.putExtra(Intent.EXTRA_TEXT, text);
			        share.setPackage(info.activityInfo.packageName);
		            found = true;
		            break;
		        }
		    }
		}
	    if (!found)
	        return null;
		return share;
    }
    
    public void ShareLinkUsingIntent() {
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent fbIntent = GetShareIntent("facebook","Dotster","http://game.example");
		if (fbIntent!=null)
        targetedShareIntents.add(fbIntent);

		Intent twIntent = GetShareIntent("twitter","Dotster","http://game.example");
		if (twIntent!=null)
       	targetedShareIntents.add(twIntent);

		Intent instaIntent = GetShareIntent("instagram","Dotster","http://game.example");
		if (instaIntent!=null)
       	targetedShareIntents.add(instaIntent);

		// None of the supported apps is installed
		if (targetedShareIntents.isEmpty())
			return;
		
		// The first collected intent becomes the chooser's main target and the rest become extra
		// initial entries; with three matches, one is removed and two go into the array.
		Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Dotster");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
		Dotster.mainApp.startActivityForResult(chooserIntent,42);
    }
	
    public static void ShareLinkWithShareDialog(long callback_address) {
        sharedHelper().lastCallbackAddress = callback_address;
    	sharedHelper().ShareLinkUsingIntent();
    }
	
    private static native void nativeactionFinished(long callbackaddress, int result);
    	
}
