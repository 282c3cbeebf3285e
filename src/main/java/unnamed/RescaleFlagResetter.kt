package unnamed

import android.content.SharedPreferences

/**
 * Marks the fields of the given projects as needing a rescale
 *
 * @property preferences the preferences from the app to change the flags in
 * @property sensorType the sensor types of the fields to be rescaled
 */
class RescaleFlagResetter(private val preferences: SharedPreferences, private val sensorType: SensorType) : (List<ProbeBundle>) -> Unit {

    override fun invoke(projects: List<ProbeBundle>) {
        markFieldsForRescale(projects)
    }

    /**
     * Mark fields for rescale
     */
    private fun markFieldsForRescale(projects: List<ProbeBundle>) {
        for (project in projects) {
            for (sensorByField in project.probeList) {
                Logger2.info("Reinit for field " + sensorByField.field.name)
                val edit = preferences.edit()
                // One editor per field, each applied separately. With sensor type GPS the key is
                // "NEEDS_RESCALEGPS" plus the field uuid. Flags are only ever set to true here.
                edit.putBoolean("NEEDS_RESCALE" + sensorType.name + sensorByField.field.uuid, true).apply()
            }
        }
    }
}
