package com.brightroll;

/** Stand-in for BrightRoll's network extras (ad service), handed to an ad request. */
public class BrightRollNetworkExtras {
    public void setSupressesBackDuringLoad(boolean supressesBackDuringLoad) {
    }
}
