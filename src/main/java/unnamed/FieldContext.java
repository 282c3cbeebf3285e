package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The surface field being measured: the field with its settings, contour, paths and tracks, the
 * carrier system it is measured with, and the track that records now (the active track). Built
 * from the components the database answers FIELD_GET_SURFACE_FIELD with, and refreshed by later
 * answers.
 */
public class FieldContext extends SensorSource {
    public Vehicle carrier;
    public ContourEntity contourEntity;
    public final Contour contour = new Contour();
    public List<MarkerRepository> tracks = new ArrayList<>();
    public List<ProbeResult> paths = new ArrayList<>();
    public MarkerRepository activeTrack;
    public final List<TrackPoint> trackPoints = new ArrayList<>();

    public FieldContext(ArchiveEntry archive, FieldEntity field, List<VehicleEntity> vehicles, CurrentUser user) {
        super(archive, field, vehicles, user);
    }

    /** Null when the components hold no field. */
    public static FieldContext fromComponents(ControllerComponents components) {
        MeasurementData store = components.getStore();
        if (store == null || store.getOwner() == null) {
            return null;
        }
        FieldContext context = new FieldContext(components.getConfig(), store.getOwner(),
                components.getListeners() != null ? components.getListeners() : new ArrayList<>(), PrinotroApp.getInstance().getCurrentUser());
        // a field not measured yet is measured with the active carrier system
        context.carrier = components.getTracker() != null ? components.getTracker() : CarrierManager.getInstance().getCarrierSystem();
        context.load(store);
        return context;
    }

    /** Takes over what the store holds; lists the store lacks stay as they are. */
    public void load(MeasurementData store) {
        if (store.getOwner() != null) {
            setField(store.getOwner());
        }
        if (store.getFirstProbe() != null) {
            this.contourEntity = store.getFirstProbe();
        }
        if (store.getSensors() != null) {
            this.tracks = new ArrayList<>(store.getSensors());
            // The active track is kept as the same track of the new list.
            if (activeTrack != null) {
                MarkerRepository active = activeTrack;
                activeTrack = null;
                for (MarkerRepository track : tracks) {
                    if (track.getSurfaceTrack() != null && active.getSurfaceTrack() != null
                            && track.getSurfaceTrack().getId() == active.getSurfaceTrack().getId()) {
                        activeTrack = track;
                    }
                }
            }
        }
        if (store.getValues() != null) {
            this.paths = new ArrayList<>(store.getValues());
        }
        contour.setSettings(contourEntity);
        contour.setItems(store.getFilters(), store.getRegions(),
                contourEntity != null && contourEntity.getContourSetting() != null ? contourEntity.getContourSetting().getStartPointIndex() : 0);
    }

    @Override
    public void applyTo(DbResponse response) {
        if (response.getType() == AppContext.FIELD_GET_SURFACE_FIELD && response.getData() instanceof ControllerComponents) {
            ControllerComponents components = (ControllerComponents) response.getData();
            if (components.getStore() != null) {
                load(components.getStore());
            }
            if (components.getListeners() != null) {
                setItems(components.getListeners());
            }
            if (components.getTracker() != null) {
                this.carrier = components.getTracker();
            }
            if (components.getConfig() != null) {
                setState(components.getConfig());
            }
        }
        notifyListeners(this);
    }

    /** The id of the active track, or null when no track records. */
    @Override
    public Long getTimestamp() {
        return activeTrack != null && activeTrack.getSurfaceTrack() != null ? activeTrack.getSurfaceTrack().getId() : null;
    }

    /** The uuid of the active track, or null when no track records. */
    @Override
    public String getName() {
        return activeTrack != null && activeTrack.getSurfaceTrack() != null ? activeTrack.getSurfaceTrack().getUuid() : null;
    }

    public Vehicle getCarrier() {
        return carrier;
    }

    public Vehicle getCarrierSystem() {
        return carrier;
    }

    /** The carrier system the field was measured with so far. */
    public Vehicle getReferenceCarrierSystem() {
        return carrier;
    }

    public List<VehicleEntity> getVehicles() {
        return getItems();
    }

    public ArchiveEntry getSession() {
        return getState();
    }

    public FieldEntity getProcedure() {
        return getField();
    }

    public ContourEntity getContourEntity() {
        return contourEntity;
    }

    /** The surface field's settings, as the carrier system takes them. */
    public ContourEntity getFieldInfo() {
        return contourEntity;
    }

    public ContourEntity getConfig() {
        return contourEntity;
    }

    public FieldEntity getEntity() {
        return getField();
    }

    public Contour getContour() {
        return contour;
    }

    public Contour getOutline() {
        return contour;
    }

    public Contour getShape() {
        return contour;
    }

    public List<MarkerRepository> getTracks() {
        return tracks;
    }

    public List<MarkerRepository> getSurfaceTracks() {
        return tracks;
    }

    public List<MarkerRepository> getMeasurements() {
        return tracks;
    }

    /** The recorded tracks: the field holds measurement data when this is not empty. */
    public List<MarkerRepository> getSamples() {
        return tracks;
    }

    public MarkerRepository getActiveTrack() {
        return activeTrack;
    }

    public void setActiveTrack(MarkerRepository activeTrack) {
        this.activeTrack = activeTrack;
        trackPoints.clear();
    }

    public MarkerRepository getCurrentTrack() {
        return activeTrack;
    }

    public MarkerRepository getSurfaceTrack() {
        return activeTrack;
    }

    public MarkerRepository getCurrentSurfaceTrack() {
        return activeTrack;
    }

    public void setSurfaceTrack(MarkerRepository track) {
        setActiveTrack(track);
    }

    public List<ProbeResult> getPaths() {
        return paths;
    }

    public void setPaths(List<ProbeResult> paths) {
        this.paths = paths;
    }

    public List<ProbeResult> getFieldPaths() {
        return paths;
    }

    public List<ProbeResult> getWaypoints() {
        return paths;
    }

    /** The positions recorded along the active track. */
    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    /** The largest x (index 0) and y (index 1) of the field's rotated contour. */
    public float[] getMaxValues() {
        return getShape().getRotatedMaxCoords();
    }
}
