// Stand-in for the Google Mobile Ads service's AdListener (short name a_2); the ad-service stand-in serves no ad.
package com.google.android.gms.ads;

/** Ad load callbacks. */
public abstract class a_2 {
    /** An ad was loaded. */
    public void a() {
    }

    /** Loading failed; errorCode 3 means no fill. */
    public void a(int errorCode) {
    }
}
