/*
 * Holds a mutable point of three floats. Every factory method ends in the three-argument
 * constructor, and the two-argument forms set z to 0. The getMeter, easting and northing getters
 * return the same fields as getX, getY and getZ. equals and hashCode both read all three fields,
 * so a point must not be changed while it is a key in a hash-based collection, or later lookups
 * miss it.
 */
package unnamed;

import java.util.Objects;

/** A point in metres: x east, y north, z up (relative to the field or project zero). */
public class Coordinate {
    private float x;
    private float y;
    private float z;

    public Coordinate(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Coordinate of(float x, float y, float z) { return new Coordinate(x, y, z); }
    public static Coordinate of(float x, float y) { return new Coordinate(x, y, 0f); }
    public static Coordinate create(float x, float y, float z) { return of(x, y, z); }
    public static Coordinate create(float x, float y) { return of(x, y); }
    public static Coordinate fromXYZ(float x, float y, float z) { return of(x, y, z); }
    public static Coordinate fromXY(float x, float y) { return of(x, y); }
    public static Coordinate fromMeter(float x, float y) { return of(x, y); }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public float getZ() { return z; }
    public void setZ(float z) { this.z = z; }
    public float getMeterX() { return x; }
    public float getMeterY() { return y; }
    public float getMeterZ() { return z; }
    public float getEasting() { return x; }
    public float getNorthing() { return y; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coordinate)) return false;
        Coordinate that = (Coordinate) o;
        // Float.compare treats two NaN values as equal and 0.0 and -0.0 as different. Objects.hash
        // boxes the floats and follows the same rules, so equal points always hash alike.
        return Float.compare(x, that.x) == 0 && Float.compare(y, that.y) == 0 && Float.compare(z, that.z) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return "Coordinate(" + x + ", " + y + ", " + z + ")";
    }

    // needed by MeterMapFragment
    /** The point on a north-up map drawn with the given pixels per metre (screen y grows downward). */
    public ScreenPoint toScreenPoint(int pixelsPerMeter) {
        // The y value is negated because screen y grows downward. For example, x=2, y=3 at 10
        // pixels per metre gives (20, -30).
        return ScreenPoint.of(x * pixelsPerMeter, -y * pixelsPerMeter);
    }
}
