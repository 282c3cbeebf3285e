package unnamed;

import kotlin.Pair;

import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TrackPointE4X2;

import java.util.Comparator;

// Orders (track point, reading) pairs by descending z of the track point
public final class TrackPointZComparator<T> implements Comparator {
    public TrackPointZComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        // Arguments are passed second-first, giving descending z: z values 0, -2, -1 sort as 0,
        // -1, -2.
        return kotlin.comparisons.ComparisonsKt.compareValues(((TrackPointE4X2) ((Pair) second).getFirst()).getZ(), ((TrackPointE4X2) ((Pair) first).getFirst()).getZ());
    }
}
