package unnamed

import androidx.preference.PreferenceManager
import de.prinotro.eva4mobile.common.PrinotroApp

/**
 * The storage usage counted by the app, kept in bytes in the default preferences.
 */
object StorageUsageManager {
    private const val KEY_STORAGE_USAGE = "key_storage_usage_bytes"

    private fun preferences() = PreferenceManager.getDefaultSharedPreferences(PrinotroApp.instance)

    /**
     * The counted usage as a number text and its unit.
     */
    @JvmStatic
    fun currentUsage(): Pair<String, MapTileCache.SizeUnit> =
        MapTileCache.format(preferences().getLong(KEY_STORAGE_USAGE, 0L))

    @JvmStatic
    fun reset() {
        preferences().edit().putLong(KEY_STORAGE_USAGE, 0L).apply()
    }
}
