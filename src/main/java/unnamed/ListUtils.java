package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Operations on lists.
 *
 */
public class ListUtils extends CollectionUtils {

    /**
     * Reverses the order of elements in the given list in place.
     */
    public static final  <T>void reverse(final List<T> ms) {
        // A null list fails here, before anything is touched. The list must support set, or
        // reversing it throws.
        Intrinsics.checkNotNullParameter(ms, "<this>");
        Collections.reverse(ms);
    }
}
