/*
 * Reacts to the result of loading the banner ad in the library list's first row. When the ad
 * loads, it makes the surrounding LinearLayout visible. When loading fails, it hides the AdView
 * itself with GONE so the ad takes up no space.
 */
package tr.nortatec.philomel.adapters;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {

    final LibrarySongAdapter adapter;
    final LinearLayout container;
    final com.google.android.gms.ads.AdView adView;

    AdLoadListener(LibrarySongAdapter adapter, LinearLayout container, com.google.android.gms.ads.AdView adView) {
        this.adapter = adapter;
        this.container = container;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        adView.setVisibility(View.GONE);
    }
}
