/*
 * Runs as a background worker that exports one project and its fields into the archive directory,
 * finding the project by the id in its input data. It first shows a foreground notification. It
 * then suspends on CallbackAwaiter until the export pipeline's finish callback resumes it with the
 * resulting file list. If exactly one file comes back, a text file holding the project's uuid is
 * written beside it. The companion lets other code query all archive work by its tag.
 */
package de.prinotro.eva4mobile.database.manager.archive

import android.content.Context
import androidx.work.WorkerParameters
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.database.work.LongRunningCoroutineWorker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.CallbackAwaiter
import unnamed.E4XExportPipeline
import unnamed.ExportItem
import unnamed.ExportListener
import unnamed.ExportNotifier
import unnamed.ExportState
import unnamed.KTDbFieldManager
import unnamed.Logger
import unnamed.NamedRecord
import unnamed.AppStorage2
import unnamed.ProjectDescription
import unnamed.R

/**
 * Work to archive a project
 */
class ArchiveProjectWorker(appContext: Context, params: WorkerParameters) :
    LongRunningCoroutineWorker(appContext, params) {

    override suspend fun doWork() = withContext(Dispatchers.IO) {
        // A missing id falls back to -1, which is still passed to the project lookup below.
        val projectId: Long = inputData.getLong("PARAM_PROJECT_ID_KEY", -1)
        val db = PrinotroApp.instance

        // An id with no stored project ends the work as failed before any notification or export
        // starts.
        val project = db.getDatabase().projectDao.getById(projectId)
            ?: return@withContext Result.failure()
        val fields = KTDbFieldManager.getFieldsForProject(projectId)

        Logger.LogChannel.i("Archiving Project $projectId with ${fields.size} Fields ($fields)")
        // The project id, narrowed to Int, doubles as the notification id, and the title joins the
        // localized action label with the project name.
        showForeground(
            projectId.toInt(),
            R.drawable.ic_notification,
            db.getString(R.string.FLA_ArchiveProject) + " - " + project.name
        )

        val exportFiles: List<File>? = CallbackAwaiter.await { continuation ->
            val callback = object : ExportListener {
                override fun onExportFinished(
                    files: List<File>?,
                    failedProjects: List<ProjectDescription>,
                    failedFields: List<NamedRecord>
                ) {
                    // Only the file list resumes the awaiting coroutine; failedProjects and
                    // failedFields are dropped, so the worker's result depends on the files alone.
                    continuation.onSuccess(files)
                }

            }
            val progressListener = object : ExportNotifier {
                override fun notifyExportState(
                    uuids: Array<String>,
                    exportState: ExportState,
                    progress: Int?,
                ) {
                    // State changes are only logged; they do not update the foreground
                    // notification.
                    Logger.LogChannel.i("$uuids State ${exportState.name}  $progress")
                }

                override fun notifyProgress(progressStateModel: ExportItem) {
                }
            }
            // The single-entry map limits this export to this project and its fields.
            E4XExportPipeline(callback, progressListener, true).exportProjects(
                mapOf(
                    projectId to fields
                ), AppStorage2.getEva4ArchiveDir()
            )
            // result delivered to callback
        }

        // A single file counts as success with a sidecar; two or more files also succeed but write
        // no sidecar.
        if (exportFiles != null && exportFiles.size == 1) {
            val zipFile = exportFiles[0]
            // For an export named "Site.zip", this writes "Site-uuid.txt" containing the project's
            // uuid.
            File(AppStorage2.getEva4ArchiveDir(), zipFile.nameWithoutExtension + "-uuid.txt").writeText(project.uuid)
            Logger.LogChannel.i("Archiving Project $projectId exported to $exportFiles")
        } else if (exportFiles == null || exportFiles.isEmpty()) {
            return@withContext Result.failure()
        }
        Logger.LogChannel.i("Archiving Project $projectId DONE")
        Result.success()
    }

    companion object {
        // needed by LoadDataTransferListCoroutine
        /** The work infos of all project archivals, whatever their state. */
        suspend fun loadProjectArchivalWorkInfosSuspending(workManager: androidx.work.WorkManager): List<androidx.work.WorkInfo> =
            withContext(Dispatchers.IO) { workManager.getWorkInfosByTag(unnamed.WorkTags.ProjectAction.ARCHIVE_PROJECT.label).get() }
    }
}
