package tr.nortatec.philomel.fragments;

import android.view.View;

import tr.nortatec.philomel.adapters.PlaylistItemAdapter;

class PlaylistClearClickListener implements View.OnClickListener {
    final PlaylistFragment fragment;

    PlaylistClearClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears the queue, calls close(true) on the action menu, then refreshes the empty image for the
     * now-empty list.
     */
    @Override
    public void onClick(View view) {
        ((PlaylistItemAdapter) fragment.adapter).clearSongs();
        fragment.actionMenu.close(true);
        fragment.updateEmptyView();
    }
}
