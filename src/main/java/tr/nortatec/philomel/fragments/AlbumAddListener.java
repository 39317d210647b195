/*
 * Turns pin and click callbacks from the album list adapter into EventBus events plus a running
 * "song added" count on a snackbar. Pinning an album posts all its songs as ADD_SONG_LIST, pinning
 * one song posts it as ADD_SONG, and a click is handed to the fragment's addSongAndPlay. The count
 * and the snackbar live in package-private fields of AlbumListFragment, so both pin paths add to
 * one total while that snackbar is on screen and start over once it is gone.
 */
package tr.nortatec.philomel.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import tr.nortatec.philomel.adapters.AlbumAdapter;
import tr.nortatec.philomel.event.ItemEvent;
import tr.nortatec.philomel.event.ItemsEvent;
import tr.nortatec.philomel.model.Song;

class AlbumAddListener implements AlbumAdapter.ItemListener {
    /**
     * The fragment whose snackbar, addedCount, rootView and albumRepository fields this listener
     * reads and writes directly.
     */
    final AlbumListFragment fragment;

    AlbumAddListener(AlbumListFragment f){
        fragment = f;
    }
    @Override
    public void onGroupSelected(int groupPosition) {
    }

    @Override
    public void onChildSelected(int groupPosition, int childPosition) {
    }

    @Override
    public void onGroupPinned(int groupPosition) {
        System.out.print("pinned!!!");

        // The songs of the pinned group: the count grows by its size and the same list is posted
        // at the end.
        List<Song> list = fragment.albumRepository.getChildren(groupPosition);
        if (fragment.snackbar == null) { // This is probably the first time to add song
            fragment.addedCount = list.size();
            fragment.snackbar = Snackbar.make(fragment.rootView, fragment.addedCount + " song added", Snackbar.LENGTH_LONG);
        }
        else if (fragment.snackbar.isShown()) {
            // While the earlier snackbar is still shown the total accumulates, e.g. 3 already
            // shown plus a 12-song album reads "15 song added" on the same snackbar.
            fragment.addedCount = fragment.addedCount + list.size();
            fragment.snackbar.setText(fragment.addedCount + " song added");
        }
        else {
            // The old snackbar is gone, so counting restarts from this album alone on a new
            // snackbar.
            fragment.addedCount = list.size();
            fragment.snackbar = Snackbar.make(fragment.rootView, fragment.addedCount + " song added", Snackbar.LENGTH_LONG);
        }
        // show() runs on all three paths, for a new snackbar and for one whose text was just
        // changed.
        fragment.snackbar.show();
        // The whole group goes out as one ItemsEvent rather than one event per song.
        EventBus.getDefault().post(new ItemsEvent("ADD_SONG_LIST", list));
    }

    @Override
    public void onChildPinned(int groupPosition, int childPosition) {
        System.out.print("pinned!!!");
        // Same three cases as a group pin, but each song counts one: a shown snackbar at 4 becomes
        // 5, otherwise the count restarts at 1.
        if (fragment.snackbar != null) {
            if (fragment.snackbar.isShown()) {
                fragment.addedCount ++;
                fragment.snackbar.setText(fragment.addedCount + " song added");
            }
            else {
                fragment.addedCount = 1;
                fragment.snackbar = Snackbar.make(fragment.rootView, fragment.addedCount + " song added", Snackbar.LENGTH_LONG);
            }
        }
        else {
            fragment.addedCount = 1;
            fragment.snackbar = Snackbar.make(fragment.rootView, fragment.addedCount + " song added", Snackbar.LENGTH_LONG);
        }
        fragment.snackbar.show();
        // The song is looked up by its group and child position at the moment of the pin.
        EventBus.getDefault().post(new ItemEvent("ADD_SONG", fragment.albumRepository.getChild(groupPosition, childPosition)));
    }

    @Override
    public void onItemClicked(View itemView, boolean doublePressed) {
        // The fragment maps the clicked view back to a position and decides whether it is a song
        // row.
        fragment.addSongAndPlay(itemView, doublePressed);
    }
}
