/*
 * Immutable event pairing a name string with one Song.
 */
package tr.nortatec.philomel.event;

import tr.nortatec.philomel.model.Song;

public class ItemEvent {

    public final String name;
    public final Song item;

    public ItemEvent(String name, Song item) {
        this.name = name;
        this.item = item;
    }

}
