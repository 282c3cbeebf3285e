/*
 * Turns a Contour's rotated field points into screen points and draws them on a ChartView canvas.
 * setContour must run before draw shows anything, because it fills points, origin, the extreme
 * points and the two ContourLines entries that draw renders. Until then lines is empty and points
 * is null. drawFill shades the canvas outside a path, and builds a closed polygon from points when
 * it is given no path. The visible flag gates only draw, not drawFill.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class ContourOverlay {
    public Contour contour;

    public final ChartView view;
    public final Paint fillPaint;
    public final Paint strokePaint;
    /**
     * Null until setContour receives a non-empty point list, and replaced with a new list on each
     * such call.
     */
    public ArrayList<ScreenPoint> points;
    /**
     * Rebuilt by setContour as one entry with fillPaint followed by one with strokePaint, so draw
     * paints the fill first and the outline over it.
     */
    public final ArrayList<ContourLines> lines = new ArrayList<>();
    /**
     * The instance is final and setContour only changes its coordinates, so a reference taken from
     * getOrigin keeps seeing updates.
     */
    public final ScreenPoint origin = ScreenPoint.of(0, 0);

    public boolean open = false;
    public Rect clipBounds = new Rect();

    /**
     * Only one coordinate of each extreme point carries data: top and bottom hold a y, left and
     * right hold an x, and the other coordinate is 0.
     */
    public ScreenPoint topPoint = ScreenPoint.of(0, 0);
    public ScreenPoint bottomPoint = ScreenPoint.of(0, 0);
    public ScreenPoint leftPoint = ScreenPoint.of(0, 0);
    public ScreenPoint rightPoint = ScreenPoint.of(0, 0);

    public boolean visible = true;

    public ContourOverlay(ChartView view) {
        this.view = view;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(this.view.getResources().getColor(ResourceIds3.resIdLowerL));
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(FieldGeoUtils.DP_4);
        this.strokePaint.setColor(this.view.getResources().getColor(ResourceIds3.resIdLowerB));
    }

    public void draw(Canvas canvas) {
        if (this.visible) {
            for (ContourLines contourLines : this.lines) {
                canvas.drawLines(contourLines.getPoints(), contourLines.getPaint());
            }

            // An open contour with two points is extended to the right edge of the canvas
            if (this.open && this.points.size() == 2) {
                ScreenPoint point1 = this.points.get(0);
                ScreenPoint point2 = this.points.get(1);

                // Fills the reused clipBounds rect instead of allocating a new one on every frame.
                canvas.getClipBounds(this.clipBounds);

                // Each point gets a horizontal line at its own y that runs to the clip's right
                // edge; for example, point1 (100, 50) with right 800 draws from (100, 50) to (800,
                // 50). Nothing is drawn once point1 is at or past that edge.
                if (point1.getX() < this.clipBounds.right) {
                    canvas.drawLine(point1.getX(), point1.getY(), this.clipBounds.right, point1.getY(), this.strokePaint);
                    canvas.drawLine(point2.getX(), point2.getY(), this.clipBounds.right, point2.getY(), this.strokePaint);
                }
            }
        }
    }

    public void drawFill(Canvas canvas, Path path) {
        // A new Paint is built on every call rather than held in a field like the other two.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(ContextCompat.getColor(this.view.getContext(), ResourceIds3.resIdLowerF));

        if (path == null) {
            path = new Path();
            // With null or empty points the path stays empty, so the inverse fill below covers the
            // whole clip.
            if (this.points != null && this.points.size() > 0) {
                List<ScreenPoint> screenPoints = new ArrayList<>(this.points);
                // Repeating the first point makes the last lineTo return to the start and close
                // the polygon; points A, B, C become A, B, C, A.
                screenPoints.add(this.points.get(0));
                for (int idx = 0; idx < screenPoints.size(); idx++) {
                    ScreenPoint screenPoint = screenPoints.get(idx);
                    if (idx == 0) {
                        path.moveTo(screenPoint.getX(), screenPoint.getY());
                    } else {
                        path.lineTo(screenPoint.getX(), screenPoint.getY());
                    }
                }
            }
        }

        // Fills the area outside the contour
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        // A caller-supplied path has its fill type changed in place.
        canvas.drawPath(path, paint);
    }

    /** The contour last set, or null before any. */
    public Contour getContour() {
        return contour;
    }

    public void setContour(Contour contour) {
        // The contour is stored even when view is null or the point list is empty, and in that
        // case every other field keeps its previous values.
        this.contour = contour;
        List<FieldPoint> points = contour.getRotatedPoints(true);
        if (this.view != null && points.size() > 0) {
            this.open = contour.getContourType() == ContourType.OPEN_CONTOUR;
            this.lines.clear();

            // The second entry of the rotated max coordinates is passed as the height to every
            // conversion, so all points share one mapping.
            float mapHeight = contour.getRotatedMaxCoords()[1];

            ScreenPoint origin = points.get(0).toScreenPointDefault(mapHeight, false);
            this.origin.setX(origin.getX());
            this.origin.setY(origin.getY());

            this.points = new ArrayList<>();
            for (int idx = 0; idx < points.size(); idx++) {
                FieldPoint fieldPoint = points.get(idx);
                this.points.add(fieldPoint.toScreenPointDefault(mapHeight, false));
            }

            // The minimums start at MAX_VALUE and the maximums at -MAX_VALUE (not Float.MIN_VALUE,
            // which is the smallest positive float), so the first point sets all four.
            float yMin = Float.MAX_VALUE;
            float yMax = -Float.MAX_VALUE;
            float xMin = Float.MAX_VALUE;
            float xMax = -Float.MAX_VALUE;
            for (ScreenPoint point : this.points) {
                if (point.getY() < yMin)
                    yMin = point.getY();
                if (yMax < point.getY())
                    yMax = point.getY();

                if (point.getX() < xMin)
                    xMin = point.getX();
                if (xMax < point.getX())
                    xMax = point.getX();
            }
            // On an Android canvas y grows downward, so yMin is the highest point on screen.
            this.topPoint = ScreenPoint.of(0, yMin);
            this.bottomPoint = ScreenPoint.of(0, yMax);
            this.leftPoint = ScreenPoint.of(xMin, 0);
            this.rightPoint = ScreenPoint.of(xMax, 0);

            // Contour Fill
            lines.add(new ContourLines(this.points, fillPaint));

            // Contour Lines
            lines.add(new ContourLines(this.points, strokePaint));
        }


    }

    public ScreenPoint getTopPoint() {
        return this.topPoint;
    }

    public List<ScreenPoint> getPoints() {
        return this.points;
    }

    public ScreenPoint getOrigin() {
        return origin;
    }

    public ScreenPoint getBottomPoint() {
        return bottomPoint;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
