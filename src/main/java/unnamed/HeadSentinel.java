/*
 * A list head node that never reports itself as removed and throws IllegalStateException on any
 * attempt to remove it.
 */
package unnamed;

public class HeadSentinel extends LinkedNode {
    public final Void throwCannotRemove() {
        throw new IllegalStateException("head cannot be removed".toString());
    }

    @Override
    public boolean isRemoved() {
        return false;
    }

    @Override
    public boolean remove() {
        return (Boolean) (Object) throwCannotRemove();
    }
}
