/*
 * Immutable event that carries a single name string and nothing else.
 */
package tr.nortatec.philomel.event;

public class NameEvent {

    public final String name;

    public NameEvent(String name) {
        this.name = name;
    }

}
