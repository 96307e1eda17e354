// Stand-in for Google Mobile Ads' AdRequest: the test devices that a load asks test ads for.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {

    /** The error code reported when a request can not be served as made, such as a bad ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = new ArrayList<String>(testDevices);
    }

    /** Whether a load for this request is served; ad unit ids are published as ca-app-pub-... */
    static boolean canServe(String adUnitId) {
        return adUnitId != null && adUnitId.startsWith("ca-app-pub-");
    }

    /** Tells the listener how a load ended: loaded, or failed as an invalid request. */
    static void report(boolean served, AdListener adListener) {
        if (served) {
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        }
    }

    public static final class Builder {

        private final List<String> testDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
