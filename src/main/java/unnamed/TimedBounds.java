/*
 * Pairs a Bounds2 with an indexed time range. Start time, index and bounds are fixed at
 * construction, while setEndTime can move the end time later; nothing checks that the end stays at
 * or after the start.
 */
package unnamed;

/**
 * Represents bounds for a specific time range.
 */
public class TimedBounds {

    public final long startTime;
    public long endTime;
    public final Bounds2 bounds;
    public final int index;

    /**
     * Arguments come in the order start, end, index, bounds, unlike the field order.
     */
    public TimedBounds(long startTime, long endTime,int idx, Bounds2 bounds) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.index = idx;
        this.bounds = bounds;
    }

    public final Bounds2 getBounds() {
        return bounds;
    }

    public final int getIndex() {
        return index;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long timestamp) {
        this.endTime = timestamp;
    }
}
