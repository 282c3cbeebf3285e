package unnamed;

import android.graphics.Matrix;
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

    /** Where the line lies before the viewport transform. */
    private final float baseX;
    private final float baseY;
    /** Where the line is drawn: the base position until transform maps it onto the screen. */
    public float x;
    public float y;
    public final float value;
    public final boolean horizontal;
    public final String label;
    public RectF labelBounds;
    public float labelX;
    public float labelY;

    public GridLine(float x, float y, float value, boolean horizontal, SiteKind reference, FieldPoint origin, FieldPoint anchor, Paint labelPaint) {
        this.baseX = x;
        this.baseY = y;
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
        placeLabel(x, y, labelPaint);
    }

    private void placeLabel(float startX, float startY, Paint labelPaint) {
        Rect text = new Rect();
        labelPaint.getTextBounds(label, 0, label.length(), text);
        // A vertical line is labelled centred on it, a horizontal one just right of its start.
        this.labelX = horizontal ? startX + LABEL_PADDING : x - text.width() / 2f;
        this.labelY = horizontal ? y + text.height() / 2f : startY + text.height() + LABEL_PADDING;
        this.labelBounds = new RectF(labelX - LABEL_PADDING, labelY - text.height() - LABEL_PADDING,
                labelX + text.width() + LABEL_PADDING, labelY + LABEL_PADDING);
    }

    /**
     * Maps the line onto the screen with the viewport matrix; its label then starts at the left
     * (horizontal line) or top (vertical line) edge of the visible bounds.
     */
    public void transform(Matrix matrix, RectF bounds, Paint labelPaint) {
        float[] point = {baseX, baseY};
        matrix.mapPoints(point);
        this.x = point[0];
        this.y = point[1];
        placeLabel(bounds.left, bounds.top, labelPaint);
    }

    public float getValue() {
        return value;
    }
}
