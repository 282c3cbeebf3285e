package unnamed;

/**
 * The project and field last opened for measurement, with the field's procedure.
 */
public final class FieldSelection {

    private static final FieldSelection INSTANCE = new FieldSelection();

    private ProjectDescription project;
    private NamedRecord current;
    private MeasurementType procedure;

    public static FieldSelection getInstance() {
        return INSTANCE;
    }

    public ProjectDescription getProject() {
        return project;
    }

    public void setProject(ProjectDescription project) {
        this.project = project;
    }

    public NamedRecord getCurrent() {
        return current;
    }

    public MeasurementType getProcedure() {
        return procedure;
    }

    public void setCurrent(NamedRecord current, MeasurementType procedure) {
        this.current = current;
        this.procedure = procedure;
    }
}
