package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A polygon in project metres, for testing which points lie inside it. */
public final class GeoPolygon {
    private final float[] xs;
    private final float[] ys;

    private GeoPolygon(float[] xs, float[] ys) {
        this.xs = xs;
        this.ys = ys;
    }

    public static GeoPolygon of(List<Coordinate> corners) {
        List<Coordinate> points = corners != null ? corners : new ArrayList<>();
        float[] xs = new float[points.size()];
        float[] ys = new float[points.size()];
        for (int i = 0; i < points.size(); i++) {
            xs[i] = points.get(i).getX();
            ys[i] = points.get(i).getY();
        }
        return new GeoPolygon(xs, ys);
    }

    /** Even-odd rule: true when a ray from (x, y) crosses the outline an odd number of times. */
    public boolean contains(float x, float y) {
        boolean inside = false;
        for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
            if ((ys[i] > y) != (ys[j] > y) && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
