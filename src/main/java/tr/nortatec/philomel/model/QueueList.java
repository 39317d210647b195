/*
 * Holds the play queue loaded from MusicDao's temp playlist and keeps
 * PlaybackManager.currentIndex, a static index shared with playback, on the same song across
 * moves, removals and restores. removeItem parks one removed song with its index so flushPending
 * can put it back. addItem, addAll, moveItem and clearItems reset that index, which sends a later
 * restore to the end of the list. save writes the list back through saveTempPlaylist and then
 * calls PlaybackManager.saveState.
 */
package tr.nortatec.philomel.model;

import android.content.Context;

import java.util.List;

import tr.nortatec.philomel.database.MusicDao;
import tr.nortatec.philomel.services.PlaybackManager;

public class QueueList extends ItemList {

    private List<Song> items;
    private MusicDao database;

    private Song pending;
    /**
     * -1 means there is no slot, so flushPending appends the parked song.
     */
    private int pendingIndex = -1;

    public QueueList(Context context) {
        this.database = new MusicDao(context);
        this.items = this.database.getTempPlaylist();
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
        // Remains -1 when nothing is parked, and callers receive that value.
        int idx = -1;
        if (this.pending != null) {
            // The slot can fall out of range after the list shrinks; removing the last of five
            // songs leaves size 4 and slot 4, which appends the song back in its old place.
            if (this.pendingIndex >= 0 && this.pendingIndex < this.items.size()) {
                idx = this.pendingIndex;
            } else {
                idx = this.items.size();
            }

            this.items.add(idx, this.pending);
            // If the current song sits at or after the restored slot, it shifts back up. For
            // example, with current at 4, removing 2 makes it 3, and flushing 2 back makes it 4 again.
            if (idx <= PlaybackManager.currentIndex) {
                PlaybackManager.currentIndex++;
            }
            this.pending = null;
            this.pendingIndex = -1;
        }
        return idx;
    }

    @Override
    public void addItem(Song item) {
        // The copy's id is the list size before the add, so a queue of three gives id 3; the
        // caller's Song itself is never inserted.
        Song copy = new Song(this.items.size(), item);
        this.items.add(copy);
        this.pendingIndex = -1;
    }

    public void addAll(List<Song> items) {
        for (int i = 0; i < items.size(); i++) {
            // Ids continue from the current size, so adding three songs to a queue of two gives
            // ids 2, 3 and 4.
            Song copy = new Song(this.items.size(), items.get(i));
            this.items.add(copy);
        }
        this.pendingIndex = -1;
    }

    @Override
    public void moveItem(int from, int to) {
        if (from != to) {
            Song song = this.items.remove(from);
            this.items.add(to, song);
            this.pendingIndex = -1;
            // With currentIndex 3: moving 1 to 5 makes the playing song index 2, moving 5 to 1
            // makes it 4, and moving 3 itself follows it to the target slot.
            if (from < PlaybackManager.currentIndex && to >= PlaybackManager.currentIndex) {
                PlaybackManager.currentIndex--;
            } else if (from > PlaybackManager.currentIndex && to <= PlaybackManager.currentIndex) {
                PlaybackManager.currentIndex++;
            } else if (from == PlaybackManager.currentIndex) {
                PlaybackManager.currentIndex = to;
            }
        }
    }

    @Override
    public void removeItem(int position) {
        this.pending = this.items.remove(position);
        this.pendingIndex = position;

        // Earlier removals move the playing song up one slot. Removing the playing song stops the
        // service and sets -1, which the later check idx <= currentIndex in flushPending never
        // matches.
        if (position < PlaybackManager.currentIndex) {
            PlaybackManager.currentIndex--;
        } else if (position == PlaybackManager.currentIndex) {
            PlaybackManager.stopService();
            PlaybackManager.currentIndex = -1;
        }
    }

    public void clearItems() {
        this.items.clear();

        this.pendingIndex = -1;
        PlaybackManager.currentIndex = -1;

        PlaybackManager.stopService();
    }

    public void replaceAll(List<Song> items) {
        // Clearing first stops playback and resets currentIndex; the new songs are then added as
        // given, without the renumbered copies that addItem and addAll make.
        this.clearItems();
        this.items.addAll(items);
    }

    public void save() {
        this.database.saveTempPlaylist(this.items);
        PlaybackManager.saveState();
    }

    /**
     * The backing list itself, so edits made through it skip the currentIndex bookkeeping.
     */
    public List<Song> getItems() {
        return this.items;
    }

}
