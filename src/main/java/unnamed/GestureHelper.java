package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Forwards touch events and the long-press setting to a delegate. That delegate is always a
 * GestureDetectorImpl backed by the platform GestureDetector.
 */
public final class GestureHelper {

    /**
     * The gesture delegate providing additional functionality such as long press, see {@link GestureDetector} for details.
     */
    public final GestureDelegate delegate;

    /**
     * The default constructor.
     *
     * @param context  the context
     * @param listener the gesture listener
     */
    public GestureHelper(Context context, GestureDetector.OnGestureListener listener) {
        // A null handler lets GestureDetector bind to the calling thread's Looper, so this
        // constructor needs a thread that has one.
        this(context, listener, null);
    }

    /**
     * The default constructor.
     *
     * @param context      the context
     * @param listener     the gesture listener
     * @param mainThreadHandler the handler on which the callbacks on the listener are executed, otherwise null to create a new one
     */
    public GestureHelper(Context context, GestureDetector.OnGestureListener listener, Handler mainThreadHandler) {
        delegate = new GestureDetectorImpl(context, listener, mainThreadHandler);
    }

    /**
     * Delegates a motion event to the {@link GestureDetector}.
     *
     * @param event the event
     * @return true if the event is consumed, false otherwise
     */
    public boolean onTouchEvent(MotionEvent event) {
        return delegate.onTouchEvent(event);
    }

    /**
     * The long press state.
     *
     * @param enabled true to enable long press detection by gesture, false to disable it; by default, long press is enabled
     */
    @SuppressLint("KotlinPropertyAccess")
    public void setLongpressEnabled(boolean enabled) {
        // When disabled, press-and-hold no longer reports onLongPress, and moving the finger after
        // holding produces scroll events instead.
        delegate.setLongpressEnabled(enabled);
    }

    public static class GestureDetectorImpl implements GestureDelegate {

        /* Instance */

        public final GestureDetector detector;

        public GestureDetectorImpl(Context context, GestureDetector.OnGestureListener listener, Handler mainThreadHandler) {
            detector = new GestureDetector(context, listener, mainThreadHandler);
        }

        /* GestureDelegate */

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return detector.onTouchEvent(event);
        }

        /* Delegated */

        @Override
        public void setLongpressEnabled(boolean enabled) {
            detector.setIsLongpressEnabled(enabled);
        }

    }

    /**
     * The two calls the helper makes on a detector.
     */
    public interface GestureDelegate {

        boolean onTouchEvent(MotionEvent event);

        void setLongpressEnabled(boolean enabled);

    }

}
