/*
 * Builds a drag shadow from a given bitmap. When the bitmap is null, View.DragShadowBuilder's
 * view-based size, touch point and drawing are used instead, and both overrides make that same
 * choice.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow drawn from a bitmap of the dragged view (its drawing cache). Without a bitmap the
 * view itself is drawn.
 */
public class CachedDragShadowBuilder extends View.DragShadowBuilder {
    public final Context context;
    public final Bitmap bitmap;

    public CachedDragShadowBuilder(Context context, View view, Bitmap bitmap) {
        super(view);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        if (bitmap == null) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            return;
        }
        // Each side is kept at least 1, because the platform refuses a drag shadow whose width or
        // height is zero.
        outShadowSize.set(Math.max(1, bitmap.getWidth()), Math.max(1, bitmap.getHeight()));
        // The touch point is the bitmap's centre: a 200×80 bitmap gives (100, 40), with integer
        // division rounding odd sizes down.
        outShadowTouchPoint.set(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        if (bitmap == null) {
            super.onDrawShadow(canvas);
            return;
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
