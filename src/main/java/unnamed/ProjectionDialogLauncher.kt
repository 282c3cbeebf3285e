/*
 * Shows the projection chooser for the project's reference point and passes the choice, or null on
 * cancel, to the callback. Without a context it returns without reporting.
 */
package unnamed

import de.prinotro.vevacoreinterface.model.ProjectionMeta

class ProjectionDialogLauncher(
    private val fragment: ViewOptionFragment,
    private val project: ProjectEntity
) : (ResultCallback5<ProjectionMeta?>) -> Unit {

    override fun invoke(callback: ResultCallback5<ProjectionMeta?>) {
        val ctx = fragment.context ?: return

        ChooseMapProjectionDialog(
            ctx,
            project.referencePoint,
            ProjectionDialogCallback(callback)
        ).show()
    }
}
