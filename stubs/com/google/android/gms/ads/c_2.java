// Stand-in for the Google Mobile Ads service's AdRequest (short name c_2); the ad-service stand-in serves no ad.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** An ad request; holds the test device ids given to its builder. */
public class c_2 {
    final List<String> testDevices;

    c_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** AdRequest builder. */
    public static class a {
        private final List<String> testDevices = new ArrayList<>();

        /** Adds a test device id. */
        public a b(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        public c_2 a() {
            return new c_2(testDevices);
        }
    }
}
