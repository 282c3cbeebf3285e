/*
 * A mutable Set view over the keys of a MapBuilder, with every query and change delegated to the
 * builder, so the set and the builder see the same keys. A single add or remove reports success
 * from the sign of the index that addKey or removeKey returns. Bulk operations call checkIsMutable
 * on the builder first, then use the parent class's element-by-element versions. asSet calls build
 * on the builder and returns this same view.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class MapKeySet<E> extends AbstractMutableSet<E> implements Serializable {

    public final MapBuilder<E, ?> backing;

    @Override
    public boolean add(E o) {
        // The result follows addKey: true for zero or more, false for a negative index.
        if (this.backing.addKey(o) >= 0) {
            return true;
        }
        return false;
    }

    public final Set<E> asSet() {
        this.backing.build();
        return this;
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        Intrinsics.g(elements, "elements");
        // The mutability check runs once, before the parent implementation walks the elements.
        this.backing.checkIsMutable();
        return super.addAll(elements);
    }

    @Override
    public boolean remove(Object o) {
        return this.backing.removeKey((E) o) >= 0;
    }

    public MapKeySet(MapBuilder<E, ?> backing) {
        Intrinsics.g(backing, "backing");
        this.backing = backing;
    }

    /**
     * Creates its own empty MapBuilder, so this set is the only view of it.
     */
    public MapKeySet() {
        this(new MapBuilder());
    }

    @Override
    public int getSize() {
        return this.backing.size();
    }

    @Override
    public void clear() {
        this.backing.clear();
    }

    @Override
    public boolean contains(Object o) {
        return this.backing.containsKey(o);
    }

    @Override
    public boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        return this.backing.keysIterator();
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        Intrinsics.g(elements, "elements");
        this.backing.checkIsMutable();
        return super.removeAll(elements);
    }

    @Override
    public boolean retainAll(Collection<?> elements) {
        Intrinsics.g(elements, "elements");
        this.backing.checkIsMutable();
        return super.retainAll(elements);
    }
}
