/*
 * Static drawable helpers: centering an overlay on a base drawable, tint setup, adding the checked
 * state to a state array, setting outlines per API level and building tint color filters. The
 * methods share no state, and each works only on its arguments.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.Gravity;

import java.util.Arrays;

public final class DrawableUtils {
    /**
     * When either drawable is null the other is returned unchanged, and no LayerDrawable is built.
     */
    public static Drawable overlayDrawable(Drawable baseDrawable, Drawable overlayDrawable) {
        if (baseDrawable == null) {
            return overlayDrawable;
        } else if (overlayDrawable == null) {
            return baseDrawable;
        } else {
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{baseDrawable, overlayDrawable});

            int width;
            int height;
            // An overlay with an unknown (-1) intrinsic size takes the base size, and one that
            // fits keeps its own size. A larger one is scaled to fit while keeping its aspect.
            // Example: overlay 80x80 on base 100x50 has aspect 1, below the base's 2, so height is
            // 50 and width 50; overlay 200x50 on 100x100 has aspect 4, so width is 100 and height
            // 25.
            if (overlayDrawable.getIntrinsicWidth() != -1 && overlayDrawable.getIntrinsicHeight() != -1) {
                if (overlayDrawable.getIntrinsicWidth() <= baseDrawable.getIntrinsicWidth() && overlayDrawable.getIntrinsicHeight() <= baseDrawable.getIntrinsicHeight()) {
                    width = overlayDrawable.getIntrinsicWidth();
                    height = overlayDrawable.getIntrinsicHeight();
                } else {
                    float overlayAspect = (float)overlayDrawable.getIntrinsicWidth() / (float)overlayDrawable.getIntrinsicHeight();
                    float baseAspect = (float)baseDrawable.getIntrinsicWidth() / (float)baseDrawable.getIntrinsicHeight();
                    if (overlayAspect >= baseAspect) {
                        width = baseDrawable.getIntrinsicWidth();
                        height = (int)((float)width / overlayAspect);
                    } else {
                        height = baseDrawable.getIntrinsicHeight();
                        width = (int)((float)height * overlayAspect);
                    }
                }
            } else {
                width = baseDrawable.getIntrinsicWidth();
                height = baseDrawable.getIntrinsicHeight();
            }

            // Only the overlay at layer 1 is sized and centered; the base layer keeps the
            // LayerDrawable's full bounds.
            layerDrawable.setLayerSize(1, width, height);
            layerDrawable.setLayerGravity(1, Gravity.CENTER);
            return (Drawable)layerDrawable;
        }
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList tintList, PorterDuff.Mode tintMode, boolean forceMutate) {
        if (drawable == null) {
            return null;
        } else {
            if (tintList != null) {
                // This branch replaces the drawable with the result of eg0.r(...).mutate(), so
                // callers must keep the returned drawable.
                drawable = eg0.r(drawable).mutate();
                if (tintMode != null) {
                    eg0.p(drawable, tintMode);
                }
            } else if (forceMutate) {
                drawable.mutate();
            }

            return drawable;
        }
    }

    public static int[] withCheckedState(int[] state) {
        // The scan stops at the checked state, returning the input, or at the first 0 slot, which
        // is filled in a copy. If neither is found the copy is one longer. Example: {x, 0, 0}
        // gives {x, checked, 0}, and {x, y} gives {x, y, checked}. The input array is never
        // written.
        for(int i = 0; i < state.length; ++i) {
            if (state[i] == android.R.attr.state_checked) {
                return state;
            }
            if (state[i] == 0) {
                int[] copy = (int[])state.clone();
                copy[i] = android.R.attr.state_checked;
                return copy;
            }
        }
        int[] copy = Arrays.copyOf(state, state.length + 1);
        copy[state.length] = android.R.attr.state_checked;
        return copy;

    }

    public static void setOutlineConvexPath(Outline outline, Path outlinePath) {
        // From R on, any path is set. On Q, a rejected path's IllegalArgumentException is dropped
        // and the outline stays as it was. Below Q, a non-convex path is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outline.setPath(outlinePath);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                outline.setConvexPath(outlinePath);
            }
            catch (IllegalArgumentException ignored) {}
        } else if (outlinePath.isConvex()) {
            outline.setConvexPath(outlinePath);
        }
    }

    public static PorterDuffColorFilter createTintColorFilter(Drawable drawable, ColorStateList tintList, PorterDuff.Mode tintMode) {
        if (tintList != null && tintMode != null) {
            // Picks the color for the drawable's current state, falling back to 0 when the list
            // has no match.
            int color = tintList.getColorForState(drawable.getState(), 0);
            return new PorterDuffColorFilter(color, tintMode);
        } else {
            return null;
        }
    }

    // Same as tintDrawable, without forcing a mutate when no tint list is given.
    public static Drawable tintDrawableDefault(Drawable drawable, ColorStateList tintList, PorterDuff.Mode tintMode) {
        return tintDrawable(drawable, tintList, tintMode, false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setRippleRadius(RippleDrawable drawable, int radius) {
        drawable.setRadius(radius);
    }
}
