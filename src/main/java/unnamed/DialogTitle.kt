package unnamed

import android.app.Activity
import android.app.AlertDialog
import androidx.preference.Preference

/**
 * A small dialog with [title] and [message] that opens when the preference it is attached to is
 * clicked.
 */
class DialogTitle(private val activity: Activity, private val title: String, private val message: String) {

    fun attachTo(preference: Preference) {
        preference.setOnPreferenceClickListener {
            AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show()
            true
        }
    }
}
