package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One line of the borehole grid, at x (vertical line) or y (horizontal line), with the label of its
 * grid value in the frame the settings choose: relative to the project zero (origin), to the field
 * zero, or to the borehole grid (anchor).
 */
public final class GridLine {
    /** Space between the label text and its box, in pixels. */
    public static final float LABEL_PADDING = 4f;

    public final float x;
    public final float y;
    public final float value;
    public final boolean horizontal;
    public final String label;
    public final RectF labelBounds;
    public final float labelX;
    public final float labelY;

    public GridLine(float x, float y, float value, boolean horizontal, SiteKind reference, FieldPoint origin, FieldPoint anchor, Paint labelPaint) {
        this.x = x;
        this.y = y;
        this.value = value;
        this.horizontal = horizontal;
        float shown = value;
        if (reference == SiteKind.PROJECT && origin != null) {
            shown = value + (horizontal ? origin.getY() : origin.getX());
        } else if (reference == SiteKind.BOREHOLEGRID && anchor != null) {
            shown = value - (horizontal ? anchor.getY() : anchor.getX());
        }
        this.label = MeasurementFormatter.getInstance().formatWithPrecision(shown, 1);
        Rect text = new Rect();
        labelPaint.getTextBounds(label, 0, label.length(), text);
        // A vertical line is labelled centred on it, a horizontal one just right of its start.
        this.labelX = horizontal ? x + LABEL_PADDING : x - text.width() / 2f;
        this.labelY = horizontal ? y + text.height() / 2f : y + text.height() + LABEL_PADDING;
        this.labelBounds = new RectF(labelX - LABEL_PADDING, labelY - text.height() - LABEL_PADDING,
                labelX + text.width() + LABEL_PADDING, labelY + LABEL_PADDING);
    }

    public float getValue() {
        return value;
    }
}
