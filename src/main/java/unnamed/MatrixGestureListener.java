/*
 * Turns touch gestures into a pan-and-zoom transform held in a single Matrix, which callers read
 * through getMatrix. onTouch feeds each event to a GestureDetector and a ScaleGestureDetector,
 * both created with this object as their listener. Their callbacks scale or translate the matrix
 * and report taps, long presses, scrolls, flings and scale changes to the Callback. Screen points
 * are mapped back to image coordinates by inverting the matrix. setViewSize should run before
 * reset or setScale, because both shift the content by half the stored view width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class MatrixGestureListener implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    public interface Callback {
        void onSingleTap(ScreenPoint point, float x, float y);

        void onLongPress(ScreenPoint point, float x, float y);

        void onScrollStarted();

        void onScrollEnded();

        void onFlingStarted(float velocityX, float velocityY);

        void onScaled();

        void onPanned(float distanceX, float distanceY);
    }

    public final Callback callback;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    /**
     * Stored view size in pixels. It stays zero until setViewSize runs, which leaves the
     * horizontal shift in reset and setScale at zero.
     */
    public int viewWidth;
    public int viewHeight;
    public final Matrix matrix = new Matrix();
    /**
     * Pinch limits on the current scale. A pinch that would shrink below minScale or grow past
     * maxScale is ignored.
     */
    public float minScale = 0.1f;
    public float maxScale = 7f;
    /**
     * Base scale that reset applies. setScale sets it to the display scale divided by 2.1.
     */
    public float scale = 1f;
    /**
     * Scratch buffer for Matrix.getValues, reused on every scale event instead of allocating a new
     * array.
     */
    public final float[] matrixValues = new float[9];
    public Level2 zoomLevel = Level2.LEVEL_0;
    /**
     * While true, scroll gestures do not pan the matrix, and pinches zoom about the view centre
     * rather than about the fingers.
     */
    public boolean scrollDisabled = false;
    /**
     * Set by a double tap to block both detectors until the finger lifts, so the rest of the
     * double-tap sequence is dropped.
     */
    public boolean doubleTapped = false;
    public boolean scrolling = false;

    public Matrix getMatrix() {
        return matrix;
    }

    public Level2 getZoomLevel() {
        return zoomLevel;
    }

    public MatrixGestureListener(Context context, Callback callback) {
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);
        this.callback = callback;
    }

    public MatrixGestureListener(Context context, Callback callback, float minScale, float maxScale) {
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);
        this.callback = callback;
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    public ScreenPoint toImagePoint(float x, float y) {
        // Inverting maps a screen point back to untransformed coordinates. If the matrix cannot be
        // inverted, Matrix.invert returns false and leaves invertMatrix as the identity, so the
        // screen point comes back unchanged.
        Matrix invertMatrix = new Matrix();
        matrix.invert(invertMatrix);

        float[] coords = new float[2];
        invertMatrix.mapPoints(coords, new float[]{x, y});

        float imageX = coords[0];
        float imageY = coords[1];

        return ScreenPoint.of(imageX, imageY);
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void onTouch(MotionEvent event) {
        // On ACTION_UP the double-tap block is cleared and any active scroll is reported as ended,
        // all before the event reaches the detectors.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            doubleTapped = false;
            if (scrolling) {
                callback.onScrollEnded();
                scrolling = false;
            }
        }
        if (!doubleTapped) {
            gestureDetector.onTouchEvent(event);
            scaleDetector.onTouchEvent(event);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        callback.onSingleTap(toImagePoint(e.getX(), e.getY()), e.getX(), e.getY());
        return true;
    }

    public void setScrollAllowed(boolean state) {
        scrollDisabled = !state;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // Not used
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        callback.onFlingStarted(velocityX, velocityY);
        return false;
    }

    public void reset() {
        // Restores the base scale and shifts the content's left edge to mid-view. For a
        // 1080-pixel-wide view, the content starts at x 540.
        zoomLevel = Level2.LEVEL_0;
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate(viewWidth / 2f, 0f);
        updateZoomLevel();
        callback.onScaled();
    }

    private void updateZoomLevel() {
        matrix.getValues(matrixValues);
        // Scale magnitude is the length of the matrix's first column, sqrt(scaleX² + skewY²).
        // Below 0.2 gives LEVEL_2, below 0.65 gives LEVEL_1 and anything else gives LEVEL_0, so
        // 0.5 maps to LEVEL_1.
        float value = (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X] + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
        if (value < 0.2f) {
            zoomLevel = Level2.LEVEL_2;
        } else if (value < 0.65f) {
            zoomLevel = Level2.LEVEL_1;
        } else {
            zoomLevel = Level2.LEVEL_0;
        }
    }

    public void setScale(float displayScale) {
        // For example, a display scale of 3.15 gives a scale of 1.5.
        scale = displayScale / 2.1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(viewWidth / 2f, 0f);
        updateZoomLevel();
        callback.onScaled();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Uses the same zoom-level bands as updateZoomLevel, measured before this step's factor is
        // applied.
        matrix.getValues(matrixValues);
        float value = (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X] + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
        if (value < 0.2f) {
            zoomLevel = Level2.LEVEL_2;
        } else if (value < 0.65f) {
            zoomLevel = Level2.LEVEL_1;
        } else {
            zoomLevel = Level2.LEVEL_0;
        }
        // A pinch is dropped only when it pushes further past a limit. At scale 0.1 with minScale
        // 0.1, a factor below 1 is ignored, but a factor above 1 still zooms in.
        boolean exceedsMin = Math.abs(value) <= minScale && detector.getScaleFactor() < 1;
        boolean exceedsMax = Math.abs(value) >= maxScale && detector.getScaleFactor() > 1;
        if (!exceedsMin && !exceedsMax) {
            if (!scrollDisabled) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            } else {
                // With scrolling disabled, the zoom pivots on the view centre so the content does
                // not drift toward the fingers.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), viewWidth / 2f, viewHeight / 2f);
            }
            callback.onScaled();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Not used
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Blocks further detector input in onTouch until the next ACTION_UP.
        doubleTapped = true;
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        doubleTapped = false;
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        callback.onLongPress(toImagePoint(e.getX(), e.getY()), e.getX(), e.getY());
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A move of more than 3 pixels on either axis while scrolling is disabled re-enables
        // scrolling and reports the scroll start; smaller jitter is ignored. The translation is
        // negated because the detector reports distance as the previous position minus the current
        // one.
        if ((Math.abs(distanceX) > 3 || Math.abs(distanceY) > 3) && scrollDisabled) {
            callback.onScrollStarted();
            setScrollAllowed(true);
        }
        if (!scrollDisabled) {
            matrix.postTranslate(-distanceX, -distanceY);
            callback.onPanned(distanceX, distanceY);
            // Marks an active scroll so the next ACTION_UP sends onScrollEnded.
            scrolling = true;
        }
        return true;
    }
}
