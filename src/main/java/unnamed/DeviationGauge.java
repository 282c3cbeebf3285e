package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A bar in the deviation strip of the field view (the canvas's clip) that shows how far the carrier
 * is off its path: it grows from the strip's centre to the right (high colour) or to the left (low
 * colour), full width at the maximum absolute deviation.
 */
public class DeviationGauge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect strip = new Rect();
    private int colorHigh = Color.RED;
    private int colorLow = Color.BLUE;
    private float maxAbsoluteDeviation = 100f;
    private float deviation;

    public DeviationGauge(Context context) {
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColorHigh(int colorHigh) {
        this.colorHigh = colorHigh;
    }

    public void setColorLow(int colorLow) {
        this.colorLow = colorLow;
    }

    public void setMaxAbsoluteDeviation(int maxAbsoluteDeviation) {
        this.maxAbsoluteDeviation = maxAbsoluteDeviation;
    }

    /** The deviation, clamped to plus or minus the maximum. */
    public void setDeviation(float deviation) {
        this.deviation = Math.max(-maxAbsoluteDeviation, Math.min(maxAbsoluteDeviation, deviation));
    }

    public void draw(Canvas canvas) {
        if (deviation == 0f) {
            return;
        }
        canvas.getClipBounds(strip);
        float centre = strip.exactCenterX();
        float length = strip.width() / 2f * Math.abs(deviation) / maxAbsoluteDeviation;
        paint.setColor(deviation > 0 ? colorHigh : colorLow);
        if (deviation > 0) {
            canvas.drawRect(centre, strip.top, centre + length, strip.bottom, paint);
        } else {
            canvas.drawRect(centre - length, strip.top, centre, strip.bottom, paint);
        }
    }
}
