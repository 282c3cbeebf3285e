package unnamed

import android.app.AlertDialog
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.preference.Preference

/**
 * Asks for and resets the current storage usage
 *
 * @property preference the preference connected to the storage usage
 * @property fragment the fragment on which the dialog opens
 */
class ShowResetStorageDialog(private val preference: Preference, private val fragment: SettingsFragment) : () -> Unit {

    override fun invoke() {
        showStorageDialog()
    }

    private fun showStorageDialog() {
        val (sizeString, unit) = StorageUsageManager.currentUsage()
        // The string is compared with "0" as text, so a zero usage shows no dialog at all.
        if (sizeString != "0") {
            val alertDialog = AlertDialog.Builder(
                preference.context
            )
                .setTitle(R.string.delete_storage_usage_title)
                .setMessage(fragment.getString(R.string.delete_storage_usage_message, sizeString, fragment.getString(unit.stringRes)))
                .setPositiveButton(R.string.ok) { _, _ ->
                    preference.summary = fragment.getString(R.string.settings_storage_remaining, "0", fragment.getString(MapTileCache.SizeUnit.BYTE.stringRes))
                    // The summary already reads zero bytes before the stored usage itself is
                    // reset.
                    StorageUsageManager.reset()
                }
                .setNegativeButton(R.string.no, null)
            alertDialog.show()
        }
    }
}
