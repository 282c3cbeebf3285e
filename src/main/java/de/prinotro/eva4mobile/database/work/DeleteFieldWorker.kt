/*
 * Runs a background job that removes one field and everything tied to it: database rows,
 * preference keys, tile and evaluation folders, a matching measurement selection and additional
 * files. doWork reads the field id from the input data, loads the field and its project, and shows
 * a foreground notification. It then starts five async tasks on the IO dispatcher and waits for
 * all of them. The companion's deleteField does the database part: it flags the field, clears its
 * preference keys, removes child data by measurement type and deletes the field row last. The
 * tasks share only the field, the database and the app instance, so they finish in no fixed order.
 */
package de.prinotro.eva4mobile.database.work

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import androidx.work.WorkerParameters
import de.prinotro.eva4mobile.R
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.database.PrinotroDatabase
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import unnamed.TimeFormat
import unnamed.FieldEntity
import unnamed.FileUtils
import unnamed.EventCategory
import unnamed.LogChannel
import unnamed.AppStorage2
import unnamed.SensorType
import unnamed.MeasurementType

class DeleteFieldWorker(context: Context, parameters: WorkerParameters) : LongRunningCoroutineWorker(context, parameters) {

    companion object {
        // needed by LoadDataTransferListCoroutine
        /** The work infos of all field deletions, whatever their state. */
        suspend fun loadFieldDeletionWorkInfosSuspending(workManager: androidx.work.WorkManager): List<androidx.work.WorkInfo> =
            withContext(Dispatchers.IO) { workManager.getWorkInfosByTag(unnamed.WorkTags.ProjectAction.DELETE_FIELD.label).get() }

        /**
         * Child rows go before the field row. Each yield lets a cancelled coroutine stop at that
         * point, which leaves the field flagged deleted but still stored.
         */
        suspend fun deleteField(database: PrinotroDatabase, field: FieldEntity) {
            field.deleted = true

            // mark as deleted before the actual deletion
            database.fieldDao.update(field)
            // Two keys are built from field.id and three from field.key, so a key written under
            // the other identifier would stay behind.
            PreferenceManager.getDefaultSharedPreferences(PrinotroApp.instance).edit {
                remove("LAST_FIELDPATH" + field.key)
                remove("NEEDS_RESCALE"  + SensorType.MAGNETOMETER.name + field.id)
                remove("NEEDS_RESCALE"  + SensorType.METAL_DETECTOR.name + field.id)
                remove("MAP_VISIBLE" + field.key)
                remove("MEDIA_VISIBLE" + field.key)
            }

            // delete tracks
            if(field.type != MeasurementType.BOREHOLE) {
                val surfaceField = database.fieldDao.findSurfaceFieldById(field.id)
                // Points and lines of each sensor track are removed before the surface tracks that
                // own them. Null sensor tracks are skipped.
                surfaceField.tracks.forEach { surfaceTrack ->
                    surfaceTrack.sensorTracks.forEach { sensorTrack ->
                        sensorTrack?.sensorTrack?.let {
                            val trackId = it.id
                            database.measurementDao.deletePointsBySensorTrackId(trackId)
                            database.measurementDao.deleteLinesBySensorTrackId(trackId)
                        }
                    }
                    yield()
                }
                database.surfaceTrackDao.deleteSurfaceTracksByFieldId(field.id)
                yield()
                database.tileDao.deleteTilesByField(field.id)
                yield()
            } else {
                val boreholeField = database.fieldDao.findBoreholeFieldById(field.id)
                boreholeField.boreholes.forEach {  borehole ->
                    borehole.sensorTracks.forEach { sensorTrack ->
                        sensorTrack?.trackEntity?.let {
                            // Borehole tracks are removed through the track summary DAO by track
                            // id, one call per non-null track.
                            database.trackSummaryDao.deleteTrack(it.id)
                        }
                    }
                    yield()
                }
                database.boreholeDao.deleteBoreholesByFieldId(field.id)
                yield()
            }
            // Because the row is removed last, an interrupted run leaves a field with deleted =
            // true that can still be found.
            database.fieldDao.delete(field)
        }
    }

    @SuppressLint("StringFormatMatches")
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        LogChannel.forTag("DeleteField" + EventCategory.SYSTEM.suffix).info("Field deletion started")
        val startTimeMillis = System.currentTimeMillis()
        // A missing FIELD_ID reads as the default -1 and ends the work as a failure, so
        // WorkManager does not retry it.
        val fieldId = inputData.getLong("FIELD_ID", -1)
        if(fieldId == -1L)
            return@withContext Result.failure()

        val database = PrinotroApp.instance.getDatabase()
        // A field that is already gone also ends as a failure before any notification is shown.
        val field = database.fieldDao.findById(fieldId) ?: return@withContext Result.failure()
        val projectEntity = database.projectDao.getProject(field.projectId)
        // Null when the project or its json is missing, in which case the additional-files task
        // does nothing.
        val additionalJson = projectEntity?.projectEntity?.json
        val notificationText = PrinotroApp.instance.getString(R.string.field_deletion_in_progress, field.name)
        // The notification id is the field id narrowed to Int, so ids beyond Int range wrap.
        showForeground(fieldId.toInt(), R.drawable.ic_notification_icon, notificationText)

        // delete field and tracks
        listOf(
            async {
                val startTime = System.currentTimeMillis()
                deleteField(database, field)
                LogChannel.info("Deleting field ${field.name} finished in ${System.currentTimeMillis()-startTime}ms")
            },
            // delete tiles
            async {
                val startTime = System.currentTimeMillis()
                // Without external storage this task returns early and skips its timing log.
                val baseDir = PrinotroApp.instance.getExternalFilesDir(null) ?: return@async
                // Builds the path baseDir/projectId/fieldId, e.g. project 3 and field 17 give
                // baseDir/3/17.
                val tileFolder = "${field.projectId}${File.separator}${field.id}"
                val dir = File(baseDir, tileFolder)
                if (dir.exists() && dir.isDirectory) {
                    try {
                        // An IOException is only logged, so the work still reports success with
                        // files left behind.
                        FileUtils.deleteDirectory(dir)
                    } catch (e: IOException) {
                        LogChannel.error(e, "Error deleting tile files of field")
                    }
                }
                LogChannel.info("Deleting field tile dir finished in ${System.currentTimeMillis()-startTime}ms")
            },
            // delete evaluations
            async {
                // Evaluation folders are handled only on API level 30 (R) and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val startTime = System.currentTimeMillis()
                    val dir = AppStorage2.resolveFieldDir(field.projectId, field.id)
                    if (dir.exists() && dir.isDirectory) {
                        try {
                            FileUtils.deleteDirectory(dir)
                        } catch (e: IOException) {
                            LogChannel.error(e, "Error deleting eval dir of field")
                        }
                    }
                    LogChannel.info("Deleting field eval dir finished in ${System.currentTimeMillis() - startTime}ms")
                }
            },
            // delete history
            async {
                PrinotroApp.instance.measurementSelection.apply {
                    if (buildPosition() != null) {
                        // The selection is cleared only when its position's description equals
                        // this field's key, so a selection on another field stays.
                        if (buildPosition()?.getDescription().equals(field.key)) {
                            setPosition(null, null)
                            LogChannel.info("Cleared measurement history")
                        }
                    }
                }
            },
            // delete additionalfiles
            async {
                if (additionalJson!=null) {
                    val additionalDir = AppStorage2.resolveAdditionalDir(additionalJson, field.key)
                    FileUtils.deleteFile(additionalDir)
                    LogChannel.info("Cleared additionalJson files")
                }
            }
        ).awaitAll()

        LogChannel.forTag("DeleteField" + EventCategory.SYSTEM.suffix).info("--- Field Deletion finished in ${TimeFormat.format(System.currentTimeMillis()-startTimeMillis, "HH:mm:ss")} ---")
        // Success is returned after all tasks finish. An uncaught exception in any async child
        // cancels the others and propagates out of doWork.
        return@withContext Result.success()
    }
}
