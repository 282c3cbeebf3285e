package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Surface-track lookups the measurement tasks make from their background thread.
 */
public final class DeviceInfoProvider {
    private DeviceInfoProvider() {
    }

    private static RecordStore surfaceTracks() {
        return PrinotroApp.getInstance().getDatabase().getSurfaceTrackDao();
    }

    /** The highest track number of the field, null when it has no track yet. */
    public static Integer getLastTrackNumber(long fieldId) {
        return surfaceTracks().findOptionalValue(fieldId);
    }

    /** Inserts the surface track; its new row id. */
    public static long insertTrack(SurfaceTrack track) {
        return surfaceTracks().lengthOf(track);
    }

    // needed by SaveMeasurementTask
    /** Inserts the links of a new surface track to its probes. */
    public static void insertSensorTracks(java.util.List<SurfaceSensorTrackEntity> sensorTracks) {
        surfaceTracks().insertAll(sensorTracks);
    }

    /** The stored surface track with its sensor tracks. */
    public static MarkerRepository getTrack(long trackId) {
        return surfaceTracks().findByKey(trackId);
    }
}
