// Stand-in for the Google Mobile Ads service's AdView; this ad-service stand-in serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An empty ad frame. Loading never yields an ad: on the next main-loop turn the listener set by
 * then is told onAdFailedToLoad(3) (no fill).
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request: there is none, so the listener hears "no fill". */
    public void loadAd(AdRequest request) {
        // No ad is ever fetched, so onAdLoaded never comes and the size and unit id go unused,
        // while the real AdView asks the ad service for an ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
