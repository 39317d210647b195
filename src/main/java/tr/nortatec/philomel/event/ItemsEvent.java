/*
 * Immutable event pairing a name with a list of Songs; the list reference is stored as passed.
 */
package tr.nortatec.philomel.event;

import java.util.List;

import tr.nortatec.philomel.model.Song;

public class ItemsEvent {

    public final String name;
    public final List<Song> items;

    public ItemsEvent(String name, List<Song> items) {
        this.name = name;
        this.items = items;
    }

}
