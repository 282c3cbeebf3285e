/*
 * Deletes a project and all data tied to it as a background work job, showing a foreground
 * notification while it runs. doWork reads the project id from the input data and loads the
 * project row. It then starts concurrent async jobs on the IO dispatcher for fields, map overlays,
 * targets, records, storage folders and preferences, and waits for all of them before deleting the
 * project row last. In the catch, a retry is returned only on the first run attempt; on later
 * attempts execution falls through to the final project delete. The companion holds the input key
 * and a tag query for the work infos of project deletions.
 */
package de.prinotro.eva4mobile.database.work

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import de.prinotro.eva4mobile.common.PrinotroApp
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import unnamed.EventCategory
import unnamed.Logger2
import unnamed.AppStorage2
import unnamed.ProjectEntity
import unnamed.R
import unnamed.TimeFormat
import unnamed.WorkTags
import java.io.File

/**
 * Worker that removes one project, given by KEY_PROJECT_ID in its input data; the deletion reason
 * is read from the work tags.
 */
class DeleteProjectWorker(context: Context, parameters: WorkerParameters) :
    LongRunningCoroutineWorker(context, parameters)
{

    @Suppress("ComplexMethod")
    override suspend fun doWork(): Result
    {
        return withContext(Dispatchers.IO) {
            Logger2.tag("DeleteProject" + EventCategory.SYSTEM.label).info("Project deletion started")

            val time = System.currentTimeMillis()

            // The default of -1 marks a missing id, so work enqueued without KEY_PROJECT_ID fails
            // at once and is not retried.
            val projectId = inputData.getLong(KEY_PROJECT_ID, -1)
            if (projectId == -1L) return@withContext Result.failure()
            val app = PrinotroApp.instance
            val db = app.getDatabase()
            val project = db.projectDao.getById(projectId) ?: return@withContext Result.failure()

            // Used Notification icon and text for displaying the progress in the coroutine notification
            val notificationTitle: String
            val notificationIcon: Int

            // A BY_ARCHIVE tag gives an archive icon and a title built from the deleting_project
            // string plus the project name; any other case uses the trash icon and the formatted
            // in-progress string.
            if (tags.contains(WorkTags.DeletionReason.BY_ARCHIVE.name))
            {
                notificationTitle = app.getString(R.string.deleting_project) + " - " + project.name
                notificationIcon = R.drawable.ic_archive
            }
            else
            {
                notificationTitle = app.getString(R.string.project_deletion_in_progress, project.name)
                notificationIcon = R.drawable.ic_trash_empty
            }
            // The project id, converted to Int, serves as the notification id.
            showForeground(projectId.toInt(), notificationIcon, notificationTitle)

            // Fields are loaded before the try block, so an exception here is not handled by the
            // retry logic below.
            val fields = db.fieldDao.getByProjectId(projectId)

            //If an exception is thrown on the first attempt, the whole deletion is retried later.
            //Otherwise the project itself is deleted anyway
            //see "Last Step"
            try
            {
                // Starts one async job per field; with no fields this list is empty and only the
                // other jobs are awaited.
                val fieldDeleteJobs: List<Deferred<*>> = fields.map { field ->
                    async {
                        val stepStartTime = System.currentTimeMillis()
                        // Call the shared static method
                        DeleteFieldWorker.deleteField(db, field)
                        Logger2.info("Deleting field " + field.name + " finished in " + (System.currentTimeMillis() - stepStartTime) + "ms")
                    }
                }

                val mapOverlayJob = async {
                    val stepStartTime = System.currentTimeMillis()
                    db.overlayMapDao.deleteByProjectId(projectId)
                    Logger2.info("Deleting mapOverlays finished in " + (System.currentTimeMillis() - stepStartTime) + "ms")
                }

                val targetJob = async {
                    val stepStartTime = System.currentTimeMillis()
                    db.targetDao.deleteByProjectId(projectId)
                    Logger2.info("Deleting targets finished in " + (System.currentTimeMillis() - stepStartTime) + "ms")
                }

                val mediaJob = async {
                    val stepStartTime = System.currentTimeMillis()
                    db.recordDao.deleteByProjectId(projectId)
                    Logger2.info("Deleting media items finished in " + (System.currentTimeMillis() - stepStartTime) + "ms")
                }

                val tileFolderJob = async {
                    val stepStartTime = System.currentTimeMillis()
                    // getExternalFilesDir can return null when external storage is unavailable,
                    // and then the tile step is skipped.
                    val tileDirs = app.getExternalFilesDir(null)
                    if (tileDirs == null) return@async
                    // Tiles are kept in a folder named by the numeric project id, e.g. project 42
                    // maps to "<external files dir>/42".
                    val projectTileDir = File(tileDirs, projectId.toString())
                    if (projectTileDir.exists() && projectTileDir.isDirectory)
                    {
                        // Errors while deleting tiles are only logged, so they do not make the
                        // worker retry.
                        try
                        {
                            projectTileDir.deleteRecursively()
                        }
                        catch (e: Exception)
                        {
                            Logger2.error(e, "Error deleting tile files of project")
                        }
                    }
                    Logger2.info("Deleting project tile dir finished in " + (System.currentTimeMillis() - stepStartTime) + "ms")
                }

                val evalFolderFilesJob = async {
                    // The eval dir is only deleted here on Android 11 and newer
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    {
                        val stepStartTime = System.currentTimeMillis()
                        val evalDir = AppStorage2.getEvalDirectory(projectId)
                        if (evalDir.exists() && evalDir.isDirectory)
                        {
                            try
                            {
                                evalDir.deleteRecursively()
                            }
                            catch (e: Exception)
                            {
                                Logger2.error(e, "Error deleting eval dir of project")
                            }
                        }
                        Logger2.info("Deleting project eval dir finished in " + (System.currentTimeMillis() - stepStartTime) + "ms")
                    }
                }

                val projectDirFolderJob = async {
                    val stepStartTime = System.currentTimeMillis()
                    // The project directory is looked up by simpleKey and may be null, which skips
                    // this step.
                    val projectDirFolder = AppStorage2.getProjectDirectory(project.simpleKey)
                    if (projectDirFolder != null && projectDirFolder.exists())
                    {
                        try
                        {
                            projectDirFolder.deleteRecursively()
                        }
                        catch (e: Exception)
                        {
                            Logger2.error("Error deleting project dir: " + e.message)
                        }
                    }
                    Logger2.info("Deleting projectDir finished in " + (System.currentTimeMillis() - stepStartTime) + "ms")
                }

                val importDirFolderJob = async {
                    val stepStartTime = System.currentTimeMillis()
                    // The project title is treated as the path of the import folder; a null title
                    // ends this job without logging a duration.
                    val projectFolderString = project.title ?: return@async
                    val projectFolder = File(projectFolderString)
                    if (projectFolder.exists())
                    {
                        try
                        {
                            projectFolder.deleteRecursively()
                        }
                        catch (e: Exception)
                        {
                            Logger2.error("Error deleting Project importDir folder: " + e.message)
                        }
                    }
                    Logger2.info("Deleting importDir finished in " + (System.currentTimeMillis() - stepStartTime) + "ms")
                }

                val sharedPrefsJob = async {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(app)
                    val measurementSelection = app.measurementSelection
                    // The track and position are cleared only when the current track's name equals
                    // this project's simpleKey; tracks of other projects are kept.
                    if (measurementSelection.buildTrack() != null)
                    {
                        //We need to clear the measurement history only if a track from the deleted project was there
                        if (measurementSelection.buildTrack()?.name.equals(project.simpleKey))
                        {
                            measurementSelection.setTrack(null)
                            measurementSelection.setPosition(null, null)
                            Logger2.info("Cleared measurement history")
                        }
                    }
                    // Removes the preference entry stored under ProjectEntity.KEY_PREFIX followed
                    // by the simpleKey; apply writes it asynchronously.
                    prefs.edit().remove(ProjectEntity.KEY_PREFIX + project.simpleKey).apply()
                }


                // The list order does not matter, because all jobs already run concurrently and
                // are only awaited together.
                val otherJobs = listOf(
                    mapOverlayJob,
                    targetJob,
                    mediaJob,
                    tileFolderJob,
                    projectDirFolderJob,
                    importDirFolderJob,
                    sharedPrefsJob,
                    evalFolderFilesJob
                )
                val allJobs = otherJobs + fieldDeleteJobs
                // awaitAll suspends until every job finishes and throws as soon as one of them
                // fails.
                allJobs.awaitAll()
            }
            catch (ex: Exception)
            {
                // getRunAttemptCount is 0 on the first run; on any later run the exception is
                // swallowed and the project row is deleted below.
                if (this@DeleteProjectWorker.getRunAttemptCount() == 0)
                {
                    // Try again later
                    return@withContext Result.retry()
                }
            }

            //Last Step - delete the project itself
            val stepTime = System.currentTimeMillis()
            // The project row is removed last, after its dependent rows and files have been
            // handled.
            db.projectDao.delete(project)

            Logger2.info("Last Step: Deleting project structure finished in " + (System.currentTimeMillis() - stepTime) + "ms")
            // The total time is measured from the start of doWork and formatted as HH:mm:ss, e.g.
            // 75000 ms gives 00:01:15.
            Logger2.tag("DeleteProject" + EventCategory.SYSTEM.label)
                .info("--- Project Deletion finished in " + TimeFormat.format(
                    System.currentTimeMillis() - time,
                    "HH:mm:ss"
                ) + " ---")

            Result.success()
        }
    }

    companion object
    {
        // Input data key for the Long id of the project to delete.
        const val KEY_PROJECT_ID = "PROJECT_ID"

        // needed by LoadDataTransferListCoroutine
        /** The work infos of all project deletions, whatever their state. */
        suspend fun loadProjectDeletionWorkInfosSuspending(workManager: androidx.work.WorkManager): List<androidx.work.WorkInfo> =
            withContext(Dispatchers.IO) { workManager.getWorkInfosByTag(unnamed.WorkTags.ProjectAction.DELETE_PROJECT.label).get() }
    }
}
