/*
 * Handles the floating menu's open button: it closes the menu, then shows an OpenPlaylistDialog
 * tagged "fragment_open" through the FragmentManager returned by fragment.k().
 */
package tr.nortatec.philomel.fragments;

import android.support.v4.app.FragmentManager;
import android.view.View;

import tr.nortatec.philomel.dialog.OpenPlaylistDialog;

class PlaylistOpenClickListener implements View.OnClickListener {

    final PlaylistFragment fragment;

    PlaylistOpenClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View view) {
        fragment.actionMenu.close(true);

        FragmentManager fm = fragment.k().getSupportFragmentManager();
        OpenPlaylistDialog openPlaylist = new OpenPlaylistDialog();
        openPlaylist.show(fm, "fragment_open");
    }

}
