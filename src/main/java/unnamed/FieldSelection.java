package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * The project and field last opened for measurement, with the field's procedure: the callers' name for the
 * app's {@link MeasurementSelection}, which keeps them in AppPreferences and tells its listeners.
 */
public final class FieldSelection {

    private static final FieldSelection INSTANCE = new FieldSelection();

    public static FieldSelection getInstance() {
        return INSTANCE;
    }

    private static MeasurementSelection selection() {
        return PrinotroApp.getInstance().getMeasurementSelection();
    }

    public ProjectDescription getProject() {
        return selection().buildTrack();
    }

    public void setProject(ProjectDescription project) {
        selection().setTrack(project);
    }

    public NamedRecord getCurrent() {
        return selection().buildPosition();
    }

    public MeasurementType getProcedure() {
        return selection().getPositionMode();
    }

    public void setCurrent(NamedRecord current, MeasurementType procedure) {
        selection().setPosition(current, procedure);
    }
}
