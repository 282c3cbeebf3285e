/*
 * Immutable two-dimensional point of doubles with shared constants for origin, NaN and the two
 * infinities. equals treats every point containing a NaN as equal to every other such point, and
 * hashCode returns a fixed value for them to stay consistent. add and signedArea work only with
 * other Point2D instances.
 */
package unnamed;

public class Point2D implements Coordinate<Object> {
    public static final Point2D NAN_POINT = new Point2D(Double.NaN, Double.NaN);
    public static final Point2D NEGATIVE_INFINITY_POINT;
    public static final Point2D ORIGIN;
    public static final Point2D POSITIVE_INFINITY_POINT;
    public final double x;
    public final double y;

    static {
        double zero = 0.0d;
        ORIGIN = new Point2D(zero, zero);
        double positiveInfinity = Double.POSITIVE_INFINITY;
        POSITIVE_INFINITY_POINT = new Point2D(positiveInfinity, positiveInfinity);
        double negativeInfinity = Double.NEGATIVE_INFINITY;
        NEGATIVE_INFINITY_POINT = new Point2D(negativeInfinity, negativeInfinity);
    }

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point2D add(Coordinate<Object> other) {
        // Throws ClassCastException for any Coordinate that is not a Point2D.
        Point2D point2D = (Point2D) other;
        return new Point2D(this.x + point2D.getX(), this.y + point2D.getY());
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public boolean isNaNPoint() {
        return Double.isNaN(this.x) || Double.isNaN(this.y);
    }

    public double signedArea(Point2D first, Point2D second) {
        // Passes MathUtil.productSum the components of the vectors from first to second and from
        // first to this point, with the x offset of this point negated.
        return MathUtil.productSum(second.getX() - first.getX(), getY() - first.getY(), -(getX() - first.getX()), second.getY() - first.getY());
    }

    @Override
    public String toString() {
        return PointFormatter.getInstance().format(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Point2D)) {
            return false;
        }
        Point2D point2D = (Point2D) obj;
        // Any NaN in either point makes equality depend only on whether both points hold a NaN, so
        // (NaN, 1) equals (2, NaN).
        if (point2D.isNaNPoint()) {
            return isNaNPoint();
        }
        // Uses primitive comparison, so 0.0 and -0.0 count as equal.
        if (this.x != point2D.x || this.y != point2D.y) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (isNaNPoint()) {
            // A fixed value for all NaN points keeps hashCode consistent with equals.
            return 542;
        }
        return ((HashUtil.hash(this.x) * 76) + HashUtil.hash(this.y)) * 122;
    }
}
