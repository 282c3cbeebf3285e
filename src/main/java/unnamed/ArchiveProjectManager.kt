/*
 * Keeps archived projects as files in the app's project directory and runs the background work
 * that creates them. listArchiveFiles pairs each archive file with the UUID held in a sibling
 * "-uuid.txt" file, and deleteArchivedProject removes both files. archiveProject chains an archive
 * worker and a delete worker in WorkManager under a per-project tag. getAllRunningProjects and
 * cancelArchiveWork later look up that tag together with the archive label. importArchivedProject
 * unzips an archive and hands the output directory to an E4X2 import pipeline, which relays its
 * callbacks to the caller on the lifecycle scope.
 */
package unnamed

import android.content.Context
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.database.manager.archive.ArchiveProjectWorker
import de.prinotro.eva4mobile.database.work.DeleteProjectWorker
import de.prinotro.eva4mobile.transfer.imp0rt.ImportPipeline
import de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback
import de.prinotro.eva4mobile.transfer.imp0rt.e4x2.E4X2ProjectImportPipeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.UUID
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

object ArchiveProjectManager {
    fun listArchiveFiles(): List<ProjectName> {
        // A missing directory, or a null listFiles result, gives an empty list. Directories are
        // dropped here, and this same list is searched again below for the UUID files.
        val files = (AppStorage.projectDirectory()?.listFiles() ?: emptyArray())
            .filter { it.isFile }

        return files
            .filter {
                it.extension == ProjectFormat.EVA4_PROJECT_V2.toString()
            }
            .map { projectE4x ->
                val uuidFile = files.firstOrNull {
                    // For a project file named "Bridge" plus the extension, this matches the file
                    // "Bridge-uuid.txt" in the same directory.
                    it.name == "${projectE4x.nameWithoutExtension}-uuid.txt"
                }
                // A UUID file that is absent or unreadable gets a fresh random UUID. That UUID is
                // not written back, so each call returns a different value for the same archive.
                val uuid = if (uuidFile?.exists() == true) {
                    try {
                        // The whole file is returned untrimmed, so a trailing newline in the file
                        // ends up in the UUID string.
                        uuidFile.readText()
                    } catch (e: IOException) {
                        Logger2.tagged("ArchiveMngr" + EventCategory.SYSTEM.tagSuffix)
                            .error(e, "Loading UUID file failed.")

                        UUID.randomUUID().toString()
                    }
                } else {
                    Logger2.tagged("ArchiveMngr" + EventCategory.SYSTEM.tagSuffix)
                        .warn("Loading UUID file failed.")

                    UUID.randomUUID().toString()
                }
                ProjectName(projectE4x.absolutePath, projectE4x.nameWithoutExtension, uuid)
            }
    }

    fun deleteArchivedProject(project: ProjectEntity) {
        deleteArchivedProject(project.name)
    }

    fun deleteArchivedProject(projectName: String) {
        // The call returns at once, and the deletion runs on an IO thread in a scope that nobody
        // holds. Callers can neither wait for it nor cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            val projectFile = File(
                AppStorage.projectDirectory(),
                "$projectName.${ExportFormat.E4X.extension}"
            )
            val uuidFile = File(
                AppStorage.projectDirectory(),
                "$projectName-uuid.txt"
            )
            // delete returns false when the file is missing or cannot be removed; that result is
            // only logged.
            val fileDeletionResult = projectFile.delete()

            // Remove UUID file if present
            if (uuidFile.exists()) {
                uuidFile.delete()
            }

            Logger2.info("Deletion of $projectName successful? $fileDeletionResult")
        }
    }

    /**
     * Wraps the list variant, so onReady receives either an empty list or a list holding just this
     * project.
     */
    fun loadRunningProjectFor(
        context: Context,
        lifecycle: Lifecycle,
        project: ProjectEntity,
        onReady: (List<ProjectEntity>) -> Unit,
    ) = getAllRunningProjects(context, lifecycle, listOf(project), onReady)

    fun getAllRunningProjects(
        context: Context,
        lifecycle: Lifecycle,
        projects: List<ProjectEntity>,
        onReady: (List<ProjectEntity>) -> Unit,
    ) {
        // The lifecycle scope is cancelled when the lifecycle is destroyed, and onReady is then
        // never called.
        lifecycle.coroutineScope.launch {
            val runningProjects = getAllRunningProjects(context, projects)

            withContext(Dispatchers.Main) {
                onReady(runningProjects)
            }
        }
    }

    /**
     * Returns the matching projects in their input order. The WorkManager future is read with a
     * blocking get, which is why this runs on the IO dispatcher.
     */
    suspend fun getAllRunningProjects(
        context: Context,
        list: List<ProjectEntity>,
    ) = withContext(Dispatchers.IO) {
        // Only work carrying the archive label is fetched. A project whose archive worker has
        // finished while its delete worker is still pending therefore counts as not running.
        val work = WorkManager.getInstance(context)
            .getWorkInfosByTag(WorkTags.ProjectAction.ARCHIVE_PROJECT.label)
            .get()

        list.filter { project ->
            val projectEntries = work.filter {
                // This tag must be built from the same id and uuid that archiveProject used, or no
                // work will match.
                it.tags.contains(
                    WorkTags.TargetKind.PROJECT.buildTag(project.id, project.uuid)
                )
            }

            // Projects whose matching work is all BLOCKED, finished or absent are
            // left out; every work item carrying the project tag is checked.
            projectEntries.any { listOf(WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED).contains(it.state) }
        }
    }

    /**
     * The delete worker starts only after the archive worker succeeds. If the archive worker fails
     * or is cancelled, WorkManager also fails or cancels the delete worker.
     */
    fun archiveProject(projectEntity: ProjectEntity, timing: Timing) {
        val wm = WorkManager.getInstance(PrinotroApp.appContext())

        // Nothing is queued until enqueue() runs at the end of the chain. The archive worker also
        // waits for charging and device idle, after its initial delay.
        val cleanup = wm.beginWith(
            OneTimeWorkRequestBuilder<ArchiveProjectWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiresCharging(true)
                        .setRequiresDeviceIdle(true)
                        .build()
                )
                .setInitialDelay(getDelaySeconds(timing), TimeUnit.SECONDS)
                .setInputData(
                    workDataOf(
                        "PARAM_PROJECT_ID_KEY" to projectEntity.id
                    )
                )
                .addTag(WorkTags.TargetKind.PROJECT.buildTag(projectEntity.id, projectEntity.uuid))
                .addTag(WorkTags.ProjectAction.ARCHIVE_PROJECT.label)
                .addTag(WorkTags.nameTag("archiving Project ${projectEntity.name}"))
                .addTag(if (timing == Timing.NOW) WorkTags.CleanupSchedule.NOW.label else WorkTags.CleanupSchedule.AT_NIGHT.label)
                .addTag(WorkTags.dateTag())
                .build()
        )

        // This worker has no constraints or delay of its own; it waits on the first worker. It
        // reads the project id under a different input key, "PROJECT_ID".
        cleanup.then(
            OneTimeWorkRequestBuilder<DeleteProjectWorker>()
                .setInputData(workDataOf("PROJECT_ID" to projectEntity.id))
                .addTag(if (timing == Timing.NOW) WorkTags.CleanupSchedule.NOW.label else WorkTags.CleanupSchedule.AT_NIGHT.label)
                .addTag(WorkTags.TargetKind.PROJECT.buildTag(projectEntity.id, projectEntity.uuid))
                .addTag(WorkTags.ProjectAction.DELETE_PROJECT.name)
                .addTag(WorkTags.DeletionReason.BY_ARCHIVE.name)
                .addTag(WorkTags.nameTag(projectEntity.name))
                .addTag(WorkTags.dateTag())
                .build()
        ).enqueue()
    }

    fun getDelaySeconds(timing: Timing): Long {
        return when (timing) {
            Timing.AT_NIGHT -> {
                // Same time of day, one day later
                val now = ZonedDateTime.now()
                // Now at 14:30 gives tomorrow at 14:30. Instant.now() is read a few milliseconds
                // after `now`, so the duration is just under 86400 s, and .seconds truncates it to
                // 86399. Across a daylight-saving change the gap becomes about 23 or 25 hours.
                val tomorrowEta = now.plusDays(1).truncatedTo(ChronoUnit.DAYS)
                    .with(now.toLocalTime())
                    .toInstant()

                val duration = Duration.between(Instant.now(), tomorrowEta)

                Logger2.tagged("ProjArchive" + EventCategory.CLICK.tagSuffix)
                    .info("Scheduled project archival AT_NIGHT (duration: $duration)")

                duration.seconds
            }
            Timing.NOW -> {
                Logger2.tagged("ProjArchive" + EventCategory.CLICK.tagSuffix)
                    .info("Scheduled project archival NOW")

                // With no delay, only the charging and idle constraints hold the archive worker
                // back.
                0
            }
        }
    }

    fun cancelArchiveWork(
        project: ProjectEntity,
        context: Context,
    ) {
        // The blocking get() stalls the calling thread until WorkManager answers.
        val allWorkInfos = WorkManager.getInstance(context)
            .getWorkInfosByTag(
                WorkTags.TargetKind.PROJECT.buildTag(project.id, project.uuid)
            )
            .get()

        // Only archive-labelled work is cancelled directly. Cancelling it also cancels the chained
        // delete worker that depends on it.
        allWorkInfos.filter {
            it.tags.contains(WorkTags.ProjectAction.ARCHIVE_PROJECT.label)
        }.forEach { workInfo ->
            WorkManager.getInstance(context).cancelWorkById(workInfo.id)
        }
    }

    // Starts the E4X2 import once the archive is unpacked and forwards its callbacks on the lifecycle scope.
    private class ImportArchivedProjectUnzipListener(
        private val lifecycle: Lifecycle,
        private val context: Context,
        private val importPipelineListener: ImportCallback,
    ) : ProjectUnzipper.UnzipListener {
        /**
         * This is set after construction, because the unzipper needs the listener first. It is
         * cleared once unzipping completes.
         */
        private var unzipper: ProjectUnzipper? = null

        fun setUnzipper(unzipper: ProjectUnzipper) {
            this.unzipper = unzipper
        }

        override fun onUnzipComplete(
            outputDir: File,
            format: ImportSourceType,
        ) {
            // A cancelled unzip starts no import and sends no callback.
            if (unzipper?.isCancelled == true) {
                return
            }
            unzipper = null

            // The wrapper passed here forwards every pipeline callback to the caller through the
            // lifecycle scope.
            E4X2ProjectImportPipeline(
                lifecycle,
                object : ImportCallback {
                    override fun onImported(
                        progress: Int,
                        total: Int,
                        section: TrackSection?,
                    ) {
                        // Applies only to sections that have a start. For example, an import at
                        // 15:00 stores the epoch second of the next day at 00:00:01, keyed by the
                        // prefix plus the author. Leftover nanoseconds do not affect epochSecond.
                        section?.start?.let { source ->
                            // Store tomorrow 00:00:01 for the imported project
                            val etaDate = ZonedDateTime.now().plusDays(1)
                                .withHour(0)
                                .withMinute(0)
                                .withSecond(1)
                                .toInstant()

                            // apply() writes asynchronously and reports no failure.
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong(ProjectEntity.PREF_KEY_PREFIX + source.author, etaDate.epochSecond)
                                .apply()
                        }

                        // Once the lifecycle is destroyed, this relay is dropped.
                        lifecycle.coroutineScope.launch {
                            importPipelineListener.onImported(progress, total, section)
                        }
                    }

                    override fun onAttached(pipeline: ImportPipeline) {
                        lifecycle.coroutineScope.launch {
                            importPipelineListener.onAttached(pipeline)
                        }
                    }

                    override fun onConflicts(conflicts: List<LabelInfo>) {
                        lifecycle.coroutineScope.launch {
                            importPipelineListener.onConflicts(conflicts)
                        }
                    }

                    override fun onStepChanged(
                        stepName: String?,
                        progress: Int,
                        step: ImportPipeline.Step?,
                    ) {
                        lifecycle.coroutineScope.launch {
                            importPipelineListener.onStepChanged(stepName, progress, step)
                        }
                    }

                    override fun onError(error: Int?) {
                        lifecycle.coroutineScope.launch {
                            importPipelineListener.onError(error)
                        }
                    }
                },
            ).apply { startImport(outputDir) }
                .let {
                    // This call goes straight to the caller on the thread that finished the unzip,
                    // not through the lifecycle scope.
                    importPipelineListener.onAttached(it)
                }
        }

        override fun showError(error: Int?) {
            // Unzip errors are also forwarded directly, without the lifecycle scope.
            importPipelineListener.onError(error)
        }
    }

    fun importArchivedProject(
        lifecycle: Lifecycle,
        context: Context,
        name: String,
        importPipelineListener: ImportCallback,
    ) {
        // The caller sees DECOMPRESSING at progress 10 synchronously, before unzipping begins.
        importPipelineListener.onStepChanged(null, 10, ImportPipeline.Step.DECOMPRESSING)

        // Delegate unzip process to the ProjectUnzipper.
        val listener = ImportArchivedProjectUnzipListener(lifecycle, context, importPipelineListener)
        val unzipper = ProjectUnzipper(listener)
        // This must run before unzip(), so onUnzipComplete can check for cancellation.
        listener.setUnzipper(unzipper)
        // The file path becomes a file Uri, which the unzipper opens through the content resolver.
        val uri = File(AppStorage.projectDirectory(), "$name.${ExportFormat.E4X.extension}").toUri()
        unzipper.unzip(uri, context.contentResolver)
    }

    /**
     * Timing chooses both the initial delay and the CleanupSchedule tag on both workers.
     */
    enum class Timing {
        NOW,
        AT_NIGHT,
    }
}
