package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;

public final class SetUtils
{
    /**
     * Sized for the element count up front. Duplicate elements collapse to one.
     */
    public static <E> HashSet<E> newHashSet(E... elements) {
        HashSet<E> set = newHashSetWithExpectedSize(elements.length);
        Collections.addAll(set, elements);
        return set;
    }
    
    /**
     * Creates a {@code LinkedHashSet} containing the unique elements of the
     * specified iterable in the order they first appear.
     *
     * @param elements the elements that the set should contain
     * @return a new {@code LinkedHashSet} containing those elements (minus
     *     duplicates)
     */
    
    public static <E> LinkedHashSet<E> newLinkedHashSet(Iterable<? extends E> elements) {
        // Collections go through the copy constructor, and other iterables are added one at a
        // time. Both keep first-seen order.
        if (elements instanceof Collection) {
            return new LinkedHashSet<>(CollectionCasts.cast(elements));
        } else {
            LinkedHashSet<E> set = newEmptyLinkedHashSet();
            IterableUtils.addAll(set, elements);
            return set;
        }
    }
    /**
     * expectedSize goes through capacityFor instead of being used as the raw capacity.
     */
    public static <E> HashSet<E> newHashSetWithExpectedSize(int expectedSize) {
        return new HashSet<>(CapacityUtils.capacityFor(expectedSize));
    }
    
    public static <E> LinkedHashSet<E> newEmptyLinkedHashSet() {
        return new LinkedHashSet<>();
    }
}
