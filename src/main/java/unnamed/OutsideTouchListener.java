/*
 * Lets a touch that lands outside a dialog's content area reach the dialog as an outside touch,
 * while touches inside pass through untouched. Each event rebuilds the content bounds, and any
 * event outside them is copied and handed to Dialog.onTouchEvent.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * {@linkplain View.OnTouchListener} to capture action outside view.
 */
public class OutsideTouchListener implements View.OnTouchListener {

    public final int insetLeft;
    public final int insetTop;
    public final int touchSlop;
    public final Dialog dialog;

    /**
     * The decor insets' left and top shift the content's position in onTouch, and the scaled
     * window touch slop sets how far outside the window the event is placed on older platform
     * versions.
     */
    public OutsideTouchListener(Dialog dialog, Rect decorInsets) {
        this.dialog = dialog;
        insetLeft = decorInsets.left;
        insetTop = decorInsets.top;
        ViewConfiguration configuration = ViewConfiguration.get(dialog.getContext());
        touchSlop = configuration.getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Get the internal dialog bounds and check if the touch is inside the matching rect.
        final View content = v.findViewById(android.R.id.content);
        // The content's position is offset by the insets so its bounds are compared in the same
        // coordinates as the event's x and y.
        final int contentLeftEdge = content.getLeft() + insetLeft;
        final int contentTopEdge = content.getTop() + insetTop;
        final int contentRightEdge = contentLeftEdge + content.getWidth();
        final int contentBottomEdge = contentTopEdge + content.getHeight();
        final RectF contentBounds = new RectF(contentLeftEdge, contentTopEdge,
                contentRightEdge, contentBottomEdge);
        final boolean isInside = contentBounds.contains(motionEvent.getX(), motionEvent.getY());
        if(isInside) {
            // Returning false leaves touches inside the content to normal handling.
            return false;
        } else {
            // A copy is changed so the original event stays unmodified.
            final MotionEvent copy = MotionEvent.obtain(motionEvent);
            if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                copy.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            // Below API 28 the copy becomes ACTION_DOWN, overriding the ACTION_OUTSIDE set above,
            // and is placed one pixel beyond the slop on both axes; a slop of 16 gives (-17, -17).
            if(Build.VERSION.SDK_INT < 28) {
                // Set the motion event location outside window bounds.
                copy.setAction(MotionEvent.ACTION_DOWN);
                copy.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            v.performClick();
            // Whether the dialog consumed the copy becomes this listener's result.
            return dialog.onTouchEvent(copy);
        }
    }

}
