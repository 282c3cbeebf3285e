package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

/**
 * A LeadingMarginSpan which shows a label in the leading margin.
 */
public class LabelMarginSpan implements LeadingMarginSpan  {

    /**
     * Pooled paint reused for every draw. It is reset from the text paint each time before
     * styling.
     */
    public final Paint paint = DrawObjectPool.obtainPaint();
    public final ColorProvider indentStyle;
    public final String label;
    public int measuredWidth;

    /**
     * @param indentStyle style of the margin part
     * @param label       string to show
     */
    public LabelMarginSpan(ColorProvider indentStyle, String label) {
        this.indentStyle = indentStyle;
        this.label = label;
    }

    /**
     * The measured width is cached in the spans. This method precalculates those measurements based on the
     * given TextView.
     *
     * @param textView Will be used to retrieve text paint etc. used for measurements.
     * @param charSequence The text which will be measured.
     */
    public static void measureSpans(final TextView textView, final CharSequence charSequence) {
        if (!(charSequence instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) charSequence;
        LabelMarginSpan[] spans = spanned.getSpans(0, charSequence.length(), LabelMarginSpan.class);
        if (spans == null) {
            return;
        }
        Paint textViewPaint = textView.getPaint();
        for (LabelMarginSpan span : spans) {
            // Rounds to the nearest pixel: 12.6 becomes 13.
            span.measuredWidth = (int) (textViewPaint.measureText(span.label) + 0.5f);
        }
    }

    @Override public void drawLeadingMargin(Canvas canvas, Paint textPaint, int x, int dir, int top, int baseline, int bottom,
                                            CharSequence text, int start, int end, boolean first, Layout layout) {
        // the label is drawn only on the first line of the span
        if (first && SpanMatchers.matchesSpanStart(start, text, this) ) {
            paint.set(textPaint);
            indentStyle.applyStyle(paint);
            int textWidth = (int) (paint.measureText(label) + 0.5f);
            int marginWidth = indentStyle.getMarginWidth();
            // A label wider than the style margin widens the margin. It is cached so
            // getLeadingMargin grows too. Otherwise the cache is zeroed and the style margin
            // applies.
            if (textWidth > marginWidth) {
                marginWidth = textWidth;
                measuredWidth = marginWidth;
            } else {
                measuredWidth = 0;
            }
            // the position depends on the text direction
            if (dir > 0) {
                x = x + (dir * marginWidth) - textWidth;
            } else {
                x = x + (dir * marginWidth) + (marginWidth - textWidth);
            }

            canvas.drawText(label, x, baseline, paint);
        }
    }

    @Override public int getLeadingMargin(boolean first) {
        return Math.max(measuredWidth, indentStyle.getMarginWidth());
    }

}
