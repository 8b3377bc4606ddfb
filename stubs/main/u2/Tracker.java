// Stand-in for a library entry identified by its id.
package u2;

public class Tracker {
    public final Object id;

    public Tracker(Object id) {
        this.id = id;
    }
}
