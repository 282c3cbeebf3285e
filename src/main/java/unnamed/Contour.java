/*
 * Holds a contour as 2D points plus a rotated copy, along with its source items, geo markers and
 * the positions taken from those markers. setItems stores items and markers, then setPoints
 * replaces points and recomputes rotatedPoints, and setShapes rebuilds shapes. The rotated copy is
 * cyclically shifted to start at a chosen point, moved so that point sits at the origin, and
 * turned by the angle between the y-axis and its first edge. Size, max-coordinate and
 * diagonal-edge queries read one of the two lists, with type and rotation taken from the settings
 * entity.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class Contour {

    public final List<FieldPoint> points = new ArrayList<>();
    public final List<FieldPoint> rotatedPoints = new ArrayList<>();

    public final List<GeoPosition> shapes = new ArrayList<>();

    public final List<GeoContourPoint> markers = new ArrayList<>();
    public final List<ContourPoint> items = new ArrayList<>();
    public ContourEntity settings;

    /**
     * Width and height of the bounding box; (1,2) and (4,-1) give {3,3}. Fewer than two points
     * give {0,0}.
     */
    public final float[] measureSize(List<FieldPoint> points) {
        if (points.size() > 1) {
            float minX = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            for (int i = 0; i < points.size(); i++) {
                FieldPoint point = points.get(i);
                maxX = Math.max(maxX, point.getX());
                maxY = Math.max(maxY, point.getY());

                minX = Math.min(minX, point.getX());
                minY = Math.min(minY, point.getY());
            }
            return new float[] {Math.abs(minX - maxX), Math.abs(minY - maxY)};
        }
        return new float[] {0f,0f};
    }

    /**
     * The angle is asin(dy / length) in degrees, so it lies between 0 and 90. Equal points give
     * 0/0 and a NaN angle, which is set to 0 so they count as not diagonal. The result is true
     * only when FieldGeoUtils.isWithin finds the angle near neither 0 nor 90 at a 0.001 tolerance;
     * (0,0) to (3,3) gives 45 degrees, which is diagonal.
     */
    public static boolean isDiagonal (PointF pointA, PointF pointB) {
        double xDistance = Math.abs(pointA.x - pointB.x);
        double yDistance = Math.abs(pointA.y - pointB.y);

        double angle = Math.toDegrees(Math.asin((yDistance) / (Math.sqrt(Math.pow(Math.abs(xDistance), 2) + Math.pow(Math.abs(yDistance), 2)))));

        if (Double.isNaN(angle)) angle = 0.0;

        return !FieldGeoUtils.isWithin((float) angle, 0, 0.001f) && !FieldGeoUtils.isWithin((float) Math.abs(angle), 90, 0.001f);
    }

    public int findDiagonalEdge () {
        int result = -1;

        // Only CONTOUR contours with exactly five points are checked; anything else, including
        // missing settings and so a null type, returns -1.
        if (getContourType() != ContourType.CONTOUR) return result;

        if (points.size() != 5) return result;

        for (int index = 0; (index < points.size()); index++) {
            // The modulo wraps the last index to 0, so the closing edge from the last point back
            // to the first is checked as well.
            int indexTo = (index + 1) % points.size();

            FieldPoint pointFrom = points.get(index);
            FieldPoint pointTo = points.get(indexTo);

            PointF from = new PointF (pointFrom.getX(), pointFrom.getY());
            PointF to = new PointF (pointTo.getX(), pointTo.getY());

            if (isDiagonal(from, to)) {
                // The result names the edge's start point, and only the first diagonal edge found
                // is reported.
                result = index;
                break;
            }
        }
        return result;
    }

    public final float[] getMaxCoords (List<FieldPoint> points) {
        // Both maxima start at 0, so if every coordinate on an axis is negative that axis still
        // yields 0.
        float maxX = 0;
        float maxY = 0;
        if (points.size() > 1) {
            for (int i = 0; i < points.size(); i++) {
                FieldPoint point = points.get(i);
                maxX = Math.max(maxX, point.getX());
                maxY = Math.max(maxY, point.getY());
            }

            return new float[] {maxX, maxY};
        }
        return new float[] {0f,0f};
    }

    public static List<FieldPoint> rotatePoints (List<FieldPoint> points, int rotatePoint, boolean originPoint0) {
        // An empty list comes back as the same instance, not as a new list.
        if (points.size() == 0) return points;

        float[] polygon = new float[points.size() * 2];
        for (int i = 0; i < points.size() * 2; i+= 2) {
            // Cyclic shift: with four points and rotatePoint 1 the order is 1, 2, 3, 0.
            // rotatePoint must not be negative, because % keeps the sign and a negative index
            // makes get throw.
            FieldPoint point = points.get((i/2 + rotatePoint) % points.size());
            polygon[i] = point.getX();
            polygon[i + 1] = point.getY();
        }

        Matrix matrix = new Matrix();

        float polygonDx = polygon[0];
        float polygonDy = polygon[1];

        // Matrix post-operations apply in call order: move the new first point to the origin,
        // rotate about it, then optionally move it back.
        matrix.postTranslate(-polygonDx, -polygonDy);
        // A single point has no edge to measure, so it only gets the translation.
        if (polygon.length > 2) {
            matrix.postRotate((float) FieldGeoUtils.angleBetween(new PointF(0,0), new PointF(0,1), new PointF(polygon[0],polygon[1]), new PointF(polygon[2],polygon[3])));
        }
        // When originPoint0 is true, the result keeps its first point at (0,0).
        if (!originPoint0) {
            matrix.postTranslate(polygonDx, polygonDy);
        }
        matrix.mapPoints(polygon);

        ArrayList<FieldPoint> result = new ArrayList<>();
        for (int i = 0; i < polygon.length; i+=2) {
            result.add(FieldPoint.of2d(polygon[i], polygon[i+1]));
        }

        return result;
    }

    public void setPoints(List<FieldPoint> points, int rotatePoint) {
        if (points == null) return;
        // Points and their rotated copy are replaced together under the points list's lock, and
        // setPoints computes the copy with originPoint0 true.
        synchronized (this.points) {
            this.points.clear();
            this.points.addAll(points);

            this.rotatedPoints.clear();
            this.rotatedPoints.addAll(Contour.rotatePoints(this.points, rotatePoint, true));
        }
    }

    public void setItems(List<ContourPoint> items, List<GeoContourPoint> markers, int rotatePoint) {
        items = items != null ? new ArrayList<>(items) : null;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        this.markers.clear();
        if (markers != null && markers.size() > 0) {
            this.markers.addAll(markers);
        }

        // Points change only for a non-empty item list; null or empty items leave the previous
        // points and rotated points in place, although items is emptied.
        if (items != null && items.size() > 0) {
            this.setPoints(StreamSupport.stream(items).map(point -> point.getPoint()).collect(Collectors.toList()), rotatePoint);
        }

        // Shapes are rebuilt from the markers just stored, so null or empty markers leave shapes
        // empty.
        this.setShapes(this.markers);
    }

    public void setShapes(List<GeoContourPoint> shapes) {
        this.shapes.clear();
        this.shapes.addAll(StreamSupport.stream(shapes).map(point -> point.getPosition()).collect(Collectors.toList()));
    }

    public float[] getSize () {
        return measureSize (this.points);
    }

    public List<FieldPoint> getPoints() {
        return points;
    }

    public List<ContourPoint> getItems() {
        return items;
    }

    public List<GeoContourPoint> getMarkers() {
        return markers;
    }

    public float[] getRotatedSize () {
        return measureSize (rotatedPoints);
    }

    public List<FieldPoint> getRotatedPoints(boolean originPoint0) {
        // Recomputed on each call from points and the settings' start index, unlike rotatedPoints,
        // which keeps the rotatePoint last passed to setPoints.
        return rotatePoints (points, getRotation(), originPoint0);
    }

    public float[] getRotatedMaxCoords () {
        return getMaxCoords (this.rotatedPoints);
    }

    public float[] getMaxCoords () {
        return getMaxCoords (this.points);
    }

    /**
     * Falls back to 0 when settings or their inner settings are absent. getContourType falls back to
     * null in the same case.
     */
    public int getRotation () {
        return (this.settings != null && this.settings.getSettings() != null) ? this.settings.getSettings().getStartPointIndex() : 0;
    }

    public ContourType getContourType() {
        return (this.settings != null && this.settings.getSettings() != null) ? this.settings.getSettings().getType() : null;
    }

    /** Index of the contour point the field starts at, or -1 when the settings name none. */
    public int getStartPointIndex() {
        return (this.settings != null && this.settings.getSettings() != null) ? this.settings.getSettings().getStartPointIndex() : -1;
    }

    public void setSettings(ContourEntity settings) {
        this.settings = settings;
    }
}
