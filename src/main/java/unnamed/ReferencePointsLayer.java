/*
 * Draws the field origin (0, 0) as a white disc with a black two-pixel outline, placed using the
 * host's contour reference dimensions. Nothing is drawn when hidden, at LEVEL_2 or any level
 * numbered above it, or when the host has no dimensions.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Marks the reference point of the field, its origin (0, 0), on the field view. Hidden at the
 * coarsest zoom level.
 */
public class ReferencePointsLayer {
    public static final float RADIUS_DP = 5;

    public final ChartView host;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean visible = true;

    public ReferencePointsLayer(ChartView host) {
        this.host = host;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
    }

    public void draw(Canvas canvas, Level2 level) {
        if (!visible || level.getLevel() >= Level2.LEVEL_2.getLevel()) {
            return;
        }
        float[] dims = host.getContourRefDimensInMeters();
        if (dims == null) {
            return;
        }
        ScreenPoint origin = FieldPoint.of2d(0, 0).toScreenPointDefault(dims[1], false);
        // 5 dp scaled by the display density, e.g. 10 px at density 2.
        float radius = RADIUS_DP * host.getResources().getDisplayMetrics().density;
        // The fill goes first and the stroke is drawn over it, so the outline stays visible on the
        // disc.
        canvas.drawCircle(origin.getX(), origin.getY(), radius, fillPaint);
        canvas.drawCircle(origin.getX(), origin.getY(), radius, strokePaint);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
