/*
 * Immutable event of a type string, such as SAVE_PLAYLIST or REPLACE_PLAYLIST, with a string
 * payload.
 */
package tr.nortatec.philomel.event;

public class PlaylistEvent {

    public final String type;
    public final String payload;

    public PlaylistEvent(String type, String payload) {
        this.type = type;
        this.payload = payload;
    }

}
