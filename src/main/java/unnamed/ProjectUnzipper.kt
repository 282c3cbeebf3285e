package unnamed

import android.content.ContentResolver
import android.net.Uri
import androidx.annotation.StringRes
import de.prinotro.eva4mobile.common.PrinotroApp
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.apache.commons.compress.archivers.zip.ZipFile
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils
import timber.log.Timber

/**
 * Asynchronous unzipping handler
 */
class ProjectUnzipper(private val listener: UnzipListener) {

    /**
     * True once a cancellation was initiated
     */
    var isCancelled: Boolean = false
        private set
    /**
     * unzip() sets this on every path that ends a run, whether with an error or with a result, so
     * cancel() returns early and does not delete the directory of a run that has already been
     * handed to the listener.
     */
    private var failed = false
    /**
     * It is installed on each launched unzip coroutine and receives exceptions that escape it,
     * including the CancellationException rethrown inside unzip().
     */
    private val errorHandler: CoroutineExceptionHandler = ErrorHandler(CoroutineExceptionHandler.Key)
    /**
     * This is the shared parent of every unzip coroutine. It is a SupervisorJob, so a failing
     * child does not cancel its siblings. cancel() cancels only its children, never the job
     * itself.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * Only cancel() sets this, and nothing in this class resets it to false.
     */
    private lateinit var rawProjectUnzipDir: File

    /**
     * Cancel the current unzipping, if it is still running
     */
    fun cancel() {
        if (!job.isActive || failed) {
            return
        }
        isCancelled = true
        Timber.e("Unzipping cancellation initiated")
        // This runs in its own scope instead of under job, so cancelling job's children cannot
        // cancel the cleanup itself.
        CoroutineScope(Dispatchers.Default)
            .launch {
                // coroutineScope returns only after every cancelAndJoin below has finished. This
                // ensures the directory is deleted only once the unzip coroutines have stopped
                // writing into it.
                coroutineScope {
                    job.children
                        .forEach {
                            launch { it.cancelAndJoin() }
                        }
                }
                cleanupAfterCancellation()
                Timber.e("Unzipping cancellation finished")
                withContext(Dispatchers.Main) {
                    // A null message id tells the listener that the run was cancelled rather than
                    // failed. It is posted on Main like every other listener call.
                    listener.showError(null)
                }
            }
    }

    /**
     * Unzips the archive at the given URI into a new directory and reports the result to the listener
     * @param uri
     * @param contentResolver
     */
    fun unzip(uri: Uri, contentResolver: ContentResolver) {
        // On the Main dispatcher, listener callbacks run on the main thread, and the file work
        // moves to IO inside the helpers. With job as parent, cancel() can reach the coroutine.
        CoroutineScope(Dispatchers.Main + job)
            .launch(errorHandler) {
                // A random UUID directory under the temp dir keeps concurrent or repeated runs
                // apart.
                rawProjectUnzipDir = File(unzipRoot(),UUID.randomUUID().toString())
                val inputStream = try {
                    contentResolver.openInputStream(uri)
                }
                catch (e: FileNotFoundException) {
                    Timber.e(e)
                    failed = true
                    listener.showError(R.string.message_unzip_failed)
                    return@launch
                }
                try {
                    // This is a cancellation point. If it throws, the stream opened just above
                    // would stay open, so it is closed before the exception is rethrown.
                    yield()
                }
                catch (e: CancellationException) {
                    inputStream?.close()
                    throw e
                }
                // openInputStream can return null instead of throwing, and this is treated as the
                // same failure.
                if(inputStream == null) {
                    failed = true
                    listener.showError(R.string.message_unzip_failed)
                    return@launch
                }

                // use closes the stream on every exit. CancellationException is rethrown so
                // cancellation propagates instead of showing a failure message, while any other
                // Throwable becomes the generic failure.
                val unzipCompleted =  try {
                    inputStream.use { unzipFileToPath(it, rawProjectUnzipDir) }
                }
                catch (e: CancellationException) {
                    throw e
                }
                catch (t: Throwable) {
                    Timber.e(t)
                    failed = true
                    listener.showError(R.string.message_unzip_failed)
                    return@launch
                }
                // unzipFileToPath returns true even when cancellation stopped its loop early, so
                // this yield is what ends a cancelled run before the result is used.
                yield()
                if(!unzipCompleted) {
                    failed = true
                    listener.showError(R.string.message_unzip_failed)
                    return@launch
                }
                // This returns null when the unzip directory has neither a subdirectory nor a
                // top-level project.json.
                val companionDir = detectFormat()
                yield()
                // On success the listener receives both the unzip directory and the detected
                // format.
                if (companionDir != null) {
                    failed = true
                    listener.onUnzipComplete(rawProjectUnzipDir, companionDir)
                }
                else {
                    failed = true
                    listener.showError(R.string.message_invalid_zip_format)
                }
        }
    }

    /**
     * The temp folder, which the app clears at every start: an imported project's folder is moved from
     * there into the projects folder (named by its uuid), so nothing of a refused import stays beside the projects
     */
    private fun unzipRoot() = AppStorage2.getTempDir()

    /**
     * Delete top level unzip directory
     */
    private suspend fun cleanupAfterCancellation() {
        if (!::rawProjectUnzipDir.isInitialized) return
        withContext(Dispatchers.IO) {
            // deleteDirectory removes the whole tree, including files that were only partly
            // written when the copy loop stopped.
            if (rawProjectUnzipDir.exists() &&
                rawProjectUnzipDir.isDirectory
            ) {
                Timber.i(
                    "Cleanup - Deleting unzip directory " +
                            rawProjectUnzipDir.absolutePath
                )
                FileUtils.deleteDirectory(rawProjectUnzipDir)
            }
        }
    }

    /**
     * Detects the project format from the unzipped directory, null if none was found
     */
    private suspend fun detectFormat() : ImportSourceType? = withContext(Dispatchers.IO) {
        //project dir is the dir containing the project.json file
        if (rawProjectUnzipDir.exists() && rawProjectUnzipDir.isDirectory) {
            // Only the immediate children of the unzip directory are listed here, as
            // subdirectories and as entries named project.json.
            val dirs = rawProjectUnzipDir.listFiles { file ->
                file.isDirectory
            }
            val files = rawProjectUnzipDir.listFiles { file ->
                "project.json" == file.name
            }
            val hasProjectFile = files != null && files.isNotEmpty()
            // A single subdirectory is treated as the project folder only when there is no
            // top-level project.json. For example, an archive holding just "P/project.json" gives
            // one dir and no file, so P/project.json is read.
            val hasSingleDir = dirs != null &&
                    dirs.size == 1 && !hasProjectFile
            if ((dirs == null || dirs.isEmpty()) && !hasProjectFile) {
                Timber.e(
                    "No directory found in %s after unzipping",
                    rawProjectUnzipDir.absolutePath
                )
                return@withContext null
            }
            // With two or more subdirectories and no top-level project.json, the top-level
            // project.json path is still the one passed on.
            val projectJsonFile = File(
                if (hasSingleDir) dirs!![0] else rawProjectUnzipDir,
                "project.json"
            )
            val entityVersion = E4X2ImportHelper.parseJsonEntityVersion(projectJsonFile)
            // A negative entity version maps to E4X1, and zero or above maps to E4X2.
            return@withContext if (entityVersion < 0) {
                ImportSourceType.E4X1
            } else {
                ImportSourceType.E4X2
            }
        } else {
            Timber.e("No directory given as input")
            return@withContext null
        }
    }

    /**
     * Returns false for an unreadable entry, an entry outside outputDir, a directory that cannot
     * be created, or an IOException. It returns true when the loop finishes or is stopped by
     * cancellation.
     */
    private suspend fun unzipFileToPath(
        inputStream: InputStream,
        outputDir: File
    ) : Boolean = withContext(Dispatchers.IO){
        // These are declared outside the try so the finally block can close the archive and delete
        // the temp copy on every path.
        var zipFile: ZipFile? = null
        var tempZip: File? = null
        try {
            //ByteArray buffer
            val buffer = ByteArray(8192)

            // create zip archive in temp dir
            val zipArchiveFile = File.createTempFile(
                UUID.randomUUID().toString(), ".zip",
                PrinotroApp.instance.externalCacheDir
            ).apply { deleteOnExit() }
            tempZip = zipArchiveFile
            // ZipFile is opened on a file, so the stream is copied to a temp file in the external
            // cache first; the finally block deletes it on every path.
            FileOutputStream(zipArchiveFile).use { fos ->
                IOUtils.copy(inputStream, fos)
                fos.flush()
                fos.close()
            }

            // ZipFile is opened on a file rather than a stream, so the input is first copied to
            // the temp file.
            zipFile = ZipFile(zipArchiveFile)
            val entries = zipFile.entries

            while (entries.hasMoreElements()) {
                val zipEntry = entries.nextElement() ?: break
                // Checked once per entry, so a cancellation stops the loop between entries.
                if (!isActive) break
                // canReadEntryData is false for entries this library cannot extract, for example
                // an unsupported compression method or encryption.
                val opened = zipFile.canReadEntryData(zipEntry)
                if (!opened) {
                    Timber.e("Failed to read entry")
                    return@withContext false
                }
                Timber.i("Unzipping " + zipEntry.name + "?")

                //Real entity path
                val file = File(outputDir, zipEntry.name)
                // Reject entries that would end up outside of the output directory
                val outputPath = outputDir.canonicalPath
                // Canonical paths resolve "..". With outputDir /t/abc, the entry "../x" resolves
                // to /t/x and is rejected. The separator is appended so that a sibling such as
                // /t/abcd does not pass the prefix check.
                if (file.canonicalPath != outputPath &&
                    !file.canonicalPath.startsWith(outputPath + File.separator)
                ) {
                    Timber.e("Entry outside of target directory: %s", zipEntry.name)
                    return@withContext false
                }
                // File entries need their parent directory, because an archive may list a file
                // before, or without, its directory entry.
                val dir = if (zipEntry.isDirectory) file else file.parentFile
                // An existing directory passes without calling mkdirs, and mkdirs creates any
                // missing parents.
                if (!dir!!.isDirectory && !dir.mkdirs()) {
                    Timber.e(
                        "Failed to ensure directory: %s",
                        dir.absolutePath
                    )
                    return@withContext false
                }

                if(!zipEntry.isDirectory) {
                    BufferedOutputStream(FileOutputStream(file)).use { fop ->
                        zipFile.getInputStream(zipEntry).use { stream ->
                            var count: Int = stream.read(buffer)
                            // isActive is also checked per buffer, so cancellation can stop a
                            // large file partway through. The partial file is removed by
                            // cleanupAfterCancellation().
                            while (count != -1 && isActive) {
                                fop.write(buffer, 0, count)
                                count = stream.read(buffer)
                            }
                            fop.flush()
                            stream.close()
                        }
                    }
                    // Only positive timestamps are applied. A zero or earlier time leaves the
                    // file's modification time as it was written.
                    val lastModified = zipEntry.lastModifiedDate.time
                    if (lastModified > 0) {
                        file.setLastModified(lastModified)
                    }
                }
            }
            //Delete unused temp file
            zipArchiveFile.delete()

        }
        catch (e: IOException) {
            // Only IOException is caught and reported here. Any other exception propagates to the
            // catch in unzip().
            Timber.e(e)
            PrinotroApp.instance.reportException(e)
            return@withContext false
        }
        finally {
            try {
                // A close failure is only logged, so it cannot override the result already chosen.
                zipFile?.close()
            }
            catch (e: IOException) {
                Timber.e(e,
                    "unzipFileToPath: Error closing zip input stream")
            }
            // tempZip is assigned right after creation, so the copy is deleted on early returns
            // and exceptions as well.
            tempZip?.delete()
        }

        return@withContext true
    }

    /**
     * The key is passed to AbstractCoroutineContextElement, so this handler occupies the
     * CoroutineExceptionHandler slot of the coroutine context.
     */
    class ErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.tag("Unzipper${LogChannel.EVENT.label}")
                .e(exception, "UNZIP ERROR RECEIVED: ${exception.message}")
            // Cancellations are logged but not reported, since cancel() triggers them on purpose.
            if (exception !is CancellationException) {
                PrinotroApp.instance.reportException(exception)
            }
        }
    }

    /**
     * Every call on this listener from this class is made on the Main dispatcher.
     */
    interface UnzipListener {

        /**
         * A null id means the run was cancelled. Otherwise the id is a string resource describing
         * the failure.
         */
        fun showError(@StringRes messageId : Int?)
        fun onUnzipComplete(projectDir : File, format : ImportSourceType)
    }
}
