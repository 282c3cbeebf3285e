/*
 * Holds two long arrays, grid item ids and borehole ids, and compares, hashes and prints them by
 * element content rather than by array identity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;

/**
 * Grid item ids and borehole ids of boreholes to create.
 */
public final class BoreholeCreationData {

    public final long gridItemIds[];
    public final long boreholeIds[];

    public BoreholeCreationData(long[] gridItemIds, long[] boreholeIds) {
        Intrinsics.checkNotNullParameter(gridItemIds, "gridItemIds");
        Intrinsics.checkNotNullParameter(boreholeIds, "boreholeIds");
        // The arrays are stored as passed, and the getters return those same arrays, so a caller
        // that changes an element also changes the results of hashCode and equals.
        this.gridItemIds = gridItemIds;
        this.boreholeIds = boreholeIds;
    }

    public final long[] getGridItemIds() {
        return this.gridItemIds;
    }

    public final long[] getBoreholeIds() {
        return this.boreholeIds;
    }

    @Override
    public String toString() {
        return "BoreholeCreationData(gridItemIds=" + Arrays.toString(this.gridItemIds) + ", boreholeIds=" + Arrays.toString(this.boreholeIds) + (char) ')';
    }

    @Override
    public int hashCode() {
        // Combines the two content hashes with a multiplier of 31, so the order of the fields
        // affects the hash.
        int result = Arrays.hashCode(this.gridItemIds);
        return result * 31 + Arrays.hashCode(this.boreholeIds);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BoreholeCreationData)) {
            return false;
        }
        // Arrays.equals compares lengths and elements, so instances built from distinct arrays
        // with equal contents are equal.
        if (!Arrays.equals(this.gridItemIds, ((BoreholeCreationData) obj).gridItemIds)) {
            return false;
        }
        if (!Arrays.equals(this.boreholeIds, ((BoreholeCreationData) obj).boreholeIds)) {
            return false;
        }
        return true;
    }

}
