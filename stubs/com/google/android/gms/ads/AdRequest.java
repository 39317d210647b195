// Stand-in for the Google Mobile Ads service's AdRequest; the ad-service stand-in serves no ad.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** An ad request; holds the test device ids given to its builder. */
public class AdRequest {
    final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** AdRequest builder. */
    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        /** Adds a test device id. */
        public Builder addTestDevice(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
