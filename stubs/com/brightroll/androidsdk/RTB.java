package com.brightroll.androidsdk;

import android.content.Context;

/** Stand-in for BrightRoll's SDK set-up (ad service): nothing to set up here. */
public class RTB {
    public static void init(Context context) {
    }
}
