/*
 * Shows the map projection dialog for one project and passes the user's choice on.
 */
package unnamed

import de.prinotro.vevacoreinterface.model.ProjectionMeta

class ProjectionDialogAction(
    private val fragment: DataTransferFragment,
    private val project: ArchiveEntry
) {
    fun showProjectionDialog(callback: ResultCallback5<ProjectionMeta?>) {
        // If the fragment has no context, no dialog is shown and the callback is never invoked.
        val context = fragment.context ?: return

        val callback = ProjectionPickCallback(callback)
        val projectionDialog =
            ChooseMapProjectionDialog(context, project, callback)
        projectionDialog.show()
    }
}
