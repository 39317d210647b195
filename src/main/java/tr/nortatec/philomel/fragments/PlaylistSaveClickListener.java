package tr.nortatec.philomel.fragments;

import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.view.View;

import tr.nortatec.philomel.dialog.SavePlaylistDialog;

class PlaylistSaveClickListener implements View.OnClickListener {
    final PlaylistFragment fragment;

    PlaylistSaveClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The save dialog opens only when adapter.getItemCount() is above 0. An empty queue gets a "No song!"
     * snackbar instead, so an empty playlist is never offered for saving.
     */
    @Override
    public void onClick(View view) {
        fragment.actionMenu.close(true);

        if (fragment.adapter.getItemCount() > 0) {
            FragmentManager fm = fragment.k().getSupportFragmentManager();
            SavePlaylistDialog savePlaylist = new SavePlaylistDialog();
            savePlaylist.show(fm, "fragment_save");
        } else {
            fragment.snackbar = Snackbar.make(fragment.rootView, "No song!", Snackbar.LENGTH_SHORT);
            fragment.snackbar.show();
        }
    }
}
