/*
 * Coordinates are read only through the PointAccessor, so any item type can be simplified.
 * simplify passes inputs with fewer than three items straight through. For longer inputs it marks
 * both ends in a keep array, lets mark split ranges until every range lies within tolerance, and
 * collects the marked items in their input order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Simplifies a polyline of items (Douglas-Peucker): keeps the first and last item and every item
 * that lies farther than the tolerance from the line through the items kept around it.
 */
public class Simplifier<T> {
    private final PointAccessor<T> accessor;

    public Simplifier(PointAccessor<T> accessor) {
        this.accessor = accessor;
    }

    public List<T> simplify(T[] points, float tolerance) {
        List<T> result = new ArrayList<>();
        if (points == null || points.length == 0) {
            return result;
        }
        // With fewer than three items there is nothing between the ends to drop, so every item is
        // returned.
        if (points.length < 3) {
            for (T point : points) {
                result.add(point);
            }
            return result;
        }
        boolean[] keep = new boolean[points.length];
        keep[0] = true;
        keep[points.length - 1] = true;
        mark(points, 0, points.length - 1, tolerance, keep);
        for (int i = 0; i < points.length; i++) {
            if (keep[i]) {
                result.add(points[i]);
            }
        }
        return result;
    }

    private void mark(T[] points, int first, int last, float tolerance, boolean[] keep) {
        // An explicit stack instead of recursion, so long tracks cannot overflow the call stack.
        int[] stack = new int[2 * points.length];
        int top = 0;
        stack[top++] = first;
        stack[top++] = last;
        while (top > 0) {
            // Pairs are pushed start first, so they pop end first.
            int end = stack[--top];
            int start = stack[--top];
            double maxDistance = -1;
            int index = -1;
            // Only interior items are measured. An adjacent pair (end = start + 1) leaves index at
            // -1, and that range is finished.
            for (int i = start + 1; i < end; i++) {
                double distance = distanceToSegment(points[i], points[start], points[end]);
                if (distance > maxDistance) {
                    maxDistance = distance;
                    index = i;
                }
            }
            // An item exactly at the tolerance is dropped. Example: with tolerance 1, a farthest
            // item at 1.5 is kept, and [start, index] and [index, end] are then searched
            // separately.
            if (index >= 0 && maxDistance > tolerance) {
                keep[index] = true;
                stack[top++] = start;
                stack[top++] = index;
                stack[top++] = index;
                stack[top++] = end;
            }
        }
    }

    private double distanceToSegment(T point, T start, T end) {
        double px = accessor.getX(point), py = accessor.getY(point);
        double ax = accessor.getX(start), ay = accessor.getY(start);
        double bx = accessor.getX(end), by = accessor.getY(end);
        double dx = bx - ax, dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        // Start and end coincide, so the distance is to that single point.
        if (lengthSquared == 0) {
            return Math.hypot(px - ax, py - ay);
        }
        // t is the projection onto the line, as a fraction of the segment, clamped to [0, 1] so
        // points beyond an end measure to that end. Example: a=(0,0), b=(10,0), p=(12,3) gives
        // t=1.2, clamped to 1, and a distance of hypot(2,3) ≈ 3.61.
        double t = Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / lengthSquared));
        return Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
    }
}
