package unnamed;

import de.prinotro.eva4mobile.database.PrinotroDatabase;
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
        // The DAO gives each borehole with its sensor tracks; each track gets its probe here.
        List<BoreholeContainer> boreholes = db.getBoreholeDao().getBoreholes(fieldId);
        for (BoreholeContainer container : boreholes) {
            for (SensorTrack track : container.getSensorTracks()) {
                Long probeId = track.getEntity().getProbeId();
                List<Probe2> probes = probeId != null ? db.getProbeDao().getByIds(probeId) : null;
                if (probes != null && !probes.isEmpty()) {
                    track.setProbe(probes.get(0));
                }
            }
        }
        BoreholeFieldInfoEntity fieldInfo = db.getFieldDao().findFieldInfo(fieldId).orElse(null);
        // The reference borehole is no column: it is the borehole of referenceGridItemId among the field's boreholes.
        if (fieldInfo != null && fieldInfo.getReferenceGridItemId() != null) {
            for (BoreholeContainer container : boreholes) {
                if (container.getBorehole().getId() == fieldInfo.getReferenceGridItemId()) {
                    fieldInfo.setReferenceBorehole(container.getBorehole());
                }
            }
        }
        return new FeatureData(field, fieldInfo,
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
