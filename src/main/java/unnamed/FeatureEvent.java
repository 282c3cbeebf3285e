package unnamed;

import java.util.List;

/**
 * A borehole field as loaded for its screens: the project it belongs to, the field's data (field,
 * grid items, plan and boreholes) and the carrier systems of the field.
 */
public class FeatureEvent {
    public final ArchiveEntry archive;
    public final FeatureData data;
    public final List<VehicleEntity> vehicles;

    public FeatureEvent(ArchiveEntry archive, FeatureData data, List<VehicleEntity> vehicles) {
        this.archive = archive;
        this.data = data;
        this.vehicles = vehicles;
    }

    public ArchiveEntry getArchive() {
        return archive;
    }

    public FeatureData getData() {
        return data;
    }

    public List<VehicleEntity> getVehicles() {
        return vehicles;
    }
}
