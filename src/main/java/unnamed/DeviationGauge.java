package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A horizontal bar across the top of the field view that shows how far the carrier is off its
 * path: it grows from the centre to the right (high colour) or to the left (low colour), full
 * width at the maximum absolute deviation.
 */
public class DeviationGauge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private int colorHigh = Color.RED;
    private int colorLow = Color.BLUE;
    private float maxAbsoluteDeviation = 100f;
    private float deviation;

    public DeviationGauge(Context context) {
        barHeight = 8f * context.getResources().getDisplayMetrics().density;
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
        float centre = canvas.getWidth() / 2f;
        float length = centre * Math.abs(deviation) / maxAbsoluteDeviation;
        paint.setColor(deviation > 0 ? colorHigh : colorLow);
        if (deviation > 0) {
            canvas.drawRect(centre, 0, centre + length, barHeight, paint);
        } else {
            canvas.drawRect(centre - length, 0, centre, barHeight, paint);
        }
    }
}
