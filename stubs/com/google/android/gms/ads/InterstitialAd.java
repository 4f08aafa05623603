package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' interstitial (ad service): it loads and shows nothing. */
public class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdRequest mAdRequest;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        mAdRequest = adRequest;
    }

    public void show() {
    }
}
