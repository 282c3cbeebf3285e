/*
 * Copies an iterable with ListUtils.toList when readOnly is true, else ListUtils.toMutableList; a
 * null iterable throws first.
 */
package unnamed;

import java.util.List;

public final class IterablesKt {
    public static final <T> List<T> toListCopy(Iterable<? extends T> iterable, boolean readOnly) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        return readOnly ? ListUtils.toList(iterable) : ListUtils.toMutableList(iterable);
    }
}
