package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The scale drawn over an oscilloscope: the centre line (value 0), lines at half and full scale on
 * both sides, and the scale values above them.
 */
public class OverlayRenderer2 {
    public final OscilloscopeView owner;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String[] labels = new String[0];
    public float[] positions = new float[0];

    public OverlayRenderer2(OscilloscopeView owner) {
        this.owner = owner;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(1f);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(OscilloscopeView.DIMEN_HEIGHT_OFFSET > 0 ? OscilloscopeView.DIMEN_HEIGHT_OFFSET / 2f : 12f);
    }

    /** The scale changed: the values at the lines change. */
    public void onScaleChanged() {
        updateLayout();
    }

    /** Places the lines for the current size and scale. */
    public void updateLayout() {
        float center = owner.getCenterX();
        int scale = Math.max(1, owner.scale);
        float[] fractions = {-1f, -0.5f, 0f, 0.5f, 1f};
        positions = new float[fractions.length];
        labels = new String[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            positions[i] = center + fractions[i] * center;
            float value = fractions[i] * scale;
            labels[i] = value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
        }
    }

    public void draw(Canvas canvas, Matrix matrix) {
        if (positions.length == 0) updateLayout();
        float top = OscilloscopeView.DIMEN_HEIGHT_OFFSET;
        float bottom = owner.getScreenHeight();
        for (int i = 0; i < positions.length; i++) {
            canvas.drawLine(positions[i], top, positions[i], bottom, linePaint);
            canvas.drawText(labels[i], positions[i], Math.max(textPaint.getTextSize(), top - 4f), textPaint);
        }
    }
}
