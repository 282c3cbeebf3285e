package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

/**
 * Makes the backgrounds of list items, buttons and spinners: a fill color that darkens while pressed or
 * focused (so items stay usable with a hardware keyboard).
 */
public final class BackgroundFactory {
    public static final BackgroundFactory INSTANCE = new BackgroundFactory();
    public static final BackgroundFactory instance = INSTANCE;
    public static final BackgroundFactory Companion = INSTANCE;

    private static final int[] PRESSED = { android.R.attr.state_pressed };
    private static final int[] FOCUSED = { android.R.attr.state_focused };
    private static final int[] SELECTED = { android.R.attr.state_selected };

    private BackgroundFactory() {
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color) == 0 ? 0x40 : Color.alpha(color), hsv);
    }

    private static StateListDrawable states(Drawable normal, Drawable highlight) {
        StateListDrawable states = new StateListDrawable();
        states.addState(PRESSED, highlight);
        states.addState(FOCUSED, highlight);
        states.addState(SELECTED, highlight);
        states.addState(new int[0], normal);
        return states;
    }

    /** A background of the color resource that darkens while pressed, focused or selected. */
    public static Drawable createBackground(Context context, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        return states(new ColorDrawable(color), new ColorDrawable(darker(color)));
    }

    /** A transparent background that shows a shade while pressed, focused or selected. */
    public static Drawable createBackground(Context context) {
        return states(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(0x40000000));
    }

    public static Drawable createDrawable(Context context) {
        return createBackground(context);
    }

    public static Drawable create(Context context, int colorRes) {
        return createBackground(context, colorRes);
    }

    /** A background filled with one color, in a second color while pressed, focused or selected, with a border. */
    public static Drawable create(Context context, int colorRes, int highlightRes, int borderRes) {
        int border = ContextCompat.getColor(context, borderRes);
        int strokeWidth = FieldGeoUtils.dpToPx(1);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(ContextCompat.getColor(context, colorRes));
        normal.setStroke(strokeWidth, border);
        GradientDrawable highlight = new GradientDrawable();
        highlight.setColor(ContextCompat.getColor(context, highlightRes));
        highlight.setStroke(strokeWidth, border);
        return states(normal, highlight);
    }

    /** For a color resource the background of that color, else the drawable resource itself. */
    public static Drawable getDrawable(Context context, int resId) {
        if ("color".equals(context.getResources().getResourceTypeName(resId))) {
            return createBackground(context, resId);
        }
        return ContextCompat.getDrawable(context, resId);
    }
}
