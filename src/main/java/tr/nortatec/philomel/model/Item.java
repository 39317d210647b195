package tr.nortatec.philomel.model;

/**
 * The base type for Song and Track. getCount returns trackNumber in Song and type in Track.
 */
public abstract class Item {

    public abstract long getId();

    public abstract int getCount();

    public abstract void setChecked(boolean checked);

    public abstract boolean isChecked();

}
