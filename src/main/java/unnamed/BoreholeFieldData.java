package unnamed;

import java.util.List;

/** The loaded parts of a borehole field: its project, the field with its children, its targets and carrier system. */
public class BoreholeFieldData {
    private final ControllerComponents components;

    public BoreholeFieldData(ControllerComponents components) {
        this.components = components;
    }

    public ArchiveEntry getProject() {
        return components.getConfig();
    }

    public MeasurementData getFieldData() {
        return components.getStore();
    }

    public FieldEntity getField() {
        return components.getStore() != null ? components.getStore().getOwner() : null;
    }

    public List<VehicleEntity> getVehicles() {
        return components.getListeners();
    }

    public Vehicle getCarrier() {
        return components.getTracker();
    }
}
