/*
 * Horizontal bar drawn as a filled rectangle that runs from the owner's center x to a given x,
 * with its lower edge at a given y and its height equal to thickness. It is filled with a solid
 * color or with a linear gradient built from sampler data. setX1 and setY1 keep the rectangle in
 * step with the coordinates, reset rebuilds the shader or color, and assignFrom copies paint state
 * from another bar of this class.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 *  Drawable which supports horizontally gradients.
 */
public class GradientSegmentDrawable extends DrawableShape {

    /**
     * In gradient mode this paint gets its shader only in reset, so reset has to run before the
     * first draw for the gradient to appear.
     */
    public final Paint barPaint = new Paint();

    public final RectF bounds = new RectF();

    public final boolean useGradient;

    public final SensorCurveSampler gradientColors;

    public final int gradientWidth;

    public final float thickness;

    public GradientSegmentDrawable(final OscilloscopeView owner, final boolean useGradient, final int gradientWidth, final SensorCurveSampler gradientColors, final float left, final float top, final float thickness, final float barWidth, final int color, final boolean isReflection) {
        super(owner, left, top, thickness, barWidth, color, isReflection);
        this.useGradient = useGradient;
        this.gradientWidth = gradientWidth;
        this.gradientColors = gradientColors;
        this.thickness = thickness;

        // setY1 reads thickness, so these calls come after the fields are assigned.
        setX1(left);
        setY1(top);

        if (isReflection) {
            // snap to the center when within one pixel of it
            if (FieldGeoUtils.isWithin(bounds.left, owner.getCenterX(), 1)) {
                bounds.left = owner.getCenterX() - FieldGeoUtils.DP_1;
            }
            if (FieldGeoUtils.isWithin(bounds.right, owner.getCenterX(), 1)) {
                bounds.right = owner.getCenterX() + FieldGeoUtils.DP_1;
            }
        }

        // Gradient mode only turns on dithering here; the fill mode and color are set only for
        // solid bars.
        if (this.useGradient) {
            barPaint.setDither(true);
        } else {
            barPaint.setStyle(Paint.Style.FILL);
            barPaint.setColor(color);
        }
    }

    @Override
    public void assignFrom(final DrawableShape otherShape) {
        if (otherShape instanceof GradientSegmentDrawable) {
            // Copies only shader and color; shapes of any other class are ignored.
            barPaint.setShader(((GradientSegmentDrawable) otherShape).barPaint.getShader());
            barPaint.setColor(((GradientSegmentDrawable) otherShape).barPaint.getColor());
        }
    }

    @Override
    public void reset() {

        if (useGradient) {
            final SensorCurveSampler.Samples samples = gradientColors.getSamples();
            // The gradient spans x from 0 to gradientWidth in canvas coordinates, not relative to
            // the bar, and CLAMP repeats the end colors beyond it; getIndices supplies the color
            // array and getValues the stop positions.
            final LinearGradient gradient = new LinearGradient(0, 0, gradientWidth, 0, samples.getIndices(), samples.getValues(), Shader.TileMode.CLAMP);
            barPaint.setShader(gradient);
        } else {
            barPaint.setColor(getColor());
        }
    }

    @Override
    public void setX1(float xValue) {
        super.setX1(xValue);
        // The bar always reaches the center. For example, with center 100 and x 150 the rectangle
        // runs from 100 - DP_1 to 150, and with x 40 it runs from 40 to 100 + DP_1.
        if (xValue > owner.getCenterX()) {
            // snap to the center when within one pixel of it
            if (FieldGeoUtils.isWithin(xValue, owner.getCenterX(), 1)) {
                bounds.right = owner.getCenterX() + FieldGeoUtils.DP_1;
            } else {
                bounds.right = xValue;
            }
            bounds.left = owner.getCenterX() - FieldGeoUtils.DP_1;
        } else {
            // snap to the center when within one pixel of it
            if (FieldGeoUtils.isWithin(xValue, owner.getCenterX(), 1)) {
                bounds.left = owner.getCenterX() - FieldGeoUtils.DP_1;
            } else {
                bounds.left = xValue;
            }
            bounds.right = owner.getCenterX() + FieldGeoUtils.DP_1;
        }

    }

    @Override
    public void setY1(final float yValue) {
        super.setY1(yValue);
        // The bar grows upward from y; for example, y 50 with thickness 8 gives top 42 and bottom
        // 50.
        bounds.top = yValue - thickness;
        bounds.bottom = yValue;
    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.drawRect(bounds, barPaint);
    }
}
