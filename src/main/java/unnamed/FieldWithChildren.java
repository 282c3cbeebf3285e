package unnamed;

import java.util.List;

/**
 * A field with its change times (`fieldsmod`) and its borehole-field settings (Room relation),
 * and, where loaded, its surface tracks or boreholes.
 */
public class FieldWithChildren {
    private FieldEntity fieldEntity;

    private List<FieldUpdateEvent> updates;

    private List<BoreholeFieldInfoEntity> fieldInfos;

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

    public List<BoreholeFieldInfoEntity> getFieldInfos() {
        return fieldInfos;
    }

    public List<BoreholeFieldInfoEntity> getGrids() {
        return fieldInfos;
    }

    public void setFieldInfos(List<BoreholeFieldInfoEntity> fieldInfos) {
        this.fieldInfos = fieldInfos;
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
