package unnamed;

/**
 * A change notification that an {@link Observer} sends to its listeners; it names what changed.
 */
public class Update {
    public final String what;

    public Update(String what) {
        this.what = what;
    }
}
