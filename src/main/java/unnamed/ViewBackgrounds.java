/*
 * Static helpers that pick a background implementation by numeric id and pass elevation values to
 * a view's background when it is an ElevationDrawable. Views with any other background are left
 * untouched.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBackgrounds {
    public static ViewBackground create(int backgroundId) {
        // 0 gives a flat background and 1 an elevated one; any other id, negatives included, falls
        // back to createDefault, which is also flat.
        switch (backgroundId) {
            case 0:
                return new FlatBackground();
            case 1:
                return new ElevatedBackground();
            default:
                return createDefault();
        }
    }

    public static ViewBackground createDefault() {
        return new FlatBackground();
    }

    /**
     * Sets the drawable's own elevation to the given value, whereas refreshElevation copies the
     * view's elevation.
     */
    public static void setElevation(View target, float elevation) {
        Drawable background = target.getBackground();
        if (background instanceof ElevationDrawable) {
            ((ElevationDrawable) background).setElevation(elevation);
        }
    }

    public static void refreshElevation(View target) {
        Drawable background = target.getBackground();
        if (background instanceof ElevationDrawable) {
            ElevationDrawable ed = (ElevationDrawable) background;
            applyElevation(target, ed);
        }
    }

    public static void applyElevation(View target, ElevationDrawable background) {
        // When elevation is disabled on the drawable, the view's elevation is not read and nothing
        // changes.
        if (background.isElevationEnabled()) {
            float elevation = ElevationUtils.getElevation(target);
            background.setViewElevation(elevation);
        }
    }

    public static BackgroundHelper createHelper() {
        // Returns a new helper on every call; nothing is cached.
        return new BackgroundHelper();
    }
}
