/*
 * Runs the startup sequence on a background coroutine and reports low storage to a callback on the
 * main thread. runStartupTasks clears temp data, copies config assets, loads sensor configs,
 * removes a legacy package, migrates the license file, initializes the app and then checks free
 * space. Files are never deleted inline: path lists go to enqueueDeletion, which queues one
 * WorkManager job per unique name. A "first_start" flag in private preferences chooses between a
 * full clear and a temp-only clear.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import de.prinotro.eva4mobile.common.DeleteFilesWorker
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.transfer.io.ExternalStorageCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import org.apache.commons.io.FileUtils

class AppInit(private val app: PrinotroApp, private val listener: AppInitCallback
) {

    interface AppInitCallback {
        fun onStartupComplete(lowInternalSpace: Boolean, lowExternalSpace: Boolean)
    }

    fun clearTempData() {
        val isSecured = app.copyProtection.isProtectionActive()
        val sharedPreferences = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        // The full clear runs only when copy protection is inactive and the flag is true or
        // absent, since absent defaults to true.
        if (!isSecured && sharedPreferences.getBoolean("first_start", true)) {
            val tempDir = AppStorage2.getDataDir()
            if (tempDir != null && tempDir.exists()) {
                val files = tempDir.list()
                // An existing data dir that is empty, or whose listing fails, returns here, before
                // the temp and archive folders are queued and before first_start is written.
                if (files == null || files.isEmpty()) return
                clearDirectory(tempDir)
            }
            clearDirectory(AppStorage2.getTempDir())
            clearDirectory(AppStorage2.getArchiveDir())
            AppStorage2.recreateDirectories()
            // first_start is cleared once the folders were queued for clearing, whether or not the
            // data dir existed, so only the first start clears them.
            if (!sharedPreferences.contains("first_start") || sharedPreferences.getBoolean(
                    "first_start",
                    false
                )
            ) {
                // Reaching this branch needs the flag to be absent or true, so this write always
                // happens here.
                sharedPreferences.edit().putBoolean("first_start", false).apply()
            }
        } else {
            AppLogger.i("Only clearing of temp data needed")
            clearDirectory(AppStorage2.getTempDir())
            val archivesFolder = AppStorage2.getArchiveDir()
            val files = archivesFolder?.listFiles()
            // Only archive subfolders that are empty or whose name starts with temp_ are queued; a
            // folder whose list() returns null is not counted as empty. For example, temp_1 with
            // files is queued, but a non-empty project folder is kept.
            val tempArchives = files?.filter { it != null && it.isDirectory && (it.list()?.isEmpty() == true || it.name.startsWith("temp_")) }
            val tempArchivesPaths = tempArchives?.map { it.absolutePath }
            enqueueDeletion(tempArchivesPaths, "archive")
        }
    }

    /**
     * Failures to open or copy the asset propagate as IOException; a failure to close the stream
     * is only logged.
     */
    @Throws(IOException::class)
    fun copyAsset(assetName: String, targetFile: File?) {
        var inputStream: InputStream? = null
        try {
            AppLogger.i("Copy %s to Folder", assetName)
            inputStream = app.assets.open(assetName)
            FileUtils.copyInputStreamToFile(inputStream, targetFile)
            AppLogger.i("finished")
        } finally {
            inputStream?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    AppLogger.d(e, "Failed to copy %s", assetName)
                }
            }
        }
    }

    /**
     * Copies the sensor and geodesy config files to the data directory.
     */
    fun copyConfigFiles() {
        val targetDir = AppStorage2.getDataDir()
        // mkdir creates only the last level, so the parent of the data dir must already exist.
        if (targetDir != null && !targetDir.exists()) {
            targetDir.mkdir()
        }
        try {
            // Each copy has its own try, so a failure on the first asset still lets the second be
            // copied.
            copyAsset("Sensors.xml", File(targetDir, "Sensors.xml"))
        } catch (e: IOException) {
            AppLogger.d(e, "Error copying %s", "Sensors.xml")
        }
        try {
            copyAsset("GeodesyEPSG.xml", File(targetDir, "GeodesyEPSG.xml"))
        } catch (e: IOException) {
            AppLogger.d(e, "Error copying %s", "GeodesyEPSG.xml")
        }
    }

    fun uninstallLegacyApp() {
        val legacyPackage = "de.prinotro.cpgen"
        if (FieldGeoUtils.isPackageInstalled(app, legacyPackage)) {
            val packageURI = Uri.parse("package:$legacyPackage")
            val uninstallIntent = Intent(Intent.ACTION_DELETE, packageURI)
            // Starting an activity from a context that is not an Activity requires this flag.
            uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Alte App deinstallieren
            app.startActivity(uninstallIntent)
        }
    }

    /**
     * Delete all files in a directory, except the sensor and geodesy configs, w/ a worker,
     * handled by [TEMP_FILE_CLEAR_UNIQUE_KEY]
     *
     * @param directoryToClear the directory to be cleared
     */
    fun clearDirectory(directoryToClear: File?) {
        // A null or missing directory, or one whose listing fails, queues nothing.
        if (directoryToClear != null && directoryToClear.exists()) {
            val dirFiles = directoryToClear.listFiles()
            if (dirFiles != null) {
                val filesList = dirFiles.map { it.absolutePath }
                // This is a case-insensitive substring test on the full path, so a path such as
                // Sensors.xml.bak is also kept.
                val filteredFilesList = filesList.filterNot {
                    it.lowercase(Locale.getDefault()).contains("Sensors.xml".lowercase(Locale.getDefault())) ||
                            it.lowercase(Locale.getDefault()).contains("GeodesyEPSG.xml".lowercase(Locale.getDefault()))
                }
                // Only direct children are listed. The folder name becomes the work name, so a
                // folder named temp gives the unique job name cleartemp.
                enqueueDeletion(filteredFilesList, directoryToClear.name)
            }
        }
    }

    fun enqueueDeletion(filesList: List<String>?, workName: String) {
        if (!filesList.isNullOrEmpty()) {
            val deleteFilesInputData = Data.Builder()
                .putStringArray("FILES_TO_DELETE", filesList.toTypedArray())
                .build()
            val deleteFilesOneTimeRequest = OneTimeWorkRequest.Builder(DeleteFilesWorker::class.java)
                .setInputData(deleteFilesInputData)
                .addTag(WorkTags.TargetKind.DIRECTORY.buildTag(-1, ""))
                .addTag(WorkTags.ProjectAction.DELETE_DIR.label)
                .addTag(WorkTags.nameTag(workName))
                .addTag(WorkTags.dateTag())
                .build()
            // REPLACE cancels unfinished work that has the same unique name, so a second call for
            // the same workName replaces the earlier list.
            WorkManager.getInstance(app).enqueueUniqueWork(
                TEMP_FILE_CLEAR_UNIQUE_KEY + workName,
                ExistingWorkPolicy.REPLACE,
                deleteFilesOneTimeRequest
            )
        }
    }

    fun initSensorConfigs() {
        // A false result and a null result are both logged as a load failure.
        SensorsHelper.init { loaded: Boolean? ->
            if (loaded != true) {
                AppLogger.tag("SensorHelper${EventCategory.SYSTEM.label}")
                    .error("Could not load SensorConfigs")
            }
        }
    }

    fun migrateLicenseFile() {
        val oldLicenseDirectory = java.io.File(Environment.getExternalStorageDirectory(),
            "prinotro")
        // The copy happens only when the old folder holds license.json and the new folder does not
        // exist yet; an existing new folder skips it, even when empty.
        if (oldLicenseDirectory.exists() && oldLicenseDirectory.isDirectory) {
            val migrateFiles =
                oldLicenseDirectory.listFiles { file: File -> isLicenseFile(file) }
            if (migrateFiles != null && migrateFiles.isNotEmpty()) {
                val newLicenseDirectory = File(Environment.getExternalStorageDirectory(),
                    ".vallonlicense")
                if (!newLicenseDirectory.exists()) {
                    val dirCreated = newLicenseDirectory.mkdirs()
                    if (dirCreated) {
                        try {
                            // A folder holds at most one file with that exact name, so this is the
                            // only match. The file is copied, not moved.
                            FileUtils.copyFileToDirectory(migrateFiles[0], newLicenseDirectory)
                        } catch (e: IOException) {
                            AppLogger.error("Error migrating license file")
                        }
                    } else {
                        AppLogger.error("Error migrating license file - Dir could not be created")
                    }
                }
            }
        }
    }

    fun runStartupTasks() {
        // The steps run in order on the IO dispatcher. If a step throws, the coroutine ends before
        // the callback is called.
        app.appScope.launch(Dispatchers.IO) {
            clearTempData()
            copyConfigFiles()
            initSensorConfigs()
            uninstallLegacyApp()
            migrateLicenseFile()
            app.initialize()
            StartupMaintenance.perform()
            // Suchen des freien internen Speichers
            val internalMemory = Environment.getDataDirectory()
            val lowInternalSpace = ExternalStorageCompat.hasTooLittleSpace(internalMemory, 500)
            // Suchen des freien externen Speichers
            var sdMemory = false
            val paths = ContextCompat.getExternalFilesDirs(app, null)
            for (f in paths) {
                if (f == null) {
                    continue
                }
                val path = f.absolutePath
                // Prüfen ob es sich um die eigentliche externe Speicherkarte handelt
                if (path.startsWith("/storage/emulated/0")) {
                    continue
                }
                if (ExternalStorageCompat.hasTooLittleSpace(f, 1000)) {
                    sdMemory = true
                }
            }
            BaseFileSource().prepare()

            // The callback runs only after all background work, including prepare(), has finished.
            withContext(Dispatchers.Main) {
                listener.onStartupComplete(lowInternalSpace, sdMemory)
            }
        }
    }

    companion object {
        const val TEMP_FILE_CLEAR_UNIQUE_KEY = "clear"

        /**
         * Is the given file the license file?
         *
         * @param file
         * @return `true` if the file is the license file otherwise `false`
         */
        @JvmStatic
        fun isLicenseFile(file: File): Boolean {
            // The match is exact and case-sensitive.
            return file.name == "license.json"
        }
    }
}
