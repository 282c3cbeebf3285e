package unnamed;

import java.util.List;

/**
 * A field with its change times (`fieldsmod`) and its surface- and borehole-field settings (Room relations),
 * and, where loaded, its surface tracks or boreholes.
 */
public class FieldWithChildren {
    private FieldEntity fieldEntity;

    private List<FieldUpdateEvent> updates;

    /** The surface-field settings (`surface_field_info`). */
    private List<ContourEntity> fieldInfos;

    /** The borehole-field settings (`borehole_field_info`). */
    private List<BoreholeFieldInfoEntity> boreholePlans;

    public FieldEntity getFieldEntity() {
        return fieldEntity;
    }

    public FieldEntity getField() {
        return fieldEntity;
    }

    public void setFieldEntity(FieldEntity fieldEntity) {
        this.fieldEntity = fieldEntity;
    }

    public List<FieldUpdateEvent> getUpdates() {
        return updates;
    }

    public List<FieldUpdateEvent> getFieldUpdates() {
        return updates;
    }

    public void setUpdates(List<FieldUpdateEvent> updates) {
        this.updates = updates;
    }

    public List<ContourEntity> getFieldInfos() {
        return fieldInfos;
    }

    public List<BoreholeFieldInfoEntity> getGrids() {
        return boreholePlans;
    }

    public void setFieldInfos(List<ContourEntity> fieldInfos) {
        this.fieldInfos = fieldInfos;
    }

    public List<BoreholeFieldInfoEntity> getBoreholePlans() {
        return boreholePlans;
    }

    public void setBoreholePlans(List<BoreholeFieldInfoEntity> boreholePlans) {
        this.boreholePlans = boreholePlans;
    }

    /** The surface tracks with their sensor tracks, filled by FieldDao.findSurfaceFieldById. */
    private List<MarkerRepository> tracks;

    /** The boreholes with their sensor tracks, filled by FieldDao.findBoreholeFieldById. */
    private List<BoreholeContainer> boreholes;

    public List<MarkerRepository> getTracks() {
        return tracks;
    }

    public void setTracks(List<MarkerRepository> tracks) {
        this.tracks = tracks;
    }

    public List<BoreholeContainer> getBoreholes() {
        return boreholes;
    }

    public void setBoreholes(List<BoreholeContainer> boreholes) {
        this.boreholes = boreholes;
    }
}
