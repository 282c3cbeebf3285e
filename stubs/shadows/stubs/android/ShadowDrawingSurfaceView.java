package stubs.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for the device's drawing surface behind a SurfaceView, which Robolectric leaves out (its holder has no
 * surface and locks no canvas). As on a device, the surface is created once the attached view is laid out with a
 * size (surfaceCreated, then surfaceChanged with that size), changes with the view's size and is destroyed when the
 * view leaves the window; while it exists it is valid and locks a canvas on a bitmap of the view's size (in native
 * graphics, as the start command runs). A posted frame is what the view shows: drawing the view (a screenshot) draws
 * the last posted frame.
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {
    private volatile boolean created;
    private int width;
    private int height;
    private Bitmap shown;
    private Bitmap back;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return created;
            }
        };

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, width, height);
        }

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public Canvas lockHardwareCanvas() {
            return lockCanvas(null);
        }

        @Override
        public synchronized Canvas lockCanvas(Rect dirty) {
            if (!created) return null;
            // legacy graphics (the tests' default mode) draw no pixels and fail on rects beyond a bitmap's edge
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) return new Canvas();
            if (back == null || back.getWidth() != width || back.getHeight() != height) {
                back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(back);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            Bitmap posted = back;
            back = shown;
            shown = posted;
            realView.postInvalidate();
        }
    };

    private final ViewTreeObserver.OnPreDrawListener surfaceUpdater = () -> {
        updateSurface();
        return true;
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        realView.getViewTreeObserver().addOnPreDrawListener(surfaceUpdater);
        realView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                view.getViewTreeObserver().removeOnPreDrawListener(surfaceUpdater);
                if (created) {
                    created = false;
                    for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                        callback.surfaceDestroyed(holder);
                    }
                }
            }
        });
    }

    /** Draws the last posted frame where the view is (a SurfaceView draws nothing itself, only dispatches). */
    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        Bitmap frame = shown;
        if (frame != null) {
            canvas.drawBitmap(frame, 0, 0, null);
        }
    }

    private void updateSurface() {
        int w = realView.getWidth();
        int h = realView.getHeight();
        if (w <= 0 || h <= 0 || (created && w == width && h == height)) return;
        width = w;
        height = h;
        SurfaceHolder.Callback[] callbacks = holder.getCallbacks().toArray(new SurfaceHolder.Callback[0]);
        if (!created) {
            created = true;
            for (SurfaceHolder.Callback callback : callbacks) callback.surfaceCreated(holder);
        }
        for (SurfaceHolder.Callback callback : callbacks) callback.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
    }
}
