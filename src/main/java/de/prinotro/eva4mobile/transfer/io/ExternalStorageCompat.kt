/*
 * Lists export destinations and exports files to them, running the suspend work in the owner's
 * lifecycle scope and handing results back through callbacks. Subclasses supply loadStorageOptions
 * and exportFiles, and create picks the subclass by SDK level. attach must run before any method
 * that reads context. copyIntoDirectory and the companion's free-space helpers are shared by the
 * subclasses.
 */
package de.prinotro.eva4mobile.transfer.io

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.StatFs
import java.io.File
import java.util.UUID
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import unnamed.ExportOption2
import unnamed.FileNameSanitizer
import unnamed.LogChannel
import androidx.activity.result.ActivityResultCaller
import unnamed.UriNames

abstract class ExternalStorageCompat(
    val lifecycleOwner: LifecycleOwner,
) {

    /**
     * Set only by attach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    open fun attach(context: Context) {
        context.also { this.context = context }
    }

    fun fetchStorageOptions(onStorageOptionsUpdated: (List<ExportOption2>) -> Unit) {
        // launchWhenStarted holds the block until the owner is at least STARTED, so the callback
        // never fires while the owner is stopped.
        lifecycleOwner.lifecycleScope.launchWhenStarted {
            onStorageOptionsUpdated(loadStorageOptions())
        }
    }

    abstract suspend fun loadStorageOptions(): List<ExportOption2>

    /**
     * Works like fetchStorageOptions: the subclass result reaches onResult only once the owner is
     * started.
     */
    fun storeFiles(option: ExportOption2, files: List<Uri>, onResult: (ExportResult) -> Unit) {
        lifecycleOwner.lifecycleScope.launchWhenStarted {
            onResult(exportFiles(option, files))
        }
    }

    abstract suspend fun exportFiles(
        option: ExportOption2,
        files: List<Uri>
    ): ExportResult

    /**
     * Only creates an empty entry named after the source Uri, or after a random UUID when no name
     * resolves; the caller copies the bytes. The predicate re-reads the directory listing on each
     * call. Returns null when targetDirectory is null or createFile fails.
     */
    fun copyIntoDirectory(exportFile: Uri, targetDirectory: DocumentFile?): DocumentFile? {
        // The predicate reports names that already exist in the target directory
        val fileName = FileNameSanitizer.sanitize(
            UriNames.resolveName(
                exportFile,
                context,
                UUID.randomUUID().toString(),
            ),
            false,
        ) {
            targetDirectory?.listFiles()?.map { it.name }?.contains(it) == true
        }
        return targetDirectory?.createFile("application/octet-stream", fileName)
    }

    /**
     * ExportFailure.errorCode holds a string resource id in the shown uses.
     */
    sealed class ExportResult {
        class ExportSuccess(
            val option: ExportOption2,
            val copiedCount: Int,
            val destinationName: String
        ) : ExportResult()

        class ExportFailure(
            val errorCode: Int,
        ) : ExportResult()
    }

    companion object {
        fun create(
            lifecycleOwner: LifecycleOwner,
            activityResultCaller: ActivityResultCaller,
        ): ExternalStorageCompat {
            // API 24 (N) and above get the Nougat subclass; anything older gets the pre-Nougat
            // one.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NougatAndAboveExternalStorage(lifecycleOwner, activityResultCaller)
            } else {
                PreNougatExternalStorage(lifecycleOwner, activityResultCaller)
            }
        }

        /**
         * Integer division truncates, so 1,572,864 free bytes gives 1 MB. StatFs throws
         * IllegalArgumentException for an unusable path, and then File.freeSpace is used, which is
         * 0 for a path that names no partition.
         */
        fun getFreeSpaceMb(file: File): Long {
            return try {
                val stat = StatFs(file.absolutePath)
                // Blocks available to the app times the block size gives free bytes.
                val freeSpace = stat.availableBlocksLong * stat.blockSizeLong

                LogChannel.info("StatFs API: freeSpace = ${freeSpace / 1024 / 1024}")
                freeSpace / 1024 / 1024
            } catch (e: IllegalArgumentException) {
                LogChannel.error(e, "Error: Could not get StatFs for ${file.absolutePath}")

                val freeSpace = file.freeSpace

                LogChannel.info("File API: freeSpace = ${freeSpace / 1024 / 1024}")
                file.freeSpace / 1024 / 1024
            }
        }

        // True when the free space is below the given number of megabytes
        fun hasTooLittleSpace(file: File, requiredSpaceMb: Long): Boolean {
            // For example, 499 MB free with 500 required gives true.
            return getFreeSpaceMb(file) < requiredSpaceMb
        }
    }

    // needed by SettingsFragment
    /** Runs the action with the storage reached through the document picker, which needs no further permission. */
    fun runWithAccess(action: () -> Unit) {
        action()
    }

    // needed by SettingsFragment
    /** Reads the settings archive that a picker returned; null when the result holds no document. */
    fun handleActivityResult(requestCode: Int, data: android.content.Intent?): Any? {
        // A null Intent or data Uri, or a null stream from the resolver, yields null; use closes
        // the stream after reading.
        val uri = data?.data ?: return null
        return context.contentResolver.openInputStream(uri)?.use { unnamed.SettingsArchive.read(it) }
    }
}
