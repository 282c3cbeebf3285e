/*
 * Loads the deletion and archival work infos from WorkManager and the project list concurrently,
 * then turns each project into a ProjectInfo with its exportable fields. Projects under deletion
 * are dropped, fields with a matching deletion work info are left out, and the last matching
 * archival info is attached. On the projects tab, archive files are appended as pre-checked
 * entries before the list goes to updateDataTransferListViews.
 */
package unnamed

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import java.util.Date
import de.prinotro.eva4mobile.database.manager.archive.ArchiveProjectWorker
import de.prinotro.eva4mobile.database.work.DeleteFieldWorker
import de.prinotro.eva4mobile.database.work.DeleteProjectWorker

/**
 * Builds the project and archive rows off the calling dispatcher, then updates the list views on
 * Defaults.getDefaultConfig().
 */
internal class LoadDataTransferListCoroutine(private val context: Context, private val fragment: DataTransferFragment): suspend () -> Unit {
    override suspend fun invoke() {
        val workManager = WorkManager.getInstance(context)
        // The four loads run as async children of this scope, so the order of the awaits does not
        // matter, and a failure in one cancels the others.
        val exportInfos = withContext(Defaults.getSecondary()) {
            val projectDeletions = async { DeleteProjectWorker.loadProjectDeletionWorkInfosSuspending(workManager) }
            val fieldDeletions = async { DeleteFieldWorker.loadFieldDeletionWorkInfosSuspending(workManager) }
            val projectArchivings = async { ArchiveProjectWorker.loadProjectArchivalWorkInfosSuspending(workManager) }
            val importList = async { projectImporter() }
            val projectDeletionInfos = projectDeletions.await()
            val projectArchiveInfos = projectArchivings.await()
            val fieldDeletionInfos = fieldDeletions.await()
            val projectOrArchives = importList.await()
            // Lets cancellation take effect before the per-project loop starts.
            yield()
            val projectInfos = mutableListOf<ProjectInfo>()
            for (pair in projectOrArchives) {
                val project = pair.project
                val pendingProjectDeletionId = fragment.pendingJobId
                // projects whose deletion is pending, enqueued or running are not listed
                val status = if (pendingProjectDeletionId == project.id) {
                    true
                } else {
                    val projectDeletionTag = WorkTags.TargetKind.PROJECT.buildTag(project.id, project.name)
                    // The last matching work info in list order wins. With no match the result is
                    // null, and the elvis operator turns that into false.
                    projectDeletionInfos.lastOrNull { projectDeletionTag in it.tags }?.let {
                        it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED
                    }
                } ?: false
                // This tag is built the same way as the deletion tag, so archival infos are
                // matched by project id and name.
                val archiveProjectTag = WorkTags.TargetKind.PROJECT.buildTag(project.id, project.name)
                val archiveInfo = projectArchiveInfos.lastOrNull { archiveProjectTag in it.tags }
                if (status) {
                    continue
                }
                // A field is dropped if any field deletion work info carries its tag, whatever
                // that info's state is, unlike the project check.
                val exportOptions = pair.fields.filter { field ->
                    var result = true
                    fieldDeletionInfos.forEach { fieldDeleteInfo ->
                        if (WorkTags.TargetKind.FIELD.buildTag(field.field.id, field.field.name) in fieldDeleteInfo.tags) {
                            result = false
                        }
                    }
                    result
                }.map { it.field }
                // Borehole fields come first, each flagged by BoreholeFieldChecker.check. All
                // other fields follow, flagged by SurfaceFieldChecker.hasOverlay.
                val options = mutableListOf<ExportOption>().apply {
                    exportOptions.filter { it.type == MeasurementType.BOREHOLE }.forEach {
                        add(ExportOption(it, BoreholeFieldChecker.check(it.id)))
                    }
                    exportOptions.filter { it.type != MeasurementType.BOREHOLE }.forEach {
                        add(ExportOption(it, SurfaceFieldChecker.hasOverlay(it.id)))
                    }
                }
                projectInfos.add(ProjectInfo(project, options, archiveInfo))
            }
            // Each archive file becomes a checked ProjectInfo whose single option is a FIELD_GPS
            // FieldEntity built from the file's key and the current time.
            if (fragment.exportType == ProjectTab.PROJECTS) {
                projectInfos.addAll(ArchiveProjectManager.listArchiveFiles()
                    .map { ProjectInfo(ArchiveEntry(it.key, it.path, Date()), listOf(ExportOption(FieldEntity(0, 0, "", it.key, Date()).apply { procedure = MeasurementType.FIELD_GPS }, true))).apply { isChecked = true } }
                )
            }
            projectInfos
        }
        withContext(Defaults.getDefaultConfig()) {
            updateDataTransferListViews(fragment, exportInfos)
        }
    }
}
