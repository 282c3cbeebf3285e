package unnamed

import androidx.work.WorkInfo

/**
 * One row of the data-transfer list: a project (or an archived project file, which is always
 * exported whole), its fields as export options, and the background work running on it, if any.
 */
class ProjectInfo(
    val project: ProjectEntity,
    val options: List<ExportOption>,
    val task: WorkInfo?,
) {
    /** An archived project file: it can't be split into fields. */
    var isFixed: Boolean = false

    var isChecked: Boolean = false

    constructor(archive: ArchiveEntry, options: List<ExportOption>) :
        this(ProjectEntity(archive.key, archive.author, archive.date), options, null) {
        isFixed = true
    }

    val entity: ProjectEntity get() = project

    val exportOptions: List<ExportOption> get() = options

    /** Checked archived projects go into the export as they are. */
    val includeAll: Boolean get() = isFixed && isChecked

    /**
     * Not while work runs on the project; an archived project only as E4X, any other when one of
     * its fields can be exported in the format.
     */
    fun isExportable(format: ExportFormat = ExportFormat.E4X): Boolean {
        if (task?.state == WorkInfo.State.RUNNING) return false
        if (isFixed) return format == ExportFormat.E4X
        return options.any { it.isExportable(format) }
    }
}
