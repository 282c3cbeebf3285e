/*
 * Static facade over view transform and transition helpers. The class initializer picks one
 * implementation by SDK level (API 29 and up, or a legacy one), and the forwarding methods all
 * delegate to it. Two Property objects let property animators drive transition alpha and clip
 * bounds through those same helpers.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

public class ViewTransformUtils {

    public final static Property<View, Float> TRANSLATION_ALPHA;

    public final static Property<View, Rect> CLIP_BOUNDS;

    /**
     * Chosen once in the static block; reassigning it redirects every forwarding method.
     */
    public static ViewTransformImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new ViewTransformImplApi29();
        } else {
            impl = new ViewTransformImplLegacy();
        }

        // Reads and writes transition alpha through impl, so animating this property changes the
        // view's transition alpha.
        TRANSLATION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha") {
            public Float get(View view) {
                return ViewTransformUtils.getTransitionAlpha(view);
            }

            public void set(View view, Float alpha) {
                ViewTransformUtils.setTransitionAlpha(view, alpha);
            }
        };
        // Delegates to ViewCompat.getClipBounds and ViewCompat.setClipBounds.
        CLIP_BOUNDS = new Property<View, Rect>(Rect.class, "clipBounds") {
            public Rect get(View view) {
                return ViewCompat.getClipBounds(view);
            }

            public void set(View view, Rect clipBounds) {
                ViewCompat.setClipBounds(view, clipBounds);
            }
        };

    }

    public static void clearTransform(View view) {
        impl.clearTransform(view);

    }

    /**
     * Builds a new wrapper on each call, so two calls for the same view return distinct objects.
     */
    public static ViewOverlay getOverlay(View view) {
        return new ViewOverlayWrapper(view);
    }

    public static float getTransitionAlpha(View view) {
        return impl.getTransitionAlpha(view);
    }

    public static ViewWindowId getWindowId(View view) {
        // Also a new wrapper per call.
        return new ViewWindowToken(view);
    }

    public static void clearNonTransformAlpha(View view) {
        impl.clearNonTransformAlpha(view);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        impl.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    public static void setTransitionAlpha(View view, float alpha) {
        impl.setTransitionAlpha(view, alpha);

    }

    public static void setTransitionVisibility(View view, int visibility) {
        impl.setTransitionVisibility(view, visibility);

    }

    public static void transformMatrixToGlobal(View view, Matrix matrix) {
        impl.transformMatrixToGlobal(view, matrix);

    }

    public static void transformMatrixToLocal(View view, Matrix matrix) {
        impl.transformMatrixToLocal(view, matrix);

    }
}
