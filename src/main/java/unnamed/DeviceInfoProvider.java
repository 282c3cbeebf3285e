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
        return surfaceTracks().insertTrack(track);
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

    /** Whether a known track count of the field no longer matches its highest track number. */
    public static boolean isCountStale(long fieldId, int count) {
        return countFor(fieldId) != count;
    }

    /** The track count of the field, taken as its highest track number; 0 when it has no track. */
    public static long countFor(long fieldId) {
        final Integer last = getLastTrackNumber(fieldId);
        return last == null ? 0 : last;
    }
}
