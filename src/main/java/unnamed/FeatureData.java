package unnamed;

import java.util.ArrayList;
import java.util.List;

import de.prinotro.eva4mobile.database.PrinotroDatabase;

/**
 * A borehole field with what its plan shows: the field, its borehole settings, its boreholes with
 * their sensor tracks, its grid items and the user it is opened by.
 */
public class FeatureData {
    private final FieldEntity field;
    private final BoreholeFieldInfoEntity fieldInfo;
    private final List<BoreholeContainer> boreholes;
    private final List<RankedMeasurement> measurements;
    private final CurrentUser user;

    public FeatureData(FieldEntity field, BoreholeFieldInfoEntity fieldInfo, List<BoreholeContainer> boreholes,
                       List<RankedMeasurement> measurements, CurrentUser user) {
        this.field = field;
        this.fieldInfo = fieldInfo;
        this.boreholes = boreholes;
        this.measurements = measurements;
        this.user = user;
    }

    /** Reads the field with its settings, boreholes (each with its sensor tracks) and grid items. */
    public static FeatureData load(PrinotroDatabase db, long fieldId, CurrentUser user) {
        List<BoreholeContainer> boreholes = new ArrayList<>();
        for (BoreholeEntity entity : db.getBoreholeDao().getBoreholeEntities(fieldId)) {
            BoreholeContainer container = new BoreholeContainer();
            container.setBorehole(entity);
            List<SensorTrack> tracks = new ArrayList<>();
            for (SensorTrackEntity trackEntity : db.getBoreholeDao().getSensorTracks(entity.getId())) {
                SensorTrack track = new SensorTrack();
                track.setEntity(trackEntity);
                tracks.add(track);
            }
            container.setSensorTracks(tracks);
            boreholes.add(container);
        }
        return new FeatureData(db.getFieldDao().findById(fieldId), db.getFieldDao().findFieldInfo(fieldId).orElse(null),
                boreholes, new ArrayList<>(db.getGridItemDao().getByFieldId(fieldId)), user);
    }

    public FieldEntity getField() {
        return field;
    }

    public BoreholeFieldInfoEntity getFieldInfo() {
        return fieldInfo;
    }

    public BoreholeFieldInfoEntity getGeometry() {
        return fieldInfo;
    }

    public List<BoreholeContainer> getBoreholes() {
        return boreholes;
    }

    public List<BoreholeContainer> getRoutes() {
        return boreholes;
    }

    public List<RankedMeasurement> getMeasurements() {
        return measurements;
    }

    public CurrentUser getUser() {
        return user;
    }
}
