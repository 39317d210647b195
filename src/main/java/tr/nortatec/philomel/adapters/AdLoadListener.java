package tr.nortatec.philomel.adapters;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.a_2;

class AdLoadListener extends a_2 {

    final LibrarySongAdapter adapter;
    final LinearLayout container;
    final com.google.android.gms.ads.j adView;

    AdLoadListener(LibrarySongAdapter adapter, LinearLayout container, com.google.android.gms.ads.j adView) {
        this.adapter = adapter;
        this.container = container;
        this.adView = adView;
    }

    @Override
    public void a() {
        super.a();
        // The no-argument callback makes the whole container visible.
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
        // On error only the ad view is hidden; the container's visibility is left as it is.
        adView.setVisibility(View.GONE);
    }
}
