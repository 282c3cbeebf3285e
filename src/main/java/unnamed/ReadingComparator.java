/*
 * Orders oscilloscope readings by ascending id; loadOsciData sorts loaded readings with it before
 * filling the columns.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ReadingComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((OsciDataModel) first).getId(), ((OsciDataModel) second).getId());
    }
}
