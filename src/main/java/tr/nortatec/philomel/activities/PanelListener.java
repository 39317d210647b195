/*
 * Forwards the sliding panel's movement in MainActivity to the music player fragment and logs
 * collapse and hide events. Expand and anchor events are ignored.
 */
package tr.nortatec.philomel.activities;

import android.util.Log;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import tr.nortatec.philomel.fragments.MusicPlayerFragment;

class PanelListener implements SlidingUpPanelLayout.PanelSlideListener {
    final MainActivity activity;

    PanelListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Every slide offset is passed on to setPanelOffset. The cast requires
        // MainActivity.musicPlayerFragment to hold a MusicPlayerFragment.
        Log.d("PanelListener", String.valueOf(slideOffset));
        ((MusicPlayerFragment) this.activity.musicPlayerFragment).setPanelOffset(slideOffset);
    }

    @Override
    public void onPanelCollapsed(View panel) {
        Log.v("PanelListener", "collapsed");
    }

    @Override
    public void onPanelExpanded(View panel) {

    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onPanelHidden(View panel) {
        Log.d("PanelListener", "onPanelHidden");
    }
}
