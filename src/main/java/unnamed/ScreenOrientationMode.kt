package unnamed

import android.content.pm.ActivityInfo

/**
 * Screen orientation setting; [value] is the ActivityInfo orientation constant.
 */
enum class ScreenOrientationMode(val value: Int, val stringResource: Int) {
    AUTO(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, R.string.orientation_auto),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, R.string.orientation_portrait),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, R.string.orientation_landscape)
}
