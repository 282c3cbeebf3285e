package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Handles chosen export options for a recovered record
 *
 * @property fragment The fragment to which the export option handler is hooked up
 * @property recoveryResult The data that have been recovered
 * @property context The current context
 */
class ExportOptionHandler(private val fragment: SettingsFragment, private val recoveryResult: DataRecovery.Result.Success, private val context: Context) : (ExportOption2) -> Unit {
    override fun invoke(invoke: ExportOption2) {
        onOptionChosen(invoke)
    }

    /**
     * Choose export option based on selection from list
     *
     * @param chosenOption the list item selected
     */
    private fun onOptionChosen(chosenOption: ExportOption2) {
        // A chosen option is ignored once the fragment has no activity, is finishing or is being
        // removed, since later steps need the fragment.
        if (fragment.activity == null || fragment.activity!!.isFinishing || fragment.isRemoving) {
            return
        }

        if (chosenOption is ExportOption2.LocalStorage) {
            // Copy the recovery file into the storage directory under a free name if it is not there yet
            if (!File(AppStorage2.storageDirectory().path + File.separator + recoveryResult.recoveryFile.name).exists()) {
                FileUtils.copy(recoveryResult.recoveryFile, File(AppStorage2.storageDirectory().path + File.separator + FileNameSanitizer.sanitize(recoveryResult.recoveryFile.name, false, FileExistsCheck)))
            }
            // storeFiles gets the original recovery file, not the copy just made.
            fragment.externalStorage.storeFiles(chosenOption, listOf(Uri.fromFile(recoveryResult.recoveryFile)), TransferResultForwarder(fragment))
        } else if (chosenOption is ExportOption2.SdCard || chosenOption is ExportOption2.UsbDevice) {
            fragment.externalStorage.storeFiles(
                    chosenOption,
                    listOf(Uri.fromFile(recoveryResult.recoveryFile)),
                    RetryTransferResultForwarder(fragment)
            )
        }
        else if (chosenOption == ExportOption2.Share) {
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for this authority.
            val contentUri: Uri = FileProvider.getUriForFile(
                    context,
                    fragment.getString(R.string.file_provider_authority),
                    recoveryResult.recoveryFile
            )
            // SEND_MULTIPLE is used with a one-item list, which is why EXTRA_STREAM holds an
            // ArrayList.
            val share = Intent(Intent.ACTION_SEND_MULTIPLE)
            share.type = "application/octet"
            share.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.fragment_settings_enduro_file))
            val arrayList: ArrayList<Uri> = arrayListOf(contentUri)
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList)
            fragment.startActivity(Intent.createChooser(share, fragment.getString(R.string.share_records_title)))
        }
    }
}
