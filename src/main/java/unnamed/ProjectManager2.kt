/*
 * ProjectManager2 is a singleton that runs the app's project, target, field, annotation, media and
 * map-overlay database work. Each DAO property fetches a fresh DAO from the application database
 * whenever it is read. Most write and load methods launch a coroutine on a shared IO scope and,
 * where a result or callback is involved, switch to the main dispatcher before calling back. The
 * observe-style getters return the DAO's observable streams directly, while getProjectOverviews
 * queries on the caller's own thread. Project deletion cancels the project's tagged background
 * work first and then enqueues a deletion worker under the same tag.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.database.work.DeleteProjectWorker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import org.threeten.bp.Instant

@Suppress("unused")
object ProjectManager2 {

    //// Dao handles
    private val projectDao: ProjectDao
        get() = PrinotroApp.instance.getDatabase().projectDao

    private val mediaDao: RecordDao
        get() = PrinotroApp.instance.getDatabase().recordDao

    private val targetDao: TargetDao
        get() = PrinotroApp.instance.getDatabase().targetDao

    private val fieldDao: FieldDao
        get() = PrinotroApp.instance.getDatabase().fieldDao

    private val annotationDao: AnnotationDao
        get() = PrinotroApp.instance.getDatabase().annotationDao

    private val overlayMapDao: MapOverlayDao
        get() = PrinotroApp.instance.getDatabase().overlayMapDao


    /**
     * A SupervisorJob keeps one failed launch from cancelling the scope, so later calls can still
     * launch work.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Failures inside launched blocks end here, where they are reported and logged; the caller's
     * onReady or callback is then never invoked.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        PrinotroApp.instance.reportException(exception)
        Logger2.error("Exception in KtDbProjectManager: %s",
            exception.message)
    }


    /**
     * The empty default means no filter, which returns every target in the project; any other
     * value restricts the result to targets of that field uuid.
     */
    fun getTargetsLive(projectId: Long, optionalFieldUuidFilter: String = "") =
        if (optionalFieldUuidFilter.isEmpty()) {
            targetDao.observeByProjectId(projectId)

        } else {
            targetDao.observeByProjectAndFieldUuid(projectId, optionalFieldUuidFilter)
        }

    /**
     * Inserts the targets exactly as given, with no renumbering, unlike
     * insertTargetsWithoutCollision.
     */
    fun insertTargetsForUndo(newTargets: List<Target2>) {
        scope.launch (exceptionHandler){ targetDao.insertAll(newTargets) }
    }

    /**
     * Saves new targets, shifting their numbers past the highest number
     * already used in the project and naming them after their new numbers.
     */
    fun insertTargetsWithoutCollision(projectId: Long, newTargets: List<Target2>) {
        scope.launch (exceptionHandler) {
            val existingTargets = targetDao.getTargetsByProjectId(projectId)
            // In a project with no targets yet, the new numbers and names are kept unchanged.
            if (existingTargets.isNotEmpty()) {
                // Finds the highest existing number. With existing numbers 3, 7 and 5 the fold
                // yields 7, so a new target numbered 2 becomes 9, keeps its suffix and is renamed
                // "9".
                val existingMaxNumber = existingTargets.fold(existingTargets.first().label.number) { a, b ->
                    if (a >= b.label.number) a else b.label.number
                }
                newTargets.forEach { newTarget ->
                    newTarget.setLabel(VersionNumber(existingMaxNumber + newTarget.label.number, newTarget.label.suffix))
                    newTarget.setName(newTarget.label.number.toString())
                }
            }

            targetDao.insertAll(newTargets)
        }
    }

    /**
     * Updates run one at a time in list order, inside a single coroutine.
     */
    fun updateProjects(projects: List<ProjectEntity>) {
        scope.launch(exceptionHandler) {
            projects.forEach { projectDao.update(it) }
        }
    }

    /**
     * number duplicate check
     */
    fun checkTargetNumber(target: Target2, number: Int, onReady: (Int) -> Unit) {
        // Keeping the target's current number needs no query, so onReady runs at once on the
        // caller's thread.
        if (target.label.number == number) {
            onReady(number)
        } else {
            scope.launch (exceptionHandler) {
                // A free number is returned as requested. A taken one is replaced by the DAO's
                // next id number for the project, which is then narrowed to Int for the callback.
                val result: Number = if (!targetDao.existsIdNumber(target.projectId, number)) {
                    number
                } else countTargets(target.projectId)
                withContext(Dispatchers.Main) { onReady(result.toInt()) }
            }
        }
    }

    fun deleteProject(projectEntity: ProjectEntity) {
        scope.launch(exceptionHandler) {
            //cancel all work from this project currently still running or queued
            WorkManager.getInstance(PrinotroApp.instance).cancelAllWorkByTag(
                WorkTags.TargetKind.PROJECT.buildTag(projectEntity.id, projectEntity.uuid)).result.get()

            // The worker reads the project id from the "PROJECT_ID" key.
            val data = workDataOf("PROJECT_ID" to projectEntity.id)

            // The tags let other code find this work by project, action, reason, name and date.
            // The enqueue result is not awaited.
            WorkManager.getInstance(PrinotroApp.instance).enqueue(
                OneTimeWorkRequestBuilder<DeleteProjectWorker>()
                    .setInputData(data)
                    .addTag(WorkTags.TargetKind.PROJECT.buildTag(projectEntity.id, projectEntity.uuid))
                    .addTag(WorkTags.ProjectAction.DELETE_PROJECT.name)
                    .addTag(WorkTags.DeletionReason.BY_USER.name)
                    .addTag(WorkTags.nameTag(projectEntity.name))
                    .addTag(WorkTags.dateTag())
                    .build()
            ).result
        }
    }


    fun deleteTargetsArray(
        targetsToDelete: Array<Target2>,
        callback: (() -> Unit)?
    ) = deleteTargets(targetsToDelete.toList(), callback)

    fun deleteTargets(
        targetsToDelete: List<Target2>,
        callback: (() -> Unit)?
    ) {
        // The callback runs on the main thread only after deleteAll returns; a null callback is
        // skipped.
        scope.launch(exceptionHandler) {
            targetDao.deleteAll(targetsToDelete)
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }


    fun getAllProjectOverviewData(onReady: (List<ProbeBundle>) -> Unit) {
        scope.launch(exceptionHandler) {
            val result = loadProjectOverviews()
            withContext(Dispatchers.Main) { onReady(result) }
        }
    }

    /**
     * Builds one ProbeBundle per project from its overview details, targets and media, and hands
     * the list to the awaiter's success callback.
     */
    suspend fun loadProjectOverviews() = CallbackAwaiter.await<List<ProbeBundle>> { callback ->
        val bundles = projectDao.all.map { probe ->
            ProbeBundle(probe,
                projectDao.getOverviewDetails(probe.id),
                targetDao.getTargetsByProjectId(probe.id),
                mediaDao.findAllById(probe.id)
            )
        }
        callback.onSuccess(bundles)
    }


    /**
     * Supplies the replacement number that checkTargetNumber offers when the requested number is
     * already taken.
     */
    private suspend fun countTargets(projectId: Long) = CallbackAwaiter.await<Long> {
        it.onSuccess(targetDao.getNextIdNumber(projectId))
    }

    // Pairs each project with a last-modified timestamp, falling back to now
    fun getProjectOverviews(projects: List<ProjectEntity>): List<Pair<ProjectEntity, Instant>> {
        // This runs synchronously with direct DAO calls, so it must be called off the main thread.
        return projects.map { project ->
            val fieldDates = fieldDao.getByProjectId(project.id)?.map { field ->
                if (field.type == MeasurementType.BOREHOLE) {
                    // Boreholes take their date from BoreholeManager and other fields from
                    // fieldDataDao. Both fall back to the project date and then the current time,
                    // so fieldDates holds no nulls.
                    val boreholeDate = BoreholeManager.getFieldDate(field.id)
                        ?: project.date ?: Date()
                    boreholeDate

                } else {
                    val fieldDate =
                        fieldDao.getModificationDate(field.id)
                            ?: project.date ?: Date()
                    fieldDate
                }
            } ?: emptyList()

            // The newest of the non-null candidates is kept, whichever source it comes from.
            // Timestamp.now() is used only when all four are null.
            val latestDate = listOfNotNull(
                fieldDates.sorted().ifEmpty { emptyList() }.lastOrNull(),
                projectDao.dateOf(project.id),
                targetDao.getTargetsByProjectId(project.id).mapNotNull { targetDao.getTimeByEntityId(it.id) }.maxOrNull(),
                mediaDao.findAllById(project.id).mapNotNull { mediaDao.getDateById(it.id) }.maxOrNull()

            ).map { Instant.ofEpochMilli(it.time) }.sorted().lastOrNull() ?: Instant.now()

            // Each project is paired with the newest of its field, project, target and media
            // dates. For example, a field at 10:00, a project date of 11:00, a target at 09:00 and
            // no media give 11:00.
            latestDate.let {
                project to it
            }
        }
    }


    /**
     * The project, field and annotations are loaded one after another on the IO scope and
     * delivered together as one FieldEvalFragData.
     */
    fun getFieldEvalFragmentData(projectId: Long, fieldId: Long, onReady: (FieldEvalFragData) -> Unit) {
        scope.launch(exceptionHandler) {
            val projectEntry = projectDao.findById(projectId)
            val field = fieldDao.findById(fieldId)
            val annotations = annotationDao.getAnnotationsByProjectAsync(projectId)
            withContext(Dispatchers.Main) {
                onReady(FieldEvalFragData(projectEntry, field, annotations))
            }
        }
    }

    fun getAnnotationsByProjectId(projectId: Long, onReady: (List<Annotation>) -> Unit) {
        scope.launch(exceptionHandler) {
            val annotations = annotationDao.getAnnotationsByProjectAsync(projectId)
            withContext(Dispatchers.Main) {
                onReady(annotations)
            }
        }
    }

    fun getProjectEntityById(projectId: Long, onReady: (ProjectEntity) -> Unit) {
        scope.launch(exceptionHandler) {
            // When getProject returns null, onReady is never called.
            projectDao.getProject(projectId)?.let { projectBundle ->
                withContext(Dispatchers.Main) {
                    onReady(projectBundle.projectEntity)
                }
            }
        }
    }

    fun getOverlayMapsByProjectId(projectId: Long, onReady: (List<MapOverlayInfo>) -> Unit) {
        scope.launch(exceptionHandler) {
            val mapOverlays = overlayMapDao.getByProjectId(projectId)
            withContext(Dispatchers.Main) {
                onReady(mapOverlays)
            }
        }
    }

    /**
     * A null target is ignored and launches nothing.
     */
    fun updateTarget(target: Target2?) {
        target?.let {
            scope.launch (exceptionHandler){ targetDao.updateTarget(it) }
        }
    }


    /**
     * These return the DAO's observable data directly, with no coroutine launched.
     */
    fun getTargetLive(targetId: Long) = targetDao.observeById(targetId)

    fun getTargetMapFieldDataLive(projectId: Long) = projectDao.getTargetMapFieldDataLive(projectId)

    fun getMediaByProjectIdLive(projectId: Long) = mediaDao.observeAllById(projectId)

}
