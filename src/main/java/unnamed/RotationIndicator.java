package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Rendering bit for rotation indicator, which is used to show the point along an axis that the
 * target is located
 */
public class RotationIndicator {
    // radius
    public static final float RING_BASE = FieldGeoUtils.DP_170;
    /**
     * Five evenly spaced rings, so the fifth ring's radius equals RING_BASE.
     */
    public final float ringSpacing = RING_BASE / 5;
    // ring graphics
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // dot graphics
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // dot graphic location
    public final PointF dotOffset = new PointF();
    // rotation applied to indicator
    public float rotation = 0;
    // location of point on screen
    public final float[] center = new float[2];
    // whether the initial rotation has been set
    public boolean locked = false;

    public RotationIndicator() {
        // set up rendering objects
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(FieldGeoUtils.DP_2);
        ringPaint.setColor(Color.BLACK);

        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.RED);
    }

    /**
     * Draw the indicator to the specified canvas
     * @param canvas canvas to draw to
     */
    public void draw(Canvas canvas) {
        // Centre is recomputed on every draw, so canvas size changes are followed.
        center[0] = canvas.getWidth() / 2f;
        center[1] = canvas.getHeight() / 2f;

        // draw rings
        for(int i = 1; i <= 5; i++) {
            canvas.drawCircle(center[0], center[1], ringSpacing * i, ringPaint);
        }
        // draw inner-most ring and point
        canvas.drawCircle(center[0], center[1], FieldGeoUtils.DP_1, ringPaint);
        // Y is subtracted because canvas y grows downward, so a positive offset.y puts the dot
        // above centre.
        float[] dotPosition = new float[] {center[0] + dotOffset.x, center[1] - dotOffset.y};
        // Applied after the rings, so only the dot turns; the canvas is not restored afterwards.
        canvas.rotate(rotation, center[0], center[1]);
        canvas.drawCircle(dotPosition[0], dotPosition[1], FieldGeoUtils.DP_8, dotPaint);
    }

    /**
     * Sets the initial rotation of the indicator
     * @param rotation rotation of indicator
     */
    public void setInitialRotation(float rotation) {
        if(!locked) {
            locked = true;
            // Stored negated, and set only once until setLocked(false) clears the lock.
            this.rotation = -1 * rotation;
        }
    }

    /**
     * Sets the offset of the point from the center, where 1 is equal to a single ring distance.
     * @param dotOffset position of point
     */
    public void setDotOffset(PointF dotOffset) {
        // Scales ring units to pixels: an offset of (1, 0) puts the dot on the first ring, and (5,
        // 0) puts it on the outermost ring.
        this.dotOffset.x = dotOffset.x * ringSpacing;
        this.dotOffset.y = dotOffset.y * ringSpacing;
    }

    /**
     * Sets whether the indicator should be locked (if locked the initial rotation cannot be set).
     * If the indicator has not been locked, the next call to setInitialRotation will lock the
     * indicator.
     * @param locked whether to lock the indicator
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
