package tr.nortatec.philomel.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import tr.nortatec.philomel.adapters.LibrarySongAdapter;
import tr.nortatec.philomel.event.ItemEvent;
import tr.nortatec.philomel.model.Song;

/**
 * Routes LibrarySongAdapter actions to the fragment. A selection queues a song and updates a
 * running count, and a press plays the song.
 */
class LibrarySongsAdapterListener implements LibrarySongAdapter.SongActionListener {
    final LibrarySongsFragment fragment;

    LibrarySongsAdapterListener(LibrarySongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemRemoved(int position) {

    }

    /**
     * Selections made while the current snackbar passes its isShown() check bump one counter, so three
     * quick picks read "3 song added". Otherwise, or when there is no snackbar yet, a fresh one
     * starts at 1.
     */
    @Override
    public void onItemSelected(int position) {

        System.out.print("pinned!!!");
        if (fragment.snackbar != null) {
            if (fragment.snackbar.isShown()) {
                fragment.addedCount += 1;
                fragment.snackbar.setText(fragment.addedCount + " song added");
            } else {
                fragment.addedCount = 1;
                fragment.snackbar = Snackbar.make(fragment.rootView, fragment.addedCount + " song added", Snackbar.LENGTH_LONG);
            }
        } else {
            fragment.addedCount = 1;
            fragment.snackbar = Snackbar.make(fragment.rootView, fragment.addedCount + " song added", Snackbar.LENGTH_LONG);
        }
        fragment.snackbar.show();

        // ADD_SONG queues the song without starting playback.
        EventBus.getDefault().post(new ItemEvent("ADD_SONG", (Song) fragment.library.getItem(position)));
    }

    @Override
    public void onItemPressed(View v, boolean pinned) {
        fragment.onItemClick(v, pinned);
    }
}
