package unnamed;

import java.util.Iterator;

/** An iterable source of values */
public interface IterableSource<T> {
    /**
     * Returns an iterator over the source's values. Each caller gets the iterator produced at call
     * time.
     */
    Iterator<T> iterator();
}
