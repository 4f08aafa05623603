package com.flurry.android;

import android.content.Context;

/** Stand-in for Flurry's analytics agent (analytics service): it keeps whether a session is open and sends nothing. */
public final class FlurryAgent {
    private static boolean sSessionOpen;

    public static void onStartSession(Context context, String apiKey) {
        sSessionOpen = true;
    }

    public static void onEndSession(Context context) {
        sSessionOpen = false;
    }
}
