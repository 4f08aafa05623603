package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Mobile Ads' ad request (ad service): it keeps what it was built with. */
public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private final List<String> mTestDevices;
    private final List<Object> mNetworkExtras;

    private AdRequest(Builder builder) {
        mTestDevices = builder.mTestDevices;
        mNetworkExtras = builder.mNetworkExtras;
    }

    public static final class Builder {
        private final List<String> mTestDevices = new ArrayList<String>();
        private final List<Object> mNetworkExtras = new ArrayList<Object>();

        public Builder addTestDevice(String deviceId) {
            mTestDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtras(Object networkExtras) {
            mNetworkExtras.add(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
