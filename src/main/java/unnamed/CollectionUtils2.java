/*
 * Provides iterator-based helpers: one drains an iterator into a collection, and one compares two
 * iterators element by element, consuming both as it goes.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * Internal version of Collection utilities.
 */
public final class CollectionUtils2
{
    /** Adds all elements in "elements" to collection */
    public static <T> boolean addAll(Collection<T> addTo, Iterator<? extends T> elementsToAdd)
    {
        Preconditions.checkNotNull(addTo);
        Preconditions.checkNotNull(elementsToAdd);
        boolean modified = false;
        while (elementsToAdd.hasNext())
        {
            // The OR keeps the result true once any add changes the collection; for a Set, adding
            // only elements already present returns false.
            modified |= addTo.add(elementsToAdd.next());
        }
        return modified;
    }

    public static boolean elementsEqual(Iterator<?> iterator1, Iterator<?> iterator2)
    {
        while (iterator1.hasNext())
        {
            if (!iterator2.hasNext())
            {
                return false;
            }
            Object o1 = iterator1.next();
            Object o2 = iterator2.next();
            if (!ObjectUtil.equal(o1, o2))
            {
                return false;
            }
        }
        // After iterator1 runs out, any element left in iterator2 means the sequences differ in
        // length, so [a] against [a, b] gives false.
        return !iterator2.hasNext();
    }
}
