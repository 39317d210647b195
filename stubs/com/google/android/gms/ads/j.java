// Stand-in for the Google Mobile Ads service's AdView (short name j); this ad-service stand-in serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An empty ad frame. Loading never yields an ad: on the next main-loop turn the listener set by
 * then is told a(3) (no fill).
 */
public class j extends FrameLayout {
    private e_2 adSize;
    private String adUnitId;
    private a_2 listener;

    public j(Context context) {
        super(context);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request: there is none, so the listener hears "no fill". */
    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(3);
                }
            }
        });
    }
}
