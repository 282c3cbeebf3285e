/*
 * Turns the projection dialog's callbacks into a single result callback: a selection becomes a
 * projection meta, and a cancel reports success with null.
 */
package unnamed

import de.prinotro.vevacoreinterface.model.DatumMeta
import de.prinotro.vevacoreinterface.model.GroupMeta
import de.prinotro.vevacoreinterface.model.ProjectedCsMeta
import de.prinotro.vevacoreinterface.model.ProjectionMeta

class ProjectionPickCallback(private val callback: ResultCallback5<ProjectionMeta?>) :
    ChooseMapProjectionDialog.ProjectionCallback {
    override fun onProjectionSelected(
        group: GroupMeta,
        cs: ProjectedCsMeta,
        datum: DatumMeta
    ) {
        // The datum's code and name come first, then the coordinate system's code and name.
        val projectionMeta =
            ProjectionMeta(datum.epsgCode, datum.name, cs.epsgCode, cs.name)
        callback.onSuccess(projectionMeta)
    }

    public override fun onCancel() {
        callback.onSuccess(null)
    }
}
