/*
 * On API 24 and above, offers the app's export directory plus every non-primary storage volume,
 * and exports to a volume through a document tree Uri. A persisted grant that matches the volume
 * id is reused; otherwise the system folder picker is launched and the export suspends until its
 * result arrives. The picker result flows through resultLauncher, which reads the pending export
 * from currentState, runs exportToUri and completes the waiting continuation. exportToUri persists
 * the grant, finds or creates the PrinotroExport folder and copies each file into it. A
 * local-storage option copies nothing.
 */
package de.prinotro.eva4mobile.transfer.io

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.storage.StorageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import de.prinotro.eva4mobile.R
import java.io.File
import kotlinx.coroutines.withContext
import unnamed.AppStorage2
import androidx.activity.result.ActivityResultCaller
import androidx.core.net.toFile
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LifecycleOwner
import unnamed.Defaults
import unnamed.EventCategory
import unnamed.CallbackAwaiter
import unnamed.ExportOption2
import unnamed.FieldGeoUtils
import unnamed.LogChannel

@TargetApi(Build.VERSION_CODES.N)
class NougatAndAboveExternalStorage(
    lifecycleOwner: LifecycleOwner,
    activityResultCaller: ActivityResultCaller,
) : ExternalStorageCompat(lifecycleOwner) {

    /**
     * Pending export while the picker is open; a new exportFiles call overwrites it, so only one
     * can be pending.
     */
    private data class CurrentState(
        val callback: CallbackAwaiter.Continuation<ExportResult>,
        val files: List<Uri>,
        val option: ExportOption2
    )

    /**
     * Registered at construction, since ActivityResultCaller requires registration before the
     * owner is started. A result that arrives with no pending state is ignored and resumes
     * nothing.
     */
    val resultLauncher = activityResultCaller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val dataUri = it.data?.data
        val state = currentState ?: return@registerForActivityResult

        // StartActivityForResult operation result
        if (it.resultCode == Activity.RESULT_OK && dataUri != null) {
            state.callback.onSuccess(
                exportToUri(
                    dataUri,
                    state.files,
                    state.option,
                    it.data?.flags ?: 0
                )
            )
        } else {
            // A cancelled picker or a result without a Uri completes the export as a failure.
            state.callback.onSuccess(ExportResult.ExportFailure(R.string.gallery_export_not_successful))
        }

        /**
         * Cleared so a later result cannot complete the same continuation twice.
         */
        currentState = null
    }
    private var currentState: CurrentState? = null

    fun exportToUri(
        uri: Uri,
        files: List<Uri>,
        option: ExportOption2,
        intentFlags: Int
    ): ExportResult {
        // Fails once the owner's lifecycle has fallen below CREATED, which happens when it is
        // destroyed.
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            return ExportResult.ExportFailure(R.string.gallery_export_not_successful)
        }

        // Only the read and write grant bits of the incoming flags are kept, the only ones a
        // persistable grant accepts.
        context.contentResolver?.takePersistableUriPermission(
            uri,
            intentFlags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        )

        val root = DocumentFile.fromTreeUri(context, uri)
        if (root == null) {
            LogChannel.channel("EXPORT" + EventCategory.SYSTEM.label).error("Error: export destination not found")
            return ExportResult.ExportFailure(R.string.gallery_export_not_successful)
        }

        val exportDirName = "PrinotroExport"

        // Check our export directory on the USB device
        var targetDir = root.findFile(exportDirName)
        // If the picked folder's name already starts with PrinotroExport, files go straight into
        // it; otherwise a PrinotroExport child is created. For example, picking the volume root
        // creates the child, while picking PrinotroExport itself reuses it.
        if (targetDir == null || !targetDir.isDirectory) {
            targetDir = if (root.name?.startsWith(exportDirName) != true) {
                root.createDirectory(exportDirName)
            } else {
                root
            }
        }

        if (targetDir == null) {
            LogChannel.channel("EXPORT" + EventCategory.SYSTEM.label).error("Error creating export directory on usb device")
            return ExportResult.ExportFailure(R.string.gallery_export_not_successful)
        }

        // Copy all files to the USB device
        val copiedCount = files.count { file ->
            val newFile = copyIntoDirectory(file, targetDir) ?: return@count false

            file.let { FieldGeoUtils.copyFile(context, it.toFile(), newFile.uri) }.also {
                if (!it) {
                    LogChannel.channel("EXPORT" + EventCategory.SYSTEM.label).error("Error copying file ${file.path} to ${newFile.uri.path}")
                }
            }
        }

        // At least one file was copied, report success
        return if (copiedCount > 0) {
            LogChannel.channel("EXPORT" + EventCategory.SYSTEM.label)
                .info("EXPORT: Export of %s entities succeeded", copiedCount)
            ExportResult.ExportSuccess(
                option,
                copiedCount,
                option.path + File.separator + exportDirName
            )
        } else {
            LogChannel.channel("EXPORT" + EventCategory.SYSTEM.label)
                .error("Error: No files could were copied successfully")
            ExportResult.ExportFailure(R.string.gallery_export_not_successful)
        }
    }

    override suspend fun loadStorageOptions() = withContext(Defaults.getPrimary()) {
        val storageOptions = mutableListOf<ExportOption2>()

        val dataDir = AppStorage2.getEva4ExportDir().absolutePath

        // The local option is flagged as short of space below 500 MB free.
        storageOptions.add(
            ExportOption2.LocalStorage(
                dataDir,
                context.getString(R.string.export_dialog_only_save),
                hasTooLittleSpace(AppStorage2.getEva4ExportDir(), 500)
            )
        )

        // Without a StorageManager, only the local option is returned.
        val storageManager = context.getSystemService(StorageManager::class.java)
            ?: return@withContext storageOptions

        storageManager.storageVolumes.filter {
            !it.isPrimary
        }.forEach {
            val description = it.getDescription(context)
            // StorageVolume.directory exists only from API 30, so older devices skip the space
            // check and report the volume as not short of space.
            val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                it.directory
            } else {
                null
            }

            // Volumes without a UUID are identified by their description; exportFiles matches on
            // the same fallback.
            val uuid = it.uuid ?: description
            val diskSpace = if (dir != null) {
                hasTooLittleSpace(dir, 1000)
            } else {
                LogChannel.warn("Can't check available storage space on $description")

                false
            }

            storageOptions.add(
                ExportOption2.SdCard(
                    uuid,
                    description,
                    diskSpace
                )
            )
        }

        storageOptions
    }

    override suspend fun exportFiles(option: ExportOption2, files: List<Uri>): ExportResult {
        if (option is ExportOption2.LocalStorage) {
            // Reports every file as exported to the local path without copying anything.
            return ExportResult.ExportSuccess(option, files.size, option.path)
        }

        val storageManager = context.getSystemService(StorageManager::class.java)
            ?: return ExportResult.ExportFailure(R.string.gallery_export_not_successful)

        val volumeUuid = when (option) {
            is ExportOption2.UsbDevice -> option.path
            is ExportOption2.SdCard -> option.path
            else -> null
        }

        // Matches the UUID case-insensitively, or, for volumes without a UUID, the description,
        // mirroring loadStorageOptions.
        val mountVolume = storageManager.storageVolumes.find {
            it.uuid.equals(volumeUuid, ignoreCase = true) ||
                (it.uuid == null && it.getDescription(context) == volumeUuid)
        }

        if (mountVolume == null) {
            return ExportResult.ExportFailure(R.string.gallery_export_not_successful)
        }

        if (volumeUuid != null) {
            // Looks for a grant whose Uri contains the volume id followed by an encoded colon, as
            // in a tree document id like 1234-ABCD:. The flags are 0 because this grant is already
            // persisted.
            val permission = context.contentResolver?.persistedUriPermissions?.find {
                it.uri.toString().contains("$volumeUuid%3A")
            }
            val permissionUri = permission?.uri
            if (permissionUri != null) {
                return exportToUri(permissionUri, files, option, 0)
            }
        }

        // From Q the picker opens on the volume itself and asks for persistable read and write
        // access; older versions use the volume access intent for the whole volume.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mountVolume.createOpenDocumentTreeIntent().apply {
                flags = flags or
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            }
        } else {
            mountVolume.createAccessIntent(null)
        }

        if (intent != null) {
            // The continuation passed to this block is stored with the files and option, so
            // resultLauncher can complete it with the export result after the picker closes.
            return CallbackAwaiter.await<ExportResult> {
                currentState = CurrentState(it, files, option)

                resultLauncher.launch(intent)
            }
        }

        // Reached only when no picker intent could be built for the volume.
        return ExportResult.ExportFailure(R.string.gallery_export_not_successful)
    }

    companion object
}
