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
     * The datum's and the projected system's EPSG codes and names are handed on; group is unused.
     */
    override fun onProjectionSelected(group: GroupMeta, cs: ProjectedCsMeta, datum: DatumMeta) {
        callback.onSuccess(
            ProjectionMeta(
                datumEpsg = datum.epsgCode,
                datumName = datum.name,
                coordinateSystemEpsg = cs.epsgCode,
                coordinateSystemName = cs.name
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
