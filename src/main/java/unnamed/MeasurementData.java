package unnamed;

import java.util.List;

/**
 * Container for one measurement's data. Any list may be null, and getters return the stored lists
 * themselves.
 */
public class MeasurementData {
    public FieldEntity owner;
    public List<ContourEntity> probes;
    public List<MarkerRepository> sensors;
    public List<ProbeResult> values;
    public List<BoreholeFieldInfoEntity> devices;
    public List<GeoContourPoint> regions;
    public List<ContourPoint> filters;

    public List<ContourPoint> getFilters() {
        return filters;
    }

    public FieldEntity getOwner() {
        return owner;
    }

    public ContourEntity getFirstProbe() {
        // Returns the probe only when exactly one exists. Returns null for a missing list, an
        // empty list, or several probes.
        return probes != null && probes.size() == 1 ? probes.get(0) : null;
    }
    
    public BoreholeFieldInfoEntity getFirstDevice() {
        // Same rule as getFirstProbe: returns null unless exactly one device is present.
        return devices != null && devices.size() == 1 ? devices.get(0) : null;
    }

    public List<GeoContourPoint> getRegions() {
        return regions;
    }

    public List<ProbeResult> getValues() {
        return values;
    }

    public List<MarkerRepository> getSensors() {
        return sensors;
    }

    public void setFilters(List<ContourPoint> filters) {
        this.filters = filters;
    }

    public void setOwner(FieldEntity owner) {
        this.owner = owner;
    }

    public void setProbes(List<ContourEntity> probes) {
        this.probes = probes;
    }

    public void setRegions(List<GeoContourPoint> regions) {
        this.regions = regions;
    }

    public void setValues(List<ProbeResult> values) {
        this.values = values;
    }

    public void setSensors(List<MarkerRepository> sensors) {
        this.sensors = sensors;
    }

    public void setDevices(List<BoreholeFieldInfoEntity> devices) {
        this.devices = devices;
    }

    public FieldEntity getField() {
        return owner;
    }

    public List<MarkerRepository> getTracks() {
        return sensors;
    }

    public List<ContourPoint> getFieldContour() {
        return filters;
    }
}
