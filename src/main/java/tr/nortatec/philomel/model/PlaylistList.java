/*
 * Holds the songs returned by MusicDao.getAllSongs for reordering, with a one-song undo:
 * removeItem parks the removed song and its index, and flushPending puts it back. Unlike
 * QueueList, it keeps no playback index in step with the edits.
 */
package tr.nortatec.philomel.model;

import android.content.Context;

import java.util.List;

import tr.nortatec.philomel.database.MusicDao;

public class PlaylistList extends ItemList {

    private List<Song> items;

    private Song pending;
    private int pendingIndex = -1;

    public PlaylistList(Context context) {
        MusicDao database = new MusicDao(context);
        this.items = database.getAllSongs();
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public Item getItem(int position) {
        if (position < 0 || position >= this.size()) {
            throw new IndexOutOfBoundsException("index = " + position);
        }
        return this.items.get(position);
    }

    @Override
    public int flushPending() {
        // Stays -1 when nothing is parked, and that is the value returned.
        int index = -1;
        if (this.pending != null) {
            // Removing index 2 of five songs leaves four and restores the song at 2; if later
            // edits shrink the list to two songs, index 2 is out of range and the song is appended
            // instead.
            if (this.pendingIndex >= 0 && this.pendingIndex < this.items.size()) {
                index = this.pendingIndex;
            } else {
                index = this.items.size();
            }

            this.items.add(index, this.pending);

            this.pending = null;
            this.pendingIndex = -1;
        }
        return index;
    }

    @Override
    public void moveItem(int from, int to) {
        if (from != to) {
            // to counts positions after the removal, so moving 0 to 2 in A,B,C,D gives B,C,A,D;
            // the parked index is dropped, so a later restore appends.
            Song song = this.items.remove(from);
            this.items.add(to, song);
            this.pendingIndex = -1;
        }
    }

    @Override
    public void addItem(Song item) {
    }

    @Override
    public void removeItem(int position) {
        // Only one song can be parked: a second removal before flushPending replaces the first
        // one.
        this.pending = this.items.remove(position);
        this.pendingIndex = position;
    }

    public List<Song> getItems() {
        return this.items;
    }

}
