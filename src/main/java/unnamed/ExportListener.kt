package unnamed

import java.io.File

/** Told when an export has ended: the files written and what failed. */
interface ExportListener {
    fun onExportFinished(
        filesToBeShared: List<File>?,
        failedProjects: List<ProjectDescription>,
        failedFields: List<NamedRecord>
    )

    /** The directory each exported project (by uuid) was written to. */
    fun onExportFinishedWithProjectUUID(projectUUIDToExportDir: Map<String, File>) {
    }
}
