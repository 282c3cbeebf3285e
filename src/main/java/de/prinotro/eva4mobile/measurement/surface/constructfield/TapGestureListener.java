/*
 * Adapts GestureDetector's listener so that single taps go to an optional TapListener, whose
 * result becomes the detector's result; with no listener, taps are reported as unhandled.
 */
package de.prinotro.eva4mobile.measurement.surface.constructfield;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    public TapGestureListener.TapListener listener;

    public interface TapListener {
        boolean onSingleTapUp(MotionEvent e);
    }

    public TapGestureListener(TapGestureListener.TapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (listener != null) {
            return listener.onSingleTapUp(e);
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the down event; otherwise the detector reports false, and a view
        // returning that from onTouchEvent receives no further events of the gesture.
        return true;
    }
}
