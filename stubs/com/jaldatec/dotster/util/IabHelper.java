package com.jaldatec.dotster.util;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the in-app billing helper (billing service): it answers unpaid and never grants a
 * purchase.
 */
public class IabHelper {
    // the purchase flow's request code, as Dotster.onActivityResult checks it
    private static final int PURCHASE_REQUEST = 424242;

    public IabHelper(Context context) {
    }

    /** True when the result is the purchase flow's; no purchase is granted either way. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == PURCHASE_REQUEST;
    }
}
