/*
 * Asks the user to pick a map projection for a project and suspends until the dialog answers; a
 * project without state is logged and reported instead, and the call returns null.
 */
package unnamed

import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.vevacoreinterface.model.ProjectionMeta

internal suspend fun askUserForProjectionInfo(
    project: ArchiveEntry,
    fragment: DataTransferFragment
): ProjectionMeta? {
    if (project.state == null) {
        val data = "Skipped asking for projectionInfo because of missing project ref point"
        Logger2.getLogger("DataTrans" + LogCategory.SYSTEM.tagSuffix).info(data)
        // Reports the problem as an exception without throwing it.
        PrinotroApp.instance.reportException(IllegalArgumentException(data))
        return null
    }

    val projectionDialogAction = ProjectionDialogAction(fragment, project)
    // suspends until the dialog reports a projection or is cancelled
    return awaitCallback(projectionDialogAction::showProjectionDialog)
}
