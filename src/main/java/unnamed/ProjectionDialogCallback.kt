package unnamed

import de.prinotro.vevacoreinterface.model.DatumMeta
import de.prinotro.vevacoreinterface.model.GroupMeta
import de.prinotro.vevacoreinterface.model.ProjectedCsMeta
import de.prinotro.vevacoreinterface.model.ProjectionMeta

// Delivers the chosen projection's EPSG codes + names to the callback; null when the user cancels.
class ProjectionDialogCallback(
    private val callback: ResultCallback5<ProjectionMeta?>
) : ChooseMapProjectionDialog.ProjectionCallback {

    /**
     * The datum EPSG code becomes the source CRS and the projected system's code the target; group
     * is unused.
     */
    override fun onProjectionSelected(group: GroupMeta, cs: ProjectedCsMeta, datum: DatumMeta) {
        callback.onSuccess(
            ProjectionMeta(
                sourceCRS = datum.epsgCode,
                sourceCRSName = datum.name,
                targetCRS = cs.epsgCode,
                targetCRSName = cs.name
            )
        )
    }

    /**
     * Cancel is reported through onSuccess with null, so the awaiting caller resumes instead of
     * failing.
     */
    override fun onCancel() {
        callback.onSuccess(null)
    }
}
