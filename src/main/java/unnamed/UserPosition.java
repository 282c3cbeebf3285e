package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * The user's position drawn on a plan or map: a dot, a translucent circle for how accurate the
 * position is, and a line in the direction the user faces when that is known. Nothing is drawn
 * before the first update.
 */
public class UserPosition {
    public final float density;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint accuracyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint headingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ScreenPoint screenPosition;
    public Float orientation;
    public float accuracyRadius;

    public UserPosition(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.BLUE);
        dotPaint.setStyle(Paint.Style.FILL);
        accuracyPaint.setColor(Color.BLUE);
        accuracyPaint.setAlpha(50);
        accuracyPaint.setStyle(Paint.Style.FILL);
        headingPaint.setColor(Color.BLUE);
        headingPaint.setStrokeWidth(2 * density);
    }

    /** Places the user at a point of the borehole plan (metres) facing {@code orientation} degrees, or no direction. */
    public void update(FieldPoint position, Float orientation, float minGridDistance) {
        PointF pixel = FieldGeoUtils.convertMeterToBoreholePixel(position.getX(), position.getY(), minGridDistance);
        this.screenPosition = ScreenPoint.of(pixel.x, pixel.y);
        this.orientation = orientation;
    }

    /** Places the user at a screen point, {@code accuracy} pixels accurate. */
    public void update(ScreenPoint position, float accuracy) {
        this.screenPosition = position;
        this.accuracyRadius = accuracy;
    }

    public ScreenPoint getScreenPosition() {
        return screenPosition;
    }

    public ScreenPoint getScreenPoint() {
        return screenPosition;
    }

    public void draw(Canvas canvas) {
        if (screenPosition == null) {
            return;
        }
        float x = screenPosition.getX();
        float y = screenPosition.getY();
        if (accuracyRadius > 0) {
            canvas.drawCircle(x, y, accuracyRadius, accuracyPaint);
        }
        if (orientation != null) {
            double angle = Math.toRadians(orientation);
            float length = 24 * density;
            canvas.drawLine(x, y, x + (float) (Math.sin(angle) * length), y - (float) (Math.cos(angle) * length), headingPaint);
        }
        canvas.drawCircle(x, y, 6 * density, dotPaint);
    }
}
