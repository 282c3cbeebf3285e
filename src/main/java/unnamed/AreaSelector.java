/*
 * Turns a drag gesture into a rectangle and draws it as a translucent blue fill with a solid
 * outline. The host switches selection on or off with setActive, passes its touch events to
 * onTouch, calls draw from its own drawing pass, and reads the result with getSelectionRect.
 * onChanged is how the selector asks the host to redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Lets the user drag a rectangle over a view while active. The rectangle is in view pixels; it is
 * cleared when selection is switched off. onChanged is run whenever it has to be drawn again.
 */
public final class AreaSelector {
    private final Runnable onChanged;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean active;
    /**
     * The ACTION_DOWN point; each later event spans the rectangle between it and the current
     * finger position.
     */
    private float startX, startY;
    private RectF selection;

    public AreaSelector(Context context, Runnable onChanged) {
        this.onChanged = onChanged;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(0x40, 0x21, 0x96, 0xf3));
        strokePaint.setStyle(Paint.Style.STROKE);
        // A width of two density-independent pixels, for example 4 px at density 2.0.
        strokePaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        strokePaint.setColor(Color.rgb(0x21, 0x96, 0xf3));
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            selection = null;
        }
        onChanged.run();
    }

    /** The dragged rectangle, or null while none was dragged. */
    public RectF getSelectionRect() {
        // A tap without movement leaves a zero-size rectangle, which isEmpty reports, so it also
        // gives null. The copy keeps callers from changing the live rectangle.
        return selection == null || selection.isEmpty() ? null : new RectF(selection);
    }

    public void onTouch(MotionEvent event) {
        if (!active) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                selection = new RectF(startX, startY, startX, startY);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move that arrives with no preceding ACTION_DOWN finds selection null and is
                // ignored.
                if (selection != null) {
                    // min and max order the corners, so dragging up or left still gives left <=
                    // right and top <= bottom. For example, start (100,50) and finger (40,80) give
                    // (40,50,100,80).
                    selection.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                            Math.max(startX, event.getX()), Math.max(startY, event.getY()));
                }
                break;
            default:
                // Other actions, such as cancel, keep the rectangle and skip the redraw.
                return;
        }
        onChanged.run();
    }

    public void draw(Canvas canvas) {
        if (active && selection != null) {
            canvas.drawRect(selection, fillPaint);
            canvas.drawRect(selection, strokePaint);
        }
    }
}
