/*
 * A drawable line segment with a selection flag, stored radii and a padded rectangle that serves
 * for hit testing and as its location. The constructor derives a second paint for the selected
 * state and computes the bounds once; draw picks the paint by the flag.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SelectableLine implements Locatable {
    public float startX, endX, startY, endY;
    public final float outerRadius, labelRadius, innerRadius;
    public final Paint linePaint, selectedPaint;
    public final boolean visible;

    public boolean selected;
    public RectF bounds;

    public SelectableLine(
            float startX,
            float endX,
            float startY,
            float endY,
            boolean visible,
            double innerRadius,
            double outerRadius,
            double labelRadius,
            Paint linePaint,
            Context context
    ) {
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.linePaint = linePaint;
        this.visible = visible;
        this.innerRadius = (float) innerRadius;
        this.outerRadius = (float) outerRadius;
        this.labelRadius = (float) labelRadius;
        // Copies the given paint so its other settings carry over and only the color differs;
        // recoloring linePaint itself would change how unselected drawing looks.
        this.selectedPaint = new Paint(linePaint);
        this.selectedPaint.setColor(
                ContextCompat.getColor(context, R.color.selected_line));
        this.updateBounds();
    }

    @Override
    public ScreenPoint getLocation() {
        // Returns the center of the padded rectangle, or (0, 0) if bounds has not been set.
        return null != bounds ? ScreenPoint.of(bounds.centerX(), bounds.centerY()) :
                ScreenPoint.of(0, 0);
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getOuterRadius() {
        return outerRadius;
    }

    public float getLabelRadius() {
        return labelRadius;
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The coordinates are public and mutable, so this must be called again after changing them, or
     * hit tests and getLocation keep using the old rectangle. startX and startY become left and
     * top, and endX and endY become right and bottom, as given.
     */
    public void updateBounds() {
        // Line bounds, padded on every side for hit testing
        this.bounds = new RectF(
                startX - FieldGeoUtils.DP_18,
                startY - FieldGeoUtils.DP_18,
                endX + FieldGeoUtils.DP_18,
                endY + FieldGeoUtils.DP_18
        );
    }

    public void draw(Canvas canvas) {
        canvas.drawLine(startX, startY, endX, endY, selected ? selectedPaint : linePaint);
    }

}
