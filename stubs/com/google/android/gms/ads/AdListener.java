// Stand-in for the Google Mobile Ads service's AdListener; the ad-service stand-in serves no ad.
package com.google.android.gms.ads;

/** Ad load callbacks. */
public abstract class AdListener {
    /** An ad was loaded. */
    public void onAdLoaded() {
    }

    /** Loading failed; errorCode 3 means no fill. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
