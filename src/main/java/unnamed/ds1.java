/*
 * Sets optional menu item properties on any MenuItem. An lx2 takes the value through its own
 * setter. Any other item uses the platform setter in nested a on API level 26 and above; below
 * that, the call does nothing. Nested a holds the platform getters and setters these helpers rely
 * on.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.MenuItem;

public final class ds1 {
    public static MenuItem a(MenuItem menuItem, p2 supportMenuItem) {
        // Only an lx2 is wrapped through its a(supportMenuItem); any other item comes back
        // unchanged.
        return menuItem instanceof lx2 ? ((lx2) menuItem).a(supportMenuItem) : menuItem;
    }

    /**
     * alphaModifiers are KeyEvent meta-state flags combined with the shortcut character.
     */
    public static void b(MenuItem item, char alphaChar, int alphaModifiers) {
        if (item instanceof lx2) {
            ((lx2)item).setAlphabeticShortcut(alphaChar, alphaModifiers);
        } else {
            // The platform MenuItem has the two-argument shortcut setters, content description,
            // icon tint and tooltip only from API level 26, so older items are left unchanged.
            if (Build.VERSION.SDK_INT >= 26) {
                a.g(item, alphaChar, alphaModifiers);
            }
        }
    }

    public static void c(MenuItem item, CharSequence contentDescription) {
        if (item instanceof lx2) {
            ((lx2) item).setContentDescription(contentDescription);
        } else if (Build.VERSION.SDK_INT >= 26) {
            a.h(item, contentDescription);
        }
    }

    public static void d(MenuItem item, ColorStateList iconTintList) {
        if (item instanceof lx2) {
            ((lx2) item).setIconTintList(iconTintList);
        } else if (Build.VERSION.SDK_INT >= 26) {
            a.i(item, iconTintList);
        }
    }

    public static void e(MenuItem item, PorterDuff.Mode iconTintMode) {
        if (item instanceof lx2) {
            ((lx2) item).setIconTintMode(iconTintMode);
        } else if (Build.VERSION.SDK_INT >= 26) {
            a.j(item, iconTintMode);
        }
    }

    /**
     * Same routing as b for the numeric shortcut; numericModifiers are KeyEvent meta-state flags
     * too.
     */
    public static void f(MenuItem item, char numericChar, int numericModifiers) {
        if (item instanceof lx2) {
            ((lx2) item).setNumericShortcut(numericChar, numericModifiers);
        } else if (Build.VERSION.SDK_INT >= 26) {
            a.k(item, numericChar, numericModifiers);
        }
    }

    public static void g(MenuItem item, CharSequence tooltipText) {
        if (item instanceof lx2) {
            ((lx2) item).setTooltipText(tooltipText);
        } else if (Build.VERSION.SDK_INT >= 26) {
            a.m(item, tooltipText);
        }
    }

    /**
     * Every method here calls a MenuItem method added in API level 26; call them only behind that
     * check, as the outer methods do.
     */
    public static class a {
        public static int a(MenuItem object) {
            return object.getAlphabeticModifiers();
        }

        public static CharSequence b(MenuItem object) {
            return object.getContentDescription();
        }

        public static ColorStateList c(MenuItem object) {
            return object.getIconTintList();
        }

        public static PorterDuff.Mode d(MenuItem object) {
            return object.getIconTintMode();
        }

        public static int e(MenuItem object) {
            return object.getNumericModifiers();
        }

        public static CharSequence f(MenuItem object) {
            return object.getTooltipText();
        }

        public static MenuItem g(MenuItem object, char c, int n) {
            return object.setAlphabeticShortcut(c, n);
        }

        public static MenuItem h(MenuItem object, CharSequence charSequence) {
            return object.setContentDescription(charSequence);
        }

        public static MenuItem i(MenuItem object, ColorStateList colorStateList) {
            return object.setIconTintList(colorStateList);
        }

        public static MenuItem j(MenuItem object, PorterDuff.Mode mode) {
            return object.setIconTintMode(mode);
        }

        public static MenuItem k(MenuItem object, char c, int n) {
            return object.setNumericShortcut(c, n);
        }

        /**
         * Sets numeric and alphabetic shortcuts with their modifiers in one call.
         */
        public static MenuItem l(MenuItem object, char numericChar, char alphaChar, int numericModifiers, int alphaModifiers) {
            return object.setShortcut(numericChar, alphaChar, numericModifiers, alphaModifiers);
        }

        public static MenuItem m(MenuItem object, CharSequence charSequence) {
            return object.setTooltipText(charSequence);
        }
    }
}
