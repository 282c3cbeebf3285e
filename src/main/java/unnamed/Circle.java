/*
 * Holds a circle, a center coordinate and a radius, on top of the start, end, flags and bounds
 * kept by TimedBounds.
 */
package unnamed;

public final class Circle extends TimedBounds {
    public final Coordinate center;
    public final float radius;

    public Circle(long start, long end, int flags, Bounds2 bounds, float radius, Coordinate centerPoint) {
        super(start, end, flags, bounds);
        this.radius = radius;
        this.center = centerPoint;
    }

    public final Coordinate getCenter() {
        return this.center;
    }

    public final float getRadius() {
        return this.radius;
    }

    // Substitutes defaults for the parameters flagged in mask
    public Circle(long start, long end, int flags, Bounds2 bounds, float radius, Coordinate centerPoint, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 1 zeroes start, bit 2 end, bit 4 flags and bit 16 radius. Bounds and center are
        // always passed through as given. For example, mask 5 zeroes both start and flags.
        this((mask & 1) != 0 ? 0L : start, (mask & 2) != 0 ? 0L : end, (mask & 4) != 0 ? 0 : flags, bounds,
                (mask & 16) != 0 ? 0.0F : radius, centerPoint);
    }
}
