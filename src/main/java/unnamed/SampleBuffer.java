package unnamed;

import java.util.ArrayDeque;

/**
 * Collects the GNSS positions of the first track, up to its capacity, to estimate the field
 * orientation: the bearing from the first to the last position, once they lie at least
 * {@link #MIN_BASELINE_METERS} apart.
 */
public class SampleBuffer {
    public static final double MIN_BASELINE_METERS = 2.0;

    private final int capacity;
    private final ArrayDeque<GeoPosition> positions = new ArrayDeque<>();
    private boolean active;

    public SampleBuffer(int capacity) {
        this.capacity = capacity;
    }

    public void start(GeoPosition first) {
        positions.clear();
        if (first != null) {
            positions.add(first);
        }
        active = true;
    }

    public void add(GeoPosition position) {
        if (!active || position == null) {
            return;
        }
        if (positions.size() >= capacity) {
            active = false;
            return;
        }
        positions.add(position);
    }

    public boolean isActive() {
        return active;
    }

    public void stop() {
        active = false;
    }

    /** Bearing in degrees (0 = north, clockwise), or null while the positions are too close. */
    public Float getOrientation() {
        if (positions.size() < 2) {
            return null;
        }
        GeoPosition first = positions.peekFirst();
        GeoPosition last = positions.peekLast();
        if (NavigationMath.distance(first, last) < MIN_BASELINE_METERS) {
            return null;
        }
        return (float) NavigationMath.bearing(first, last);
    }

    /** The buffered positions are far enough apart to give a bearing. */
    public boolean isReady() {
        return getOrientation() != null;
    }

    /** The latest value of the buffer: the bearing of its positions, or null. */
    public Float getLatest() {
        return getOrientation();
    }
}
