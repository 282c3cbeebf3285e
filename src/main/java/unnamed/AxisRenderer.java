/*
 * Draws one straight grid or axis line across the visible part of a panned and zoomed canvas, at
 * the x or y taken from the mapper, with a text label of the origin value. The constructor builds
 * the line, axis and label paints from resources, and gives dashed lines a dash effect. draw reads
 * offset and scale from the matrix, works out the visible rectangle in unscaled units, sizes the
 * label text from that area and strokes the path. Only solid lines get a label, and only the line
 * whose origin is exactly 0 uses the axis paint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Render an axis and its label onto a canvas.
 */
public class AxisRenderer {

    public final Paint gridPaint;

    public final Paint axisPaint;

    public final Paint labelPaint;

    public final boolean dashed;

    public final boolean horizontal;

    public final ScreenPoint mapper;

    /**
     * Reused on every draw; it holds the visible region in unscaled canvas units, not screen
     * pixels.
     */
    public final RectF clipRect = new RectF();

    public final int labelOffsetX = FieldGeoUtils.DP_8;

    public final int labelOffsetY = FieldGeoUtils.DP_10;

    public final float origin;

    public final String label;

    public final int labelPadding = FieldGeoUtils.DP_4;

    public final int textScale = FieldGeoUtils.DP_6;

    public final Path path = new Path();

    public AxisRenderer(final Context ctx, final ScreenPoint mapper, final float origin, final boolean dashed, boolean horizontal) {
        this.mapper = mapper;
        this.horizontal = horizontal;
        this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(ctx.getResources().getColor(R.color.grid_line));
        gridPaint.setStrokeWidth(ctx.getResources().getDimensionPixelSize(R.dimen.grid_line_width));
        gridPaint.setStyle(Paint.Style.STROKE);

        this.axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(ctx.getResources().getColor(R.color.axis_line));
        axisPaint.setStrokeWidth(ctx.getResources().getDimensionPixelSize(R.dimen.axis_line_width));
        axisPaint.setStyle(Paint.Style.STROKE);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(ctx.getResources().getColor(R.color.grid_line));

        this.dashed = dashed;
        if (dashed) {
            gridPaint.setPathEffect(new DashPathEffect(new float[]{3, 5}, 0));
        }

        this.origin = origin;
        // Formatted once here, so the label never changes for this renderer.
        this.label = MeasurementFormatter.getInstance().formatWithUnitDigits(origin, false, true, 0);
    }

    /**
     * Draw the axis and depending on the type of axis also draws the label.
     */
    public void draw(final Canvas canvas, final Matrix drawingMatrix) {
        final float[] values = FieldGeoUtils.getMatrixValues(drawingMatrix);

        final float dx = values[0];
        final float dy = values[1];
        final float sz = values[2];

        // Dividing by the scale turns the screen size into unscaled units; for example, a 1000 px
        // wide canvas at scale 2 covers 500 units.
        final float w = canvas.getWidth() / sz;
        final float h = canvas.getHeight() / sz;
        // For example, an offset of -200 at scale 2 puts the left edge at 100, so the line starts
        // exactly at the visible edge.
        clipRect.left = -dx / sz;
        clipRect.top = -dy / sz;
        clipRect.right = clipRect.left + w;
        clipRect.bottom = clipRect.top + h;

        final double bestFontFactor = 350;
        // Text size follows the visible area; for example, a 350 by 350 unit view gives a factor
        // of 1, so the size equals textScale, and a 700 by 700 view doubles it.
        final double fontFactor = Math.sqrt(w * h) / bestFontFactor;
        labelPaint.setTextSize((float) (textScale * fontFactor));

        // The path field is shared between calls, so its old segment must be cleared first.
        path.reset();
        if (horizontal) {
            path.moveTo(clipRect.left, mapper.getY());
            path.lineTo(clipRect.right, mapper.getY());

            if (!dashed) {
                canvas.drawText(label, clipRect.left + labelOffsetX, mapper.getY() - labelPadding, labelPaint);
            }
        } else {
            path.moveTo(mapper.getX(), clipRect.top);
            path.lineTo(mapper.getX(), clipRect.bottom);

            if (!dashed) {
                // The rotation is saved and restored so it only turns the label, around its own
                // anchor point, to run along the vertical line.
                canvas.save();
                canvas.rotate(90, mapper.getX() + labelPadding, clipRect.top + labelOffsetY);
                canvas.drawText(label, mapper.getX() + labelPadding, clipRect.top + labelOffsetY, labelPaint);
                canvas.restore();
            }
        }

        // Exact float comparison, so only an origin of precisely 0 is drawn with the axis paint.
        canvas.drawPath(path, origin == 0 ? axisPaint : gridPaint);
    }

}
