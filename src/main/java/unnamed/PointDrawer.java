/*
 * Draws a point outline in two steps. updatePoints turns StartPoints into screen positions and
 * caches them in two parallel lists: positions and their indices. draw renders only from that
 * cache, so nothing appears until updatePoints has run. Calling updatePoints again replaces the
 * whole cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the outline through the points of a manually constructed contour and a dot on each point;
 * the point with the selected start index is drawn larger. Field y points up, so screen y is
 * counted up from the bottom of the content rect.
 */
public class PointDrawer {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ScreenPoint> screenPoints = new ArrayList<>();
    private final List<Integer> indices = new ArrayList<>();

    public PointDrawer(Context context) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(FieldGeoUtils.DP_2);
        linePaint.setColor(context.getResources().getColor(ResourceIds3.handle_line));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(context.getResources().getColor(ResourceIds3.handle_line));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(context.getResources().getColor(ResourceIds3.pathHighlight));
    }

    /**
     * Both lists are cleared together so that position i and index i always belong to the same
     * StartPoint.
     */
    public void updatePoints(List<StartPoint> points, Rect contentRect, float scale, float startOffset) {
        screenPoints.clear();
        indices.clear();
        for (StartPoint point : points) {
            // Worked example: left 10, bottom 500, scale 20, startOffset 5 and point (3, 2) give x
            // = 10 + 60 − 5 = 65 and y = 500 − 40 = 460.
            screenPoints.add(ScreenPoint.of(contentRect.left + point.getPoint().getX() * scale - startOffset,
                    contentRect.bottom - point.getPoint().getY() * scale));
            // The StartPoint's own index is stored, not its position in the list, so selection
            // matches by that index.
            indices.add(point.getIndex());
        }
    }

    public void draw(Canvas canvas, int selectedStartPoint) {
        // Returning early also keeps the get(0) below from failing on an empty list.
        if (screenPoints.isEmpty()) {
            return;
        }
        Path outline = new Path();
        outline.moveTo(screenPoints.get(0).getX(), screenPoints.get(0).getY());
        for (int i = 1; i < screenPoints.size(); i++) {
            outline.lineTo(screenPoints.get(i).getX(), screenPoints.get(i).getY());
        }
        // Closing the path joins the last point back to the first, so a two-point list is drawn as
        // a single segment traced out and back.
        outline.close();
        canvas.drawPath(outline, linePaint);
        for (int i = 0; i < screenPoints.size(); i++) {
            // The Integer from the list is unboxed before the comparison, so the values are
            // compared as numbers, not as object references.
            boolean selected = indices.get(i) == selectedStartPoint;
            canvas.drawCircle(screenPoints.get(i).getX(), screenPoints.get(i).getY(),
                    selected ? FieldGeoUtils.DP_8 : FieldGeoUtils.DP_4, selected ? selectedPaint : dotPaint);
        }
    }
}
