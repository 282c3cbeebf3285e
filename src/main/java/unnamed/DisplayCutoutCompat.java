/*
 * Wraps a platform DisplayCutout so callers can read safe insets on any API level. On API 28 and
 * above, each inset getter delegates through the nested Api28Impl; below that, it returns 0.
 * Equality and hash code depend only on the wrapped cutout. The create factory maps a null cutout
 * to null instead of wrapping it.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;

import java.util.List;

public final class DisplayCutoutCompat {

    public final DisplayCutout cutout;

    public DisplayCutoutCompat(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    public int getSafeInsetBottom() {
        return Build.VERSION.SDK_INT >= 28 ? Api28Impl.getBottomInset(this.cutout) : 0;
    }

    public int getSafeInsetLeft() {
        return Build.VERSION.SDK_INT >= 28 ? Api28Impl.getLeftInset(this.cutout) : 0;
    }

    public int getSafeInsetRight() {
        return Build.VERSION.SDK_INT >= 28 ? Api28Impl.getRightInset(this.cutout) : 0;
    }

    public int getSafeInsetTop() {
        return Build.VERSION.SDK_INT >= 28 ? Api28Impl.getTopInset(this.cutout) : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && DisplayCutoutCompat.class == other.getClass()) {
            DisplayCutoutCompat otherCompat = (DisplayCutoutCompat) other;
            // Two wrappers are equal when their wrapped cutouts compare equal, not only when they
            // hold the same instance.
            return ObjectsHelper.equals(this.cutout, otherCompat.cutout);
        } else {
            return false;
        }
    }

    public static DisplayCutoutCompat create(DisplayCutout cutout) {
        // Callers get null rather than a wrapper around null, so a non-null wrapper built here
        // always holds a cutout.
        return cutout == null ? null : new DisplayCutoutCompat(cutout);
    }

    @Override
    public int hashCode() {
        // This agrees with equals: wrappers of equal cutouts hash alike, and a null cutout hashes
        // to 0.
        return this.cutout == null ? 0 : this.cutout.hashCode();
    }

    @Override
    public String toString() {
        return "DisplayCutoutCompat{" + this.cutout + "}";
    }

    /**
     * Groups the calls to API 28 cutout methods so they are reached only after the SDK checks in
     * the outer getters.
     */
    public static class Api28Impl {

        public static int getBottomInset(DisplayCutout cutout) {
            return cutout.getSafeInsetBottom();
        }

        public static int getLeftInset(DisplayCutout cutout) {
            return cutout.getSafeInsetLeft();
        }

        public static int getRightInset(DisplayCutout cutout) {
            return cutout.getSafeInsetRight();
        }

        public static int getTopInset(DisplayCutout cutout) {
            return cutout.getSafeInsetTop();
        }

        public static List<Rect> getBoundingRects(DisplayCutout cutout) {
            return cutout.getBoundingRects();
        }

        public static DisplayCutout createCutout(Rect safeInsets, List<Rect> boundingRects) {
            // The helper is initialized before the cutout is built, so this order must stay.
            CutoutHelper.ensureInitialized();
            return CutoutCompatApi.create(safeInsets, boundingRects);
        }
    }
}
