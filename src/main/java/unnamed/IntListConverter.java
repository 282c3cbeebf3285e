/*
 * Converts IntegerList values to and from comma-separated text; null maps to null in both
 * directions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class IntListConverter {
    public final IntegerList parseIntList(String value) {
        if (value == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        Iterator it = StringsKt.split(value, new String[]{","}, false, 0).iterator();
        while (it.hasNext()) {
            // Entries are not trimmed, and anything toIntOrNull rejects is dropped: "1, 2,x,3"
            // gives [1, 3], and an empty string gives an empty list.
            Number parsed = StringsKt.toIntOrNull((String) it.next());
            if (parsed != null) {
                list.add(Integer.valueOf(parsed.intValue()));
            }
        }
        return new IntegerList(list);
    }

    public final String formatIntList(IntegerList list) {
        List<Integer> items;
        if (list != null && (items = list.getItems()) != null) {
            // A limit of -1 means no truncation, so the "..." marker is not added; an empty list
            // gives an empty string.
            return CollectionsKt.joinToString(items, ",", "", "", -1, "...", IntToString.INSTANCE);
        }
        return null;
    }
}
