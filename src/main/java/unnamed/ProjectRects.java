package unnamed;

import java.util.List;

/** Rectangles in project coordinates. */
public final class ProjectRects {
    private ProjectRects() {
    }

    /** The smallest rectangle that holds all points; null for no points. */
    public static FloatRect boundingRect(List<Coordinate> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Coordinate point : points) {
            minX = Math.min(minX, point.getX());
            maxX = Math.max(maxX, point.getX());
            minY = Math.min(minY, point.getY());
            maxY = Math.max(maxY, point.getY());
        }
        return new FloatRect(minX, minY, maxX, maxY);
    }
}
