/*
 * Holds one song's metadata plus a checked flag for list selection. The id is kept separate from
 * mediaId: the copy constructor takes a new id and copies every other field except checked, which
 * is how QueueList numbers its entries by position. id, viewType and durationText have no setters,
 * so they are fixed once built, while most of the other fields can be changed later.
 */
package tr.nortatec.philomel.model;

import android.net.Uri;

public class Song extends Item {

    /**
     * Set only by the constructors; QueueList's copies set it to the list size.
     */
    private long id;

    private long mediaId;
    private int viewType;
    private String title;
    private String artist;
    private String album;
    /**
     * Boxed, so unlike mediaId it can be null.
     */
    private Long albumId;
    /**
     * Stored apart from duration, and nothing here derives one from the other, so setDuration
     * leaves this text unchanged.
     */
    private String durationText;
    private String path;
    private Uri albumArt;
    private int duration;

    /**
     * No constructor sets this, so it starts false, copies included.
     */
    private boolean checked;

    public Song(long id) {
        // Fields other than id and title keep Java defaults, which are zeros and nulls.
        this(id, 0, 0, "");
    }

    public Song(long id, int viewType, int unused, String title) {
        this.id = id;
        this.viewType = viewType;
        this.title = title;
    }

    /**
     * The source's id is replaced, so one song can sit in a queue several times under distinct
     * ids, as QueueList.addItem does.
     */
    public Song(long id, Song song) {
        this.id = id;
        this.mediaId = song.getMediaId();
        this.viewType = song.getViewType();
        this.title = song.getTitle();
        this.artist = song.getArtist();
        this.album = song.getAlbum();
        this.albumId = song.getAlbumId();
        this.durationText = song.getDurationText();
        this.path = song.getPath();
        this.albumArt = song.getAlbumArt();
        this.duration = song.getDuration();
    }

    public Song(long id, long mediaId, int viewType, int trackNumber, String title, String artist, String album, Long albumId, String durationText, String path, Uri albumArt, int duration) {
        this.id = id;
        this.mediaId = mediaId;
        this.viewType = viewType;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.durationText = durationText;
        this.path = path;
        this.albumArt = albumArt;
        this.duration = duration;
    }

    @Override
    public long getId() {
        return this.id;
    }

    /**
     * Returns the viewType field, which the copy constructor reads back through this method.
     */
    @Override
    public int getViewType() {
        return this.viewType;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDurationText() {
        return this.durationText;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getAlbumArt() {
        return this.albumArt;
    }

    public void setAlbumArt(Uri albumArt) {
        this.albumArt = albumArt;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getMediaId() {
        return this.mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }


    public String getAlbum() {
        return this.album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }


    /**
     * May return null, since the field is boxed.
     */
    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }
}
