/*
 * Immutable pairing of a name string with an int id.
 */
package tr.nortatec.philomel.event;

public class NamedId {

    public final String name;
    public final int id;

    public NamedId(String name, int id) {
        this.name = name;
        this.id = id;
    }

}
