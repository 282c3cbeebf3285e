package unnamed

import android.content.SharedPreferences

/**
 * Applies changed sensor colours to the stored fields.
 */
object SensorColors {

    /**
     * Marks every field of every project as needing a rescale for [sensorType], so it is drawn
     * again with the new colours.
     */
    @JvmStatic
    fun save(preferences: SharedPreferences, sensorType: SensorType) {
        ProjectManager2.getAllProjectOverviewData(RescaleFlagResetter(preferences, sensorType))
    }
}
