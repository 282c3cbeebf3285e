/*
 * Shows an option dialog listing the given export targets plus Share, then acts on the user's pick
 * for the captured files. Storage targets pass the files as URIs to fragment.transferManager,
 * whose progress callback feeds fragment.handleTransferStateFor. Share passes them to
 * fragment.shareFilesFor, together with the fragment's export type and its own file list.
 */
package unnamed

import android.content.Context
import android.net.Uri
import java.io.File

internal class FileOptionsHandler(private val context: Context, private val fragment: DataTransferFragment, private val files: List<File>): (List<ExportOption2>) -> Unit {
    override fun invoke(options: List<ExportOption2>) {
        val exportOptions = mutableListOf<ExportOption2>()
        exportOptions.addAll(options)
        // Share is added even when options is empty, so the dialog always has at least one choice.
        exportOptions.add(ExportOption2.Share)
        OptionDialog(context, ResourceIds7.optionDialogTitle) { option ->
            val activity = fragment.activity
            // The choice is ignored if the activity is gone or finishing, or fragment.isRemoving
            // is true.
            if(activity != null && !activity.isFinishing && !fragment.isRemoving) {
                if(option is ExportOption2.LocalStorage) {
                    // Only local storage refreshes the archives first. SD card and USB store without it.
                    fragment.refreshArchives()
                    // Each File becomes a file-scheme Uri.
                    fragment.transferManager.storeFiles(option, files.map { Uri.fromFile(it) } ) {
                        fragment.handleTransferStateFor(it)
                    }
                } else if(option is ExportOption2.SdCard || option is ExportOption2.UsbDevice) {
                    fragment.transferManager.storeFiles(option, files.map { Uri.fromFile(it) }) {
                        fragment.handleTransferStateFor(it)
                    }
                } else if(option == ExportOption2.Share) {
                    fragment.shareFilesFor(fragment.exportType, files, fragment.files)
                }
            }
        }.show(exportOptions)
    }
}
