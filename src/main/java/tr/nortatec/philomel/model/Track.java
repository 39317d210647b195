package tr.nortatec.philomel.model;

import android.net.Uri;

/**
 * Holds an id, title and sort data as immutable fields. Only the checked state and the nextId
 * counter change.
 */
public class Track extends Item {

    private final long id;
    private final Long dateAdded;

    private final String title;
    private final String uri;
    private final Uri path;
    private final int type;
    private final int sortOrder;

    private boolean checked;
    private long counter;

    public Track(long id, int type, int trackNumber, Long dateAdded, String title, String uri, int sort, Uri path) {
        this.id = id;
        this.type = type;
        this.dateAdded = dateAdded;
        this.title = title;
        this.uri = uri;
        this.sortOrder = sort;
        this.path = path;
    }

    @Override
    public long getId() {
        return this.id;
    }

    /**
     * Returns the type field, the same value that isDefault tests.
     */
    @Override
    public int getCount() {
        return this.type;
    }

    public boolean isDefault() {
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
     * Post-increment: successive calls return 0, 1, 2 and so on. The counter belongs to this
     * instance and lives only in memory.
     */
    public long nextId() {
        return this.counter++;
    }

    public Long getDateAdded() {
        return this.dateAdded;
    }

    public Uri getUri() {
        return this.path;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getPath() {
        return this.uri;
    }

    public String getTitle() {
        return this.title;
    }
}
