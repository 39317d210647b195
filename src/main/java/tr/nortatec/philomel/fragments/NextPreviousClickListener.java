/*
 * Single click handler for both the next and the previous button. It logs every click, then picks
 * PlaybackManager.playNext or playPrevious by the clicked view's id.
 */
package tr.nortatec.philomel.fragments;

import android.util.Log;
import android.view.View;

import tr.nortatec.philomel.R;
import tr.nortatec.philomel.services.PlaybackManager;

class NextPreviousClickListener implements View.OnClickListener {
    final MusicPlayerFragment fragment;

    NextPreviousClickListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Log.i("NextPreviousClickListener", "clicked ");
        // Because the branch depends on the view id, one instance can serve both buttons; a view
        // with any other id only produces the log line.
        switch (view.getId()) {
            case R.id.button_next:
                PlaybackManager.playNext();
                break;
            case R.id.button_previous:
                PlaybackManager.playPrevious();
                break;
        }
    }
}
