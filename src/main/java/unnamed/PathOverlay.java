package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws one field path as a strip one carrier wide, from the path's start to its end, in the
 * pixel space of the field view (field meters at 16 dp each, y counted down from the given top).
 */
public class PathOverlay {
    private final ProbeResult path;
    private final float topMeters;
    private final float widthPixels;
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PathOverlay(ProbeResult path, float topMeters, float widthPixels) {
        this.path = path;
        this.topMeters = topMeters;
        this.widthPixels = widthPixels;
    }

    public ProbeResult getPath() {
        return path;
    }

    /** Draws the strip with the colour and style of the paint, unless it lies outside the visible rect. */
    public void draw(Canvas canvas, Paint paint, boolean invert, Rect visibleRect) {
        ScreenPoint start = path.getStart().toScreenPointDefault(topMeters, invert);
        ScreenPoint end = path.getEnd().toScreenPointDefault(topMeters, invert);
        float half = widthPixels / 2f;
        if (visibleRect != null && (Math.max(start.getX(), end.getX()) + half < visibleRect.left
                || Math.min(start.getX(), end.getX()) - half > visibleRect.right
                || Math.max(start.getY(), end.getY()) + half < visibleRect.top
                || Math.min(start.getY(), end.getY()) - half > visibleRect.bottom)) {
            return;
        }
        stripPaint.set(paint);
        stripPaint.setStrokeWidth(Math.max(widthPixels, paint.getStrokeWidth()));
        stripPaint.setStrokeCap(Paint.Cap.BUTT);
        canvas.drawLine(start.getX(), start.getY(), end.getX(), end.getY(), stripPaint);
    }
}
