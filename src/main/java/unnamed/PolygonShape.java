/*
 * Draws a closed polygon whose screen points are relative to a pivot. The shape is shifted to the
 * pivot and rotated about it by a number of degrees, using the given paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class PolygonShape {
    public Paint paint;
    public ScreenPoint pivot;
    public List<ScreenPoint> points;
    public float rotation;

    public PolygonShape(List<ScreenPoint> points, Float rotation, ScreenPoint pivot, Paint paint) {
        this.points = points;
        // A null rotation is stored as 0, so the shape is drawn unrotated.
        this.rotation = rotation != null ? rotation.floatValue() : 0.0f;
        this.pivot = pivot;
        this.paint = paint;
    }

    public void draw(Canvas canvas) {
        Path path = new Path();
        // A null or empty point list draws nothing, and the Path built above is simply dropped.
        if (this.points == null || this.points.isEmpty()) {
            return;
        }
        // With even-odd fill, areas where the outline crosses itself an even number of times stay
        // unfilled.
        path.setFillType(Path.FillType.EVEN_ODD);
        ScreenPoint firstPoint = this.points.get(0);
        path.moveTo(firstPoint.getX(), firstPoint.getY());
        for (int i = 0; i < this.points.size(); i++) {
            ScreenPoint point = this.points.get(i);
            path.lineTo(point.getX(), point.getY());
        }
        // Points are built around the origin and then moved by the pivot, so the pivot is also the
        // rotation centre below; a null pivot throws here.
        path.offset(this.pivot.getX(), this.pivot.getY());
        path.close();
        // The canvas state is saved before rotating and restored after drawing, so the rotation
        // does not leak into later drawing on the same canvas.
        canvas.save();
        canvas.rotate(this.rotation, this.pivot.getX(), this.pivot.getY());
        canvas.save();
        canvas.drawPath(path, this.paint);
        canvas.restore();
        canvas.restore();
    }
}
