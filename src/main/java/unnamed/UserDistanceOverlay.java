package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Locale;

/**
 * The strip above the deviation gauge of the measurement map: the distance of the user along the
 * field, the y of the user's field position in metres. Drawn into the canvas clip the map sets.
 */
public class UserDistanceOverlay {
    public final MeasurementMapView host;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint();
    public final Rect clip = new Rect();
    public FieldPoint position;
    public float bearing;
    public boolean visible = true;
    public boolean enabled = true;

    public UserDistanceOverlay(MeasurementMapView host) {
        this.host = host;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * host.getResources().getDisplayMetrics().scaledDensity);
        backgroundPaint.setColor(Color.argb(160, 255, 255, 255));
    }

    public void update(FieldPoint position, float bearing) {
        this.position = position;
        this.bearing = bearing;
    }

    public void draw(Canvas canvas) {
        if (!visible || !enabled || position == null) {
            return;
        }
        canvas.getClipBounds(clip);
        canvas.drawRect(clip, backgroundPaint);
        String text = String.format(Locale.ROOT, "%.1f m", position.getY());
        canvas.drawText(text, clip.exactCenterX(), clip.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
