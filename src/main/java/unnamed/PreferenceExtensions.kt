package unnamed

import androidx.preference.Preference

/**
 * Runs [block] when the preference is clicked; the click counts as handled.
 */
fun Preference.onClick(block: () -> Unit) {
    setOnPreferenceClickListener {
        block()
        true
    }
}

/**
 * Runs [block] with the new value as text when the user changes the preference. With
 * [updatePreference] the new value is stored, without it the change is rejected.
 */
fun Preference.onValueChanged(updatePreference: Boolean = true, block: (Preference, String?) -> Unit) {
    setOnPreferenceChangeListener { preference, newValue ->
        block(preference, newValue?.toString())
        updatePreference
    }
}
