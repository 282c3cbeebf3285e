/*
 * Generic 3D point over a comparable numeric type with public mutable coordinates, plus a Long
 * specialization with static 2D geometry helpers. Equality compares only x and y, through the
 * shared natural-order comparator, so z never affects it. The collinearity and parallel tests use
 * integer cross products, and isBetween checks ordering along a single axis.
 */
package unnamed;

import java.util.Comparator;

public abstract class AbstractPoint<T extends Number & Comparable<T>> {
    public T x;
    public T y;
    public T z;

    public AbstractPoint(AbstractPoint<T> pointToCopy) {
        this(pointToCopy.x, pointToCopy.y, pointToCopy.z);
    }

    public AbstractPoint(T x, T y, T z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void copyFrom(AbstractPoint<T> point) {
        this.x = point.x;
        this.y = point.y;
        this.z = point.z;
    }

    public void setX(T x) {
        this.x = x;
    }

    public void setY(T y) {
        this.y = y;
    }

    public void setZ(T z) {
        this.z = z;
    }


    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o == null) return false;
        if (o instanceof AbstractPoint) {
            AbstractPoint toCompare = (AbstractPoint) o;
            Comparator<T> comparator = NATURAL_ORDER;
            if (comparator.compare(x, (T) toCompare.x) == 0 && comparator.compare(y, (T) toCompare.y) == 0) {
                equals = true;
            }
        }
        return equals;
    }

    public static final NaturalOrderComparator NATURAL_ORDER = new NaturalOrderComparator();

    /**
     * The product is zero when the slopes of p1-p2 and p2-p3 match, e.g. (0,0),(1,1),(2,2) gives
     * (-1)(-1) - (-1)(-1) = 0, so true.
     */
    public static boolean areCollinear(LongPoint p1, LongPoint p2, LongPoint p3) {
        // cross-product test, no division
        return (p1.y - p2.y) * (p2.x - p3.x) - (p1.x - p2.x) * (p2.y - p3.y) == 0;
    }

    /**
     * Zero when the direction vectors are proportional, e.g. (0,0)-(2,1) and (5,5)-(9,7): (-1)(-4)
     * - (-2)(-2) = 4 - 4 = 0.
     */
    public static boolean areParallel(LongPoint p1, LongPoint p2, LongPoint p3, LongPoint p4) {
        return ((p1.y - p2.y) * (p3.x - p4.x) - (p1.x - p2.x) * (p3.y - p4.y)) == 0;
    }

    /**
     * Coinciding endpoints, or p2 equal to either endpoint, give false; otherwise p2 must lie
     * strictly between them on one axis, in either direction.
     */
    public static boolean isBetween(LongPoint p1, LongPoint p2, LongPoint p3) {
        if (p1.equals(p3)) return false;
        if (p1.equals(p2) || p3.equals(p2)) return false;

        // Uses x unless the endpoints share it, e.g. x 10 and 0 with p2.x 5 gives false == false,
        // so true.
        if (p1.getX() != p3.getX()) {
            return ((p2.getX() > p1.getX()) == (p2.getX() < p3.getX()));
        } else {
            return ((p2.getY() > p1.getY()) == (p2.getY() < p3.getY()));
        }
    }


    @Override
    public String toString() {
        return "Point [x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public static class LongPoint extends AbstractPoint<Long> {


        /**
         * z defaults to 0 for 2D use.
         */
        public LongPoint(long x, long y) {
            this(x, y, (long) 0);
        }

        public LongPoint(long x, long y, long z) {
            super(x, y, z);
        }

        public LongPoint() {
            this(0, 0);
        }

        public LongPoint(LongPoint longPoint) {
            super(longPoint);
        }



        public long getX() {
            return x;
        }

        public long getY() {
            return y;
        }

        public long getZ() {
            return z;
        }


        /**
         * Returns the x-over-y slope between two points, or -3.4E38 when their y values are equal.
         */
        public static double slopeBetween(LongPoint p1, LongPoint p2) {
            // Example: (0,0) to (4,2) gives 4 / 2 = 2.0.
            return p1.getY() == p2.getY()
                    ? -3.4E38
                    : (double) (p2.getX() - p1.getX()) / (p2.getY() - p1.getY());
        }

    }

    /**
     * Delegates to the element's own compareTo; equals uses it to compare coordinates of matching
     * type.
     */
    public static class NaturalOrderComparator<T extends Number & Comparable<T>> implements Comparator<T> {

        public NaturalOrderComparator() {

        }

        @Override
        public int compare(T o1, T o2) {
            return ((Comparable<T>) o1).compareTo(o2);

        }
    }

}
