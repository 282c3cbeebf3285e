/*
 * Holds a mutable pixel position. Both of and fromPixel simply construct a new point.
 */
package unnamed;

import java.util.Objects;

/** A point on the screen in pixels. */
public class ScreenPoint {
    private float x;
    private float y;

    public ScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static ScreenPoint of(float x, float y) {
        return new ScreenPoint(x, y);
    }

    public static ScreenPoint fromPixel(float x, float y) {
        return of(x, y);
    }

    public float getX() { return x; }
    /**
     * The setters change the point in place, so a point kept in a hash set or map must not be
     * moved.
     */
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScreenPoint)) return false;
        ScreenPoint that = (ScreenPoint) o;
        // Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0. This matches the boxed
        // Float hashes that Objects.hash uses in hashCode.
        return Float.compare(x, that.x) == 0 && Float.compare(y, that.y) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }

    @Override
    public String toString() {
        return "ScreenPoint(" + x + ", " + y + ")";
    }
}
