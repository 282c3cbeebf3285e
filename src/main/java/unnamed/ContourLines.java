package unnamed;

import android.graphics.Paint;

import java.util.List;

/**
 * The closed outline through the contour's screen points as line segments for Canvas.drawLines
 * (x0, y0, x1, y1 per segment, the last segment back to the first point), with the paint to draw them.
 */
public class ContourLines {
    private final float[] points;
    private final Paint paint;

    public ContourLines(List<ScreenPoint> outline, Paint paint) {
        this.paint = paint;
        int count = outline.size();
        this.points = new float[count < 2 ? 0 : count * 4];
        for (int i = 0; i < count && count >= 2; i++) {
            ScreenPoint from = outline.get(i);
            ScreenPoint to = outline.get((i + 1) % count);
            points[i * 4] = from.getX();
            points[i * 4 + 1] = from.getY();
            points[i * 4 + 2] = to.getX();
            points[i * 4 + 3] = to.getY();
        }
    }

    public float[] getPoints() {
        return points;
    }

    public Paint getPaint() {
        return paint;
    }
}
