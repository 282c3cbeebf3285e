/*
 * Final-field holder for an archive entry, measurement data, a vehicle entity list and a vehicle,
 * read through getters.
 */
package unnamed;

import java.util.List;

public class ControllerComponents {

    public final ArchiveEntry config;
    public final List<VehicleEntity> listeners;
    public final MeasurementData store;
    public final Vehicle tracker;

    /**
     * Arguments come in the order config, store, listeners, tracker rather than field order, and
     * the list is kept as passed, not copied.
     */
    public ControllerComponents(ArchiveEntry config, MeasurementData store, List<VehicleEntity> listeners, Vehicle tracker) {
        this.config = config;
        this.store = store;
        this.listeners = listeners;
        this.tracker = tracker;
    }

    public List<VehicleEntity> getListeners () {
        return this.listeners;
    }

    public Vehicle getTracker() {
        return tracker;
    }

    public ArchiveEntry getConfig() {
        return config;
    }

    public MeasurementData getStore() {
        return store;
    }
}
