package tr.nortatec.philomel.model;

/**
 * The base type for Song and Track. getViewType returns the view type in Song and type in Track.
 */
public abstract class Item {

    public abstract long getId();

    public abstract int getViewType();

    public abstract void setChecked(boolean checked);

    public abstract boolean isChecked();

}
