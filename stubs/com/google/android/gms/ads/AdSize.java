// Stand-in for the Google Mobile Ads service's AdSize; the ad-service stand-in serves no ad.
package com.google.android.gms.ads;

/** An ad size in dp. */
public class AdSize {
    final int widthDp;
    final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
