/*
 * Reads screen and dialog layout facts from a Context's resources: a size class from the current
 * configuration in dp, a dialog width capped at a maximum unless the dual-pane flag is set, and a
 * few raw metrics.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;

public class ScreenConfig {

    public Context context;

    public ScreenConfig(Context context) {
        this.context = context;
    }

    /**
     * @return always {@code true}
     */
    public boolean isEnabledByDefault() {
        return true;
    }

    public int getScreenSizeClass() {
        Configuration configuration = context.getResources().getConfiguration();
        int currentWidthDp = configuration.screenWidthDp;
        int currentHeightDp = configuration.screenHeightDp;
        int SCREEN_SIZE_SMALL = 2;
        int SCREEN_SIZE_NORMAL = 3;
        int SCREEN_SIZE_LARGE = 4;
        int SCREEN_SIZE_CUSTOM = 5;
        // A width or smallest width above 600 dp gives class 5; for example, 700 x 400 dp returns
        // 5 here.
        if (configuration.smallestScreenWidthDp > 600 || currentWidthDp > 600 ||
                currentWidthDp > 960 && currentHeightDp > 720 ||
                currentWidthDp > 720 && currentHeightDp > 960) {
            return SCREEN_SIZE_CUSTOM;
        }
        // A width under 500 dp gives 2 below 360 dp and 3 otherwise, so 320 gives 2 and 400 gives
        // 3. A width from 500 to 600 dp falls through to 4.
        if (currentWidthDp < 500 && (currentWidthDp <= 640 || currentHeightDp <= 480) &&
                (currentWidthDp <= 480 || currentHeightDp <= 640)) {
            if (currentWidthDp < 360) {
                return SCREEN_SIZE_SMALL;
            }
            return SCREEN_SIZE_NORMAL;
        }
        return SCREEN_SIZE_LARGE;
    }

    public int getLayoutWidth() {
        TypedArray a = context.obtainStyledAttributes(null,
                StyleableIds.ATTRS, AttrIds.dialogPreferenceStyle, 0);
        // The value may be a pixel size or a negative MATCH_PARENT or WRAP_CONTENT constant;
        // Math.min below leaves such negatives unchanged.
        int width = a.getLayoutDimension(StyleableIds.LAYOUT_WIDTH_INDEX, 0);

        Resources res = context.getResources();
        if (!isDualPane()) {
            width = Math.min(width, res.getDimensionPixelSize(DimenIds.maxWidth));
        }

        // The TypedArray is recycled only after the width has been read from it.
        a.recycle();

        return width;
    }

    public static ScreenConfig from(Context context) {
        return new ScreenConfig(context);
    }

    public boolean isTargetSdkBelow14() {
        return context.getApplicationInfo().targetSdkVersion < 14;
    }

    public int getHalfScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public int getFixedWidth() {
        return context.getResources().getDimensionPixelSize(DimenIds.fixedWidth);
    }

    public boolean isDualPane() {
        return context
                .getResources()
                .getBoolean(BoolIds.dialogLayout);
    }

}
