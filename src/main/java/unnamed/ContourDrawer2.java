/*
 * Paints a given rect twice on a canvas, first filled and then outlined with a FieldGeoUtils.DP_2
 * stroke. It uses two anti-aliased paints whose colours are read from resource ids once, at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Draws the area of a manually constructed contour: the content rect, filled and outlined. */
public class ContourDrawer2 {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ContourDrawer2(Context context) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(context.getResources().getColor(ResourceIds3.resIdLowerL));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(FieldGeoUtils.DP_2);
        strokePaint.setColor(context.getResources().getColor(ResourceIds3.resIdLowerB));
    }

    public void draw(Rect contentRect, Canvas canvas) {
        // The fill goes first, so the outline drawn after it stays on top.
        canvas.drawRect(contentRect, fillPaint);
        canvas.drawRect(contentRect, strokePaint);
    }
}
