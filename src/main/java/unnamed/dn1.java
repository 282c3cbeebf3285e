/*
 * Static helpers that read styled attribute values from a TypedArray or an h63, plus two checks of
 * the system font scale. Each reader prefers a value reached through the attribute's resource id
 * and falls back to the array's own getter.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class dn1 {
    public static ColorStateList a(
            Context context, h63 array, int index) {
        // Only a present attribute with a nonzero resource id goes through h7.a; a null result
        // there also falls back to array.c.
        if (array.s(index)) {
            final int resourceId = array.n(index, 0);
            if (resourceId != 0) {
                ColorStateList value = h7.a(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return array.c(index);
    }

    public static ColorStateList b(
            Context context, TypedArray array, int index) {
        if (array.hasValue(index)) {
            final int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = h7.a(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        // Same order as in a, using the platform TypedArray calls; the fallback also reads colors
        // given directly rather than as a resource.
        return array.getColorStateList(index);
    }

    public static int c(
            Context context,
            TypedArray array,
            int index,
            int defaultDimension) {
        TypedValue value = new TypedValue();
        // A TYPE_ATTRIBUTE value refers to a theme attribute, so it is resolved against the
        // context's theme; any other value is read directly. The temporary array is recycled
        // before returning.
        if (array.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            TypedArray remote = context.getTheme().obtainStyledAttributes(new int[] {value.data});
            int ret = remote.getDimensionPixelSize(0, defaultDimension);
            remote.recycle();
            return ret;
        } else {
            return array.getDimensionPixelSize(index, defaultDimension);
        }
    }

    public static Drawable d(
            Context context, TypedArray typedArray, int rippleColor) {
        if (typedArray.hasValue(rippleColor)) {
            final int resourceId = typedArray.getResourceId(rippleColor, 0);
            if (resourceId != 0) {
                Drawable value = h7.b(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return typedArray.getDrawable(rippleColor);
    }

    public static c43 f(
            Context context, TypedArray typedArray, int textAppearance) {
        // Returns null when the attribute is missing or has no resource id.
        if (typedArray.hasValue(textAppearance)) {
            final int resourceId = typedArray.getResourceId(textAppearance, 0);
            if (resourceId != 0) {
                return new c43(context, resourceId);
            }
        }
        return null;
    }

    public static int e(
            TypedArray array,
            int index,
            int fallbackIndex) {
        // Returns an index, not a value: index when the array holds that attribute, otherwise
        // fallbackIndex for the caller to read instead.
        if (array.hasValue(index)) {
            return index;
        }
        return fallbackIndex;
    }

    public static boolean g(Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        // True from a font scale of 1.3 upward; h uses 2.0.
        return configuration.fontScale >= 1300f / 1000f;
    }

    public static boolean h(Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontScale >= 2000f /1000f;
    }
}
