package unnamed;

import java.util.ListIterator;

/** Abstract {@link ListIterator} that throws {@link UnsupportedOperationException} for mutations. */
public abstract class ReadOnlyListIterator<E> extends BaseListIterator<E> implements ListIterator<E> {
    /**
     * Mutators always throw, and being final, subclasses cannot re-enable them.
     */
    @Override
    @Deprecated
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }
}
