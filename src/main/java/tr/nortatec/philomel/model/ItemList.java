/*
 * Abstract list contract for PlaylistList and QueueList: removeItem parks a song, and flushPending
 * reinserts it and returns its index.
 */
package tr.nortatec.philomel.model;

public abstract class ItemList {

    public abstract int size();

    public abstract Item getItem(int position);

    public abstract int flushPending();

    public abstract void moveItem(int from, int to);

    public abstract void addItem(Song item);

    public abstract void removeItem(int position);

}
