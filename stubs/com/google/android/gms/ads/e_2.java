// Stand-in for the Google Mobile Ads service's AdSize (short name e_2); the ad-service stand-in serves no ad.
package com.google.android.gms.ads;

/** An ad size in dp. */
public class e_2 {
    final int widthDp;
    final int heightDp;

    public e_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
