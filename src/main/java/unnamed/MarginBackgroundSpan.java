/*
 * Span that paints a background behind each line from its leading-margin edge and also styles the
 * text. Margin width, fill color and text style all come from the ColorProvider. The Rect and
 * Paint are taken once from DrawObjectPool and reused on every draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;

public class MarginBackgroundSpan extends MetricAffectingSpan implements LeadingMarginSpan {
    public final ColorProvider colorSource;
    public final Rect bounds;
    public final Paint fillPaint;

    public MarginBackgroundSpan(ColorProvider source) {
        bounds = DrawObjectPool.rect();
        fillPaint = DrawObjectPool.paint();
        colorSource = source;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return colorSource.getLeadingMargin();
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(colorSource.getBackgroundColor(paint));
        // For left-to-right text (dir > 0), the fill runs from x to the canvas width. Otherwise it
        // reaches one canvas width back from x, so it covers the line whichever side the margin is
        // on.
        if (dir > 0) {
            bounds.set(x, top, canvas.getWidth(), bottom);
        } else {
            bounds.set(x - canvas.getWidth(), top, x, bottom);
        }
        canvas.drawRect(bounds, fillPaint);
    }

    public final void applyColor(TextPaint paint) {
        colorSource.applyTextStyle(paint);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Measure and draw passes apply the same style, so the measured metrics match the drawn
        // text.
        applyColor(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) { applyColor(textPaint); }
}
