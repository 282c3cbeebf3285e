/*
 * Groups everything loaded for one field: the field entity, its info entries, its tracks, its
 * local and geographic contour points, plus device and value lists. load fills it from the
 * database by field id. Several getters are second names for the same fields, for example getField
 * and getOwner, and getTracks and getSensors. Single-item getters return an entry only when the
 * list holds exactly one.
 */
package unnamed;

import java.util.List;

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

    /**
     * Returns null both for a missing or empty list and for one with two or more entries; only a
     * list of exactly one gives a result.
     */
    public ContourEntity getFirstProbe() {
        return probes != null && probes.size() == 1 ? probes.get(0) : null;
    }
    
    /**
     * Same rule as getFirstProbe: exactly one device gives it, while zero or several give null.
     */
    public BoreholeFieldInfoEntity getFirstDevice() {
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

    /**
     * getField, getTracks and getFieldContour return the same lists as getOwner, getSensors and
     * getFilters; a setter changes both names at once.
     */
    public FieldEntity getField() {
        return owner;
    }

    public List<MarkerRepository> getTracks() {
        return sensors;
    }

    public List<ContourPoint> getFieldContour() {
        return filters;
    }

    // needed by E4X2DataSurfaceProcessingWorker, RawDataSurfaceProcessingWorker
    /**
     * The surface field with this id from the database: the field, its surface info, its tracks
     * (each with its sensor tracks) and its local and geographic contour; null when there is no
     * such field.
     */
    public static MeasurementData load(de.prinotro.eva4mobile.database.PrinotroDatabase db, long fieldId) {
        FieldWithChildren field = db.getFieldDao().findSurfaceFieldById(fieldId);
        // A result row whose field entity is null counts as not found.
        if (field == null || field.getFieldEntity() == null) {
            return null;
        }
        MeasurementData data = new MeasurementData();
        data.setOwner(field.getFieldEntity());
        // The field infos go into probes and the tracks go into sensors. devices and values are
        // not set here and stay null.
        data.setProbes(field.getFieldInfos());
        data.setSensors(field.getTracks());
        // Local contour points fill filters and geographic ones fill regions, both found by the
        // same field id.
        data.setFilters(db.getContourPointDao().findContourPointsByFieldId(fieldId));
        data.setRegions(db.getContourPointDao().findGeoContourPointsByFieldId(fieldId));
        return data;
    }
}
