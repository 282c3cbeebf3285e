package unnamed;

import de.prinotro.eva4mobile.database.PrinotroDatabase;
import java.util.ArrayList;
import java.util.List;

/**
 * A borehole field as one piece: the field, its borehole settings, its grid items, its boreholes
 * (each with its sensor tracks and their probes) and the user who recorded it.
 */
public class FeatureData {
    private final FieldEntity field;
    private final BoreholeFieldInfoEntity fieldInfo;
    private final List<RankedMeasurement> measurements;
    private final List<BoreholeContainer> boreholes;
    private final CurrentUser user;

    public FeatureData(FieldEntity field, BoreholeFieldInfoEntity fieldInfo, List<RankedMeasurement> measurements,
                       List<BoreholeContainer> boreholes, CurrentUser user) {
        this.field = field;
        this.fieldInfo = fieldInfo;
        this.measurements = measurements;
        this.boreholes = boreholes;
        this.user = user;
    }

    /** The borehole field with this id from the database, or null when there is no such field. */
    public static FeatureData load(PrinotroDatabase db, long fieldId) {
        FieldEntity field = db.getFieldDao().findById(fieldId);
        if (field == null) {
            return null;
        }
        List<BoreholeContainer> boreholes = new ArrayList<>();
        for (BoreholeEntity borehole : db.getBoreholeDao().getBoreholeEntities(fieldId)) {
            BoreholeContainer container = new BoreholeContainer();
            container.setBorehole(borehole);
            for (SensorTrackEntity entity : db.getBoreholeDao().getSensorTracks(borehole.getId())) {
                SensorTrack track = new SensorTrack();
                track.setEntity(entity);
                if (entity.getProbeId() != null) {
                    List<Probe2> probes = db.getProbeDao().getByIds(entity.getProbeId());
                    if (!probes.isEmpty()) {
                        track.setProbe(probes.get(0));
                    }
                }
                container.getSensorTracks().add(track);
            }
            // The first track is the one a magnetometer borehole is measured with.
            if (!container.getSensorTracks().isEmpty()) {
                container.setSensorTrack(container.getSensorTracks().get(0));
            }
            boreholes.add(container);
        }
        return new FeatureData(field, db.getFieldDao().findFieldInfo(fieldId).orElse(null),
                db.getGridItemDao().getByFieldId(fieldId), boreholes, db.getUserDao().findById(field.getUserId()));
    }

    public FieldEntity getField() {
        return field;
    }

    public FieldEntity getFeature() {
        return field;
    }

    public BoreholeFieldInfoEntity getFieldInfo() {
        return fieldInfo;
    }

    public BoreholeFieldInfoEntity getGeometry() {
        return fieldInfo;
    }

    public BoreholeFieldInfoEntity getSegments() {
        return fieldInfo;
    }

    public List<RankedMeasurement> getMeasurements() {
        return measurements;
    }

    public List<BoreholeContainer> getBoreholes() {
        return boreholes;
    }

    public List<BoreholeContainer> getRoutes() {
        return boreholes;
    }

    public CurrentUser getUser() {
        return user;
    }
}
