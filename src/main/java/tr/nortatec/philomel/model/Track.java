/*
 * Immutable header record used as the first element of AlbumGroupList's pairs, with a mutable
 * checked flag and a counter. getViewType returns type, and a type of 1 marks an artist header.
 */
package tr.nortatec.philomel.model;

import android.net.Uri;

public class Track extends Item {

    private final long id;
    private final Long albumId;

    private final String title;
    private final String artist;
    private final Uri artUri;
    private final int type;
    private final int sortOrder;

    private boolean checked;
    /**
     * Starts at 0 and changes only through nextId.
     */
    private long counter;

    public Track(long id, int type, int trackNumber, Long albumId, String title, String artist, int sort, Uri artUri) {
        this.id = id;
        this.type = type;
        this.albumId = albumId;
        this.title = title;
        this.artist = artist;
        this.sortOrder = sort;
        this.artUri = artUri;
    }

    @Override
    public long getId() {
        return this.id;
    }

    /**
     * Returns the type field, the same value that isArtistHeader tests.
     */
    @Override
    public int getViewType() {
        return this.type;
    }

    public boolean isArtistHeader() {
        return this.type == 1;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Post-increment returns the old value, so successive calls yield 0, 1, 2 and so on.
     */
    public long nextId() {
        return this.counter++;
    }

    public Long getAlbumId() {
        return this.albumId;
    }

    public Uri getArtUri() {
        return this.artUri;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getTitle() {
        return this.title;
    }
}
