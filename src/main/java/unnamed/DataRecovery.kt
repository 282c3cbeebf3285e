/*
 * Builds a recovery archive of the app's data. execute first cancels WorkManager jobs, then
 * checkpoints and closes the database. It copies the database files, the internal and archive
 * folders, shared preferences and logs into a timestamped staging folder. That folder goes on the
 * second external files volume if there is one, otherwise on the first. It then writes a summary
 * file, zips the folder and deletes the staging tree. The caller gets a Success with the zip and
 * summary lines, or a Failure with a message. clearOldRecoveryFiles separately removes earlier
 * zips and staging folders on every external files volume.
 */
package unnamed


import android.media.MediaScannerConnection
import android.os.Environment
import androidx.core.content.ContextCompat.getExternalFilesDirs
import androidx.work.WorkManager
import de.prinotro.eva4mobile.common.PrinotroApp
import java.io.File
import org.apache.commons.io.FileUtils
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Troubleshoot / Datenrettung
 */
class DataRecovery {
    /**
     * Ergebnis der Ausführung
     */
    sealed class Result {
        /**
         * Erfolgreich
         * @param recoveryFile Zip-Datei der Reparatur
         * @param summary Zusammenfassung zu Durchführung
         */
        class Success(val recoveryFile: File, val summary: List<String>) : Result()

        /**
         * Fehlgeschlagen
         * @param msg Ursache
         */
        class Failure(val msg: String) : Result()
    }

    companion object {
        /**
         * The English locale keeps the digits and separators the same on every device. The name
         * contains no colons or spaces, so it is usable both as a folder name and inside the zip
         * name.
         */
        private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH)
    }

    /**
     * Copies the main SQLite file and its -shm and -wal companions, if they exist, under matching
     * names. For filename x this gives rec_x.sqlite, rec_x.sqlite-shm and rec_x.sqlite-wal, which
     * open together as one database. It returns false if the main copy or any companion copy
     * fails.
     */
    private fun copyDatabase(
        sourceDir: File,
        filename: String,
        recoveryDir: File
    ): Boolean {
        // A failed main copy is logged and reported but does not stop the companion copies.
        var success = try {
            val sqlite = File(sourceDir, filename)
            val sqliteTarget = File(recoveryDir, "rec_$filename.sqlite")
            FileUtils.copyFile(sqlite, sqliteTarget)
            true
        } catch (ex: Exception) {
            PrinotroApp.instance.logMessage("Could not copy database file")
            PrinotroApp.instance.reportException(ex)
            Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e(ex, "Could not copy database file")
            false
        }

        // A missing companion file is not an error; after the full checkpoint in execute the WAL
        // is usually empty or absent.
        val shm = File(sourceDir, "$filename-shm")
        if (shm.exists()) {
            try {
                FileUtils.copyFile(shm, File(recoveryDir, "rec_$filename.sqlite-shm"))
            } catch (ex: Exception) {
                PrinotroApp.instance.logMessage("Could not copy shm file")
                PrinotroApp.instance.reportException(ex)
                Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e("Could not copy shm file")
                success = false
            }
        }

        val wal = File(sourceDir, "$filename-wal")
        if (wal.exists()) {
            try {
                FileUtils.copyFile(wal, File(recoveryDir, "rec_$filename.sqlite-wal"))
            } catch (ex: Exception) {
                PrinotroApp.instance.logMessage("Could not copy wal file")
                PrinotroApp.instance.reportException(ex)
                Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e("Could not copy wal file")
                // A WAL copy failure returns false at once instead of only recording it.
                return false
            }
        }
        return success
    }

    /**
     * Copies the directory itself, not just its contents, so targetDir gains a subfolder of the
     * same name. A missing or non-directory source counts as success, so an absent folder is
     * reported as exported.
     */
    private fun copyDirectory(sourceDir: File, targetDir: File): Boolean {
        // Copy directory to recovery dir
        if (sourceDir.exists() && sourceDir.isDirectory) {
            try {
                FileUtils.copyDirectoryToDirectory(sourceDir, targetDir)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return true
    }

    /**
     * The file is overwritten on each call. Write errors are only printed, so a missing summary
     * never turns the recovery into a failure.
     */
    private fun writeSummary(summary: List<String>, recoveryDir: File) {
        val file = File(recoveryDir, "summary.txt")
        if (!file.exists()) {
            file.createNewFile()
        }
        // For example, the lines a and b become "a,\nb".
        val summaryString = summary.joinToString(",\n", transform = { it })
        try {
            FileOutputStream(file, false).use { summariesFile ->
                summariesFile.write(summaryString.toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs fire-and-forget on the IO dispatcher, so it returns before anything is deleted. On each
     * volume it deletes files whose extension equals the string form of RECOVERY_ZIP, and the
     * whole staging folder.
     */
    fun clearOldRecoveryFiles() {
        CoroutineScope(Dispatchers.IO).launch {
            for (dir in getExternalFilesDirs(PrinotroApp.instance, null).filterNotNull()) {
                dir?.listFiles()?.let {
                    it.filter { file ->
                        file.name.substringAfterLast(".") == FileType.RECOVERY_ZIP.toString()
                    }
                        .forEach { file ->
                            file.delete()
                        }
                }
                File(dir, ".prinotroRecovery/")
                    .takeIf { it.exists() }
                    ?.let { it.deleteRecursively() }
            }
        }
    }


    /**
     * Ausführen
     * @return Ergebnis der Ausführung
     */
    suspend fun execute(): Result = withContext(Dispatchers.IO) {
        // The first two summary lines always carry the app build and database schema information,
        // whatever happens later.
        val summary = mutableListOf<String>()
        summary.add(String.format(Locale.ROOT, "EVA4mobile: %s (%d, %s) %s", "2.0.4", 326, "9c726ce", "release"))
        summary.add("Database schema version: 25")

        // Stops queued and running background work before the database is closed underneath it.
        WorkManager.getInstance(PrinotroApp.instance).cancelAllWork()
        val db = PrinotroApp.instance.getDatabase()
        // flush the write-ahead log into the database file before copying
        if (db.isOpen) {
            // A full checkpoint moves the WAL contents into the main database file so the copied
            // file is complete. moveToFirst makes the query actually execute.
            db.query("pragma wal_checkpoint(full)", null).use { it.moveToFirst() }
            db.close()
        }
        // Each run gets its own subfolder and zip name; two runs in the same second would share
        // them.
        val today = dateFormat.format(Date())
        val storageDirs = getExternalFilesDirs(PrinotroApp.instance, null)
        val storageDir: File
        var sdCard = false
        // A second entry means an additional volume, typically a removable card, is mounted. It is
        // preferred, and the zip is later written to its root too.
        if (storageDirs.size > 1) {
            storageDir = File(storageDirs[1], ".prinotroRecovery/$today/")
            sdCard = true
        } else {
            // The free-space check only guards the primary volume.
            if (PrinotroApp.instance.isLowOnStorage()) {
                PrinotroApp.instance.reportException(
                    IOException("Not enough space available for data recovery. Free up space or insert external medium.")
                )
                Timber.tag("RECOVERY" + LogCategory.EVENT.tag)
                    .e("Not enough space available for data recovery. Free up space or insert external medium.")
                return@withContext Result.Failure("Not enough space available for data recovery. Free up space or insert external medium.")
            }
            storageDir = File(storageDirs[0], ".prinotroRecovery/$today/")
        }

        // mkdirs creates both the staging root and the timestamp folder. The info log is written
        // even when creation fails.
        if (!storageDir.exists()) {
            val savedDir = storageDir.mkdirs()
            Timber.tag("RECOVERY" + LogCategory.EVENT.tag).i("Created recovery dir in ${storageDir.absolutePath}")
            if (!savedDir) {
                val errorMsg = "Could not create Recovery/$today directory"
                PrinotroApp.instance.reportException(
                    IOException(errorMsg)
                )
                Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e(errorMsg)
                return@withContext Result.Failure(errorMsg)
            }
        }

        // copy databases
        // first try: database directory below the data directory
        var success = copyDatabase(
            File(Environment.getDataDirectory(), "data/de.prinotro.eva4mobile/databases/"),
            "prinotro-db",
            storageDir
        )
        // Fallback: uses the folder the context reports for the database and copies from there
        // instead.
        if (!success) {
            Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e("First database export method failed. Trying second one.")
            // second try: database directory reported by the context
            val databaseDir = PrinotroApp.instance.getDatabasePath("prinotro-db")?.parentFile
            if (databaseDir?.parentFile != null) {
                success = copyDatabase(databaseDir, "prinotro-db", storageDir)
            }
            if (!success) {
                PrinotroApp.instance.reportException(
                    IOException("Could not copy database")
                )
                Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e("Could not copy database")
                return@withContext Result.Failure("Could not copy database")
            }
        }
        summary.add("Database export ${if (success) "successful" else "failed"}")


        // copy internal dirs
        val internalDir = AppStorage.getInternalDir()
        // A failed internal-folder copy is only noted in the summary; the run continues.
        if (internalDir.exists() && internalDir.isDirectory) {
            try {
                FileUtils.copyDirectoryToDirectory(internalDir, storageDir)
            } catch (e: Exception) {
                Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e("Error copying internal folder")
                summary.add("Error copying internal folder")
            }
        } else {
            Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e("No EVA4internal folder found")
            summary.add("No EVA4internal folder found")
        }

        val projectArchive = AppStorage.getArchiveDir()
        if (projectArchive.exists() && projectArchive.isDirectory) {
            // An archive folder with no entries is reported, not copied; a null listing counts as
            // empty.
            if (projectArchive.listFiles().orEmpty().isNotEmpty()) {
                try {
                    FileUtils.copyDirectoryToDirectory(projectArchive, storageDir)
                    // Gives the copied folder the fixed name archive inside the zip. The rename
                    // result is ignored, so on failure the original name stays.
                    File(storageDir, projectArchive.name).takeIf { it.exists() }
                        ?.renameTo(File(storageDir, "archive"))
                } catch (e: Exception) {
                    Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e("Error copying archive folder")
                    summary.add("Error copying archive folder")
                }
            } else {
                Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e("No archived projects found")
                summary.add("No archived projects found")
            }
        } else {
            Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e("No archive folder found")
            summary.add("No archive folder found")
        }

        // The shared preferences folder is built from the data directory plus the app package
        // path. Its result, like the logs result below, only affects the summary.
        var status = copyDirectory(
            File(
                Environment.getDataDirectory(),
                "data/de.prinotro.eva4mobile/shared_prefs/"
            ),
            storageDir
        )
        summary.add("shared preferences export ${if (status) "successful" else "failed"}")

        // copy logs
        status = copyDirectory(
            File(
                PrinotroApp.instance.getExternalFilesDir(null), "logs"
            ),
            storageDir
        )
        summary.add("log files export ${if (status) "successful" else "failed"}")

        // Written before zipping so summary.txt ends up inside the archive.
        writeSummary(summary, storageDir)

        val zipFile: File
        try {
            // With a second volume the zip goes to that volume's root, otherwise to the export
            // directory. It is named recovery_ plus the timestamp, plus the RECOVERY_ZIP
            // extension.
            zipFile =
                ProjectExporter.zipDirectory(
                    if (sdCard) storageDirs[1] else AppStorage.getExportDir(),
                    "recovery_$today.${FileType.RECOVERY_ZIP}",
                    storageDir
                )
        } catch (ex: IOException) {
            PrinotroApp.instance.logMessage("Could not create recovery file")
            PrinotroApp.instance.reportException(ex)
            Timber.tag("RECOVERY" + LogCategory.EVENT.tag).e("Could not create recovery file")
            return@withContext Result.Failure("Could not create recovery file")
        }

        // Deletes the parent of the timestamp folder, that is the whole staging root, including
        // leftovers from earlier runs. This point is only reached after a successful zip; on
        // earlier failures the staging files remain until clearOldRecoveryFiles runs.
        storageDir.parentFile?.apply { FileUtils.deleteDirectory(this) }
        // Registers the zip with the media scanner so it is listed for other apps and for USB file
        // transfer; the callback only logs.
        MediaScannerConnection.scanFile(PrinotroApp.instance,
            listOf(zipFile).map { it.absolutePath }.toTypedArray(),
            null,
            { path, _ -> Timber.d("Scan for Path %s complete", path) }
        )
        PrinotroApp.instance.onDataRecoveryFinished()

        // The summary list returned is the same one whose lines were written to summary.txt.
        Result.Success(zipFile, summary)
    }
}
