package unnamed

import androidx.preference.Preference
import com.microsoft.appcenter.distribute.Distribute

/**
 * Passes a changed preference value on to [Distribute]
 */
object DistributeToggleHandler : (Preference, String?) -> Unit {
    override fun invoke(preference: Preference, changedProperty: String?) {
        applyDistributeSetting(preference, changedProperty)
    }

    /**
     * Apply the distribute setting from the changed preference value
     *
     * @param preference the changed preference
     * @param changedProperty the new value of the preference, parsed as a boolean
     */
    private fun applyDistributeSetting(preference: Preference, changedProperty: String?) {
        // A null value leaves Distribute untouched; toBoolean gives true only for "true" in any
        // case, so other text passes false.
        changedProperty?.let {
            Distribute.setEnabled(it.toBoolean())
        }
    }
}
