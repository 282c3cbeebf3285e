/*
 * Runs field database changes and field deletion work in the background on one shared coroutine
 * scope. Writes are launched on a scope built from Defaults.getSecondary() plus a SupervisorJob,
 * so one failing launch does not cancel the others. Each launch passes a handler that reports and
 * logs the exception. The read helpers run on the caller's thread, and both DAOs are fetched from
 * the app database on every access.
 */
package unnamed

import androidx.work.WorkManager

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.database.work.DeleteFieldWorker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object KTDbFieldManager {
    private val job = SupervisorJob()
    private class FieldExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            PrinotroApp.instance.reportException(e)
            AppLogger.error("Exception in KTDbFieldManager: %s", e.message)
        }
    }
    private val scope = CoroutineScope(Defaults.getSecondary() + job)
    private val exceptionHandler: CoroutineExceptionHandler = FieldExceptionHandler(CoroutineExceptionHandler.Key)

    val surfaceDao: RecordStore
        get() = PrinotroApp.instance.getDatabase().surfaceTrackDao

    val fieldDao: FieldDao
        get() = PrinotroApp.instance.getDatabase().fieldDao

    fun deleteField(field: FieldEntity, project: ProjectEntity) {
        scope.launch(exceptionHandler) {
            field.deleted = true
            fieldDao.update(field)
            // Waits until all queued work tagged with this field is cancelled before enqueueing.
            // The new request carries the same field tag, so cancelling after enqueueing would
            // also cancel it.
            WorkManager.getInstance(PrinotroApp.instance).cancelAllWorkByTag(WorkTags.TargetKind.FIELD.buildTag(field.id,
                field.uuid)).result.get()
            // The worker receives only the field id. The tags link the request to its project and
            // its action, and add a display name built from the project key and field name, plus a
            // date tag.
            val data = Data.Builder().putLong("FIELD_ID", field.id).build()
            val workUiString = project.key + " - " + field.name
            WorkManager.getInstance(PrinotroApp.instance).enqueue(OneTimeWorkRequest.Builder(DeleteFieldWorker::class.java)
                .setInputData(data).addTag(WorkTags.TargetKind.PROJECT.buildTag(project.id, project.uuid))
                .addTag(WorkTags.TargetKind.FIELD.buildTag(field.id, field.uuid)).addTag(WorkTags.ProjectAction.DELETE_FIELD.name).addTag(WorkTags.nameTag(workUiString))
                .addTag(WorkTags.dateTag()).build()).result
        }
    }

    fun getFieldsByProject(projects: List<ProjectEntity>): Map<ProjectEntity, List<FieldWithChildren>> {
        val result = mutableMapOf<ProjectEntity, List<FieldWithChildren>>()
        for (project in projects) {
            // A project listed twice keeps one map entry, since the second put replaces the first
            // with the same query result.
            result.put(project, getFieldsForProject(project.id))
        }
        return result
    }

    fun updateSurfaceFieldInfo(fieldInfo: ContourEntity, callback: Function0<Unit>?) {
        scope.launch(exceptionHandler) {
            fieldDao.updateFieldInfo(fieldInfo)
            // The callback runs in Defaults.getDefaultConfig(), only after the update has finished, and
            // is skipped when null.
            withContext(Defaults.getDefaultConfig()) {
                if (callback != null) callback.invoke()
            }
        }
    }

    fun getFieldsForProject(projectId: Long): List<FieldWithChildren> {
        val fields = fieldDao.getFieldsByProjectId(projectId)
        // A null DAO result becomes an empty list, so callers never receive null.
        return if (fields != null) fields else listOf()
    }

    /**
     * Suspends in the caller's coroutine context, not on the shared scope.
     */
    suspend fun hasOverlay(overlayId: Long): Boolean {
        return surfaceDao.exists(overlayId)
    }

    fun updateActiveOverlayId(fieldId: Long, overlayId: Long?) {
        scope.launch(exceptionHandler) {
            val field = fieldDao.getById(fieldId)
            // The modification date is read before the update, so the recorded FieldUpdateEvent
            // holds the value from before this change.
            val dateBefore = fieldDao.getModificationDate(fieldId)
            field.activeOverlayId = overlayId
            fieldDao.update(field)
            fieldDao.insertUpdate(FieldUpdateEvent(fieldId, dateBefore))
        }
    }

    fun updateAnnotationVisibility(fieldId: Long, isVisible: Boolean) {
        scope.launch(exceptionHandler) {
            val field = fieldDao.getById(fieldId)
            val dateBefore = fieldDao.getModificationDate(fieldId)
            field.annotationsVisible = isVisible
            fieldDao.update(field)
            fieldDao.insertUpdate(FieldUpdateEvent(fieldId, dateBefore))
        }
    }
}
