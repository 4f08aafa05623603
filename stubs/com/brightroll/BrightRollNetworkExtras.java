package com.brightroll;

/** Stand-in for BrightRoll's network extras (ad service), handed to an ad request. */
public class BrightRollNetworkExtras {
    private boolean mSupressesBackDuringLoad;

    public void setSupressesBackDuringLoad(boolean supressesBackDuringLoad) {
        mSupressesBackDuringLoad = supressesBackDuringLoad;
    }
}
