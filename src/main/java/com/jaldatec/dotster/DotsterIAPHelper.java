package com.jaldatec.dotster;

import com.jaldatec.dotster.util.IabHelper;

public class DotsterIAPHelper {
    /** Last error message, such as the one Reachability writes when there is no network. */
    public String lastError;
    /** Billing helper; Dotster.onActivityResult hands it the purchase results (424242). */
    public IabHelper mHelper;

    private static DotsterIAPHelper instance;

    private DotsterIAPHelper() {
        mHelper = new IabHelper(Dotster.mainApp);
    }

    public static DotsterIAPHelper sharedHelper() {
        if (instance == null) {
            instance = new DotsterIAPHelper();
        }
        return instance;
    }
}
