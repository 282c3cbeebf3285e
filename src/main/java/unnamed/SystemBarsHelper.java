/*
 * Colours a window's status and navigation bars and sets each bar's light-appearance flag through
 * the WindowInsetsHelper controller. With useDarkIfNeeded set, decor fitting is turned off and
 * both bars go transparent, except that below API 27 the navigation bar keeps the theme colour at
 * alpha 128. Otherwise the bars take the theme's statusBarColor and navigationBarColor. The
 * caller's colours, replaced by the theme background when missing, serve only the light-appearance
 * decision.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

public class SystemBarsHelper {

    public static void applyBarColors(final Window window, boolean useDarkIfNeeded, Integer statusBarColor, Integer navigationBackColor) {
        // A colour of 0 is treated like null, as no colour given.
        final boolean statusUnspecified = statusBarColor == null || statusBarColor == 0;
        final boolean navigationUnspecified = navigationBackColor == null || navigationBackColor == 0;

        if(statusUnspecified || navigationUnspecified) {
            // if either colour is unspecified, fall back to the theme's background colour
            final int defaultBarColor = ThemeColors.resolveColor(window.getContext(), android.R.attr.colorBackground, 0xFF000000);

            statusBarColor = statusUnspecified ? defaultBarColor : statusBarColor;
            navigationBackColor = navigationUnspecified ? defaultBarColor : navigationBackColor;
        }

        WindowInsetsHelper.setDecorFitsSystemWindows(window, !useDarkIfNeeded);

        // Resolved bar colours depend only on the theme and useDarkIfNeeded; the caller's colours
        // feed only the light-appearance choice below.
        final int statusBarColorResolved = statusBarColor(window.getContext(), useDarkIfNeeded);
        final int navigationBarColorResolved = navigationBarColor(window.getContext(), useDarkIfNeeded);
        window.setStatusBarColor(statusBarColorResolved);
        window.setNavigationBarColor(navigationBarColorResolved);

        setStatusBarLight(window, shouldUseLightIcons(statusBarColorResolved, ThemeColors.isLightColor(statusBarColor)));
        setNavigationBarLight(window, shouldUseLightIcons(navigationBarColorResolved, ThemeColors.isLightColor(navigationBackColor)));
    }

    @TargetApi(21)
    public static int statusBarColor(Context context, boolean useDarkIfNeeded) {
        return useDarkIfNeeded ? Color.TRANSPARENT : ThemeColors.resolveColor(context, android.R.attr.statusBarColor, 0xFF000000);
    }

    @TargetApi(21)
    public static int navigationBarColor(Context context, boolean useDarkIfNeeded) {
        if(useDarkIfNeeded && Build.VERSION.SDK_INT < 27) {
            return ColorHelper.setAlpha(ThemeColors.resolveColor(context, android.R.attr.navigationBarColor, 0xFF000000), 128);
        } else if(useDarkIfNeeded) {
            return Color.TRANSPARENT;
        } else {
            return ThemeColors.resolveColor(context, android.R.attr.navigationBarColor, 0xFF000000);
        }
    }

    public static void setNavigationBarLight(Window window, boolean useLightIcons) {
        WindowInsetsHelper.getController(window, window.getDecorView()).setLightNavigationBars(useLightIcons);
    }

    public static void setStatusBarLight(Window window, boolean useLightIcons) {
        SystemBarColorHelper systemBarsIconHelper = WindowInsetsHelper.getController(window, window.getDecorView());
        systemBarsIconHelper.setLightStatusBars(useLightIcons);
    }

    public static boolean shouldUseLightIcons(int backgroundColorResolved, boolean useBarColorForIcons) {
        // True when the resolved colour is light, or when it is exactly 0 and the caller's colour
        // is light, so a transparent bar borrows the requested colour's lightness.
        return ThemeColors.isLightColor(backgroundColorResolved) || (backgroundColorResolved == 0 && useBarColorForIcons);
    }

}
