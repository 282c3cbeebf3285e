/*
 * Holds the screen position, label and fill color of one probe's circular marker and draws it on a
 * canvas. The label is the probe's number. The text paint is chosen from the fill color's
 * luminance. updateScale divides the default radii by a zoom scale and recomputes the vertical
 * offset that centers the label; the constructor runs it at scale 1, and getBounds uses the
 * resulting radius as the hit area.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.core.graphics.ColorUtils;

/**
 * Clickable marker drawn for a probe.
 * Bounds are computed from center and current radius.
 */
public class ProbeMarker {

    public static final float DEFAULT_RADIUS = FieldGeoUtils.DP_32;
    public static final float DEFAULT_SCALE = FieldGeoUtils.DP_16;

    public final Target2 probe;
    public final ScreenPoint center;
    public final PointF labelPosition;
    public final String label;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance from the center down to the text baseline that centers the label vertically; set by
     * updateScale.
     */
    public float textOffset = 0;
    /**
     * Set false when the fill luminance is below 0.5. When true, drawing uses textLightPaint; when
     * false, textDarkPaint.
     */
    public boolean lightBackground = true;
    public float radius = DEFAULT_RADIUS;
    public float scaledRadius = DEFAULT_SCALE;

    public ProbeMarker(Context ctx, Target2 probe, ScreenPoint center,
            Paint textPaint) {
        this.probe = probe;
        // With a null context the fill keeps the paint's default color and lightBackground stays
        // true.
        if (ctx != null) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(probe.getMarkerColor().resolve(ctx));
        }
        if (ctx != null && ColorUtils.calculateLuminance(probe.getMarkerColor().resolve(ctx)) < 0.5)
            lightBackground = false;
        this.label = String.valueOf(probe.getNumber());
        // Stored as a new ScreenPoint, so getBounds and drawing rely only on this copy.
        this.center = ScreenPoint.of(center.getX(), center.getY());
        this.labelPosition = new PointF(center.getX(), center.getY());
        updateScale(1f, textPaint);
    }

    /** Hit area centered on center with current radius. */
    public RectF getBounds() {
        return new RectF(center.getX() - radius, center.getY() - radius,
                center.getX() + radius, center.getY() + radius);
    }

    public ScreenPoint getCenter() {
        return center;
    }

    public Target2 getProbe() {
        return probe;
    }

    /**
     * The fill circle is drawn first and bgPaint over the same circle, then the label is drawn at
     * labelPosition.
     */
    public void drawMarker(Canvas canvas, Paint bgPaint, Paint textDarkPaint, Paint textLightPaint) {
        canvas.drawCircle(center.getX(), center.getY(), radius, fillPaint);
        canvas.drawCircle(center.getX(), center.getY(), radius, bgPaint);
        canvas.drawText(label, labelPosition.x, labelPosition.y,
                lightBackground ? textLightPaint : textDarkPaint);
    }

    /**
     * Draws at any given point with scaledRadius instead of radius; the label uses the same
     * textOffset as updateScale.
     */
    public void drawMarkerAt(Canvas canvas, float x, float y, Paint bgPaint,
            Paint textDarkPaint, Paint textLightPaint) {
        canvas.drawCircle(x, y, scaledRadius, fillPaint);
        canvas.drawCircle(x, y, scaledRadius, bgPaint);
        canvas.drawText(label, x, y + textOffset,
                lightBackground ? textLightPaint : textDarkPaint);
    }

    public void updateScale(float scale, Paint textPaint) {
        // Example: scale 2 halves both radii. A scale of 0 gives infinite radii by float division.
        radius = DEFAULT_RADIUS / scale;
        scaledRadius = DEFAULT_SCALE / scale;
        labelPosition.x = center.getX();
        // Example: ascent -20 and descent 6 give (26 / 2) - 6 = 7, so the baseline sits 7px below
        // the center.
        textOffset = ((textPaint.descent() - textPaint.ascent()) / 2f) - textPaint.descent();
        labelPosition.y = center.getY() + textOffset;
    }

}
