package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import androidx.core.content.ContextCompat;

/**
 * Backgrounds for clickable rows and items, built from color resources and the theme.
 */
public final class ResourceCompat {

    public static final ResourceCompat INSTANCE = new ResourceCompat();
    public static final ResourceCompat backgrounds = INSTANCE;

    private ResourceCompat() {
    }

    /** A background filled with a color resource; a color state list keeps its states. */
    public Drawable getDrawable(Context context, int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColorStateList(context, colorRes));
        return drawable;
    }

    /** A background in the normal color that turns to the pressed color while touched and the focused color while focused. */
    public Drawable createBackground(Context context, int normalColor, int pressedColor, int focusedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(ContextCompat.getColor(context, pressedColor)));
        drawable.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(ContextCompat.getColor(context, focusedColor)));
        drawable.addState(new int[0], new ColorDrawable(ContextCompat.getColor(context, normalColor)));
        return drawable;
    }

    /** The theme's background for selectable list items (ripple or highlight on touch). */
    public Drawable getItemBackground(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        return ContextCompat.getDrawable(context, value.resourceId);
    }
}
