/*
 * Saves a new track for a measurement in the background and hands the stored record to a listener.
 * doInBackground numbers the track one past the last one. It copies start, end and straight-line
 * length from the reference point when one is given, and inserts the track. It then links each
 * enabled, active magnetometer or metal detector to the track under a random UUID, and reloads the
 * track into savedResult. onPostExecute passes savedResult, wrapped in a DbResponse, to the
 * listener when one is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SaveMeasurementTask extends BaseTask2
{
    public final Vehicle         project;
    public final long            measurementId;
    public final String          name;
    public final ScrollDirection location;
    public ProbeResult               referencePoint;
    public MarkerRepository     savedResult;

    public SaveMeasurementTask(AppContext activity, ResultCallback handler,
            long trackId, Vehicle project,
            String trackName, ProbeResult referencePoint, ScrollDirection location)
    {
        super(activity, handler);
        measurementId = trackId;
        this.project = project;
        name = trackName;
        this.location = location;
        this.referencePoint = referencePoint;
    }

    @Override
    public void onPostExecute(Void v)
    {
        // With no listener, the result is dropped and only the base post-processing runs.
        if (resultListener != null) {
            resultListener.onResult(new DbResponse<>(context,
                            savedResult));
        }
        super.onPostExecute(v);
    }

    @Override
    public Void doInBackground(Void... params)
    {
        // With no earlier track the number is 0. If the last one is 4, the new one is 5.
        final Integer lastTrack = DeviceInfoProvider.getLastTrackNumber(measurementId);
        final int farbridgeId = lastTrack != null
                ? (lastTrack.intValue() + 1)
                : 0;
        final SurfaceTrack track = new SurfaceTrack(measurementId,
                project.getVehicle().getId(),
                name,
                new VersionNumber(farbridgeId, null),
                location);
        if (referencePoint != null) {
            track.setStart(referencePoint.getStart());
            track.setEnd(referencePoint.getEnd());
            // The length is the straight-line distance between start and end. For example, (0,0)
            // to (3,4) gives 5.
            track.setLength((float) GeoMath2.euclidean(referencePoint.getStart()
                            .getX(),
                    referencePoint.getStart()
                            .getY(),
                    referencePoint.getEnd()
                            .getX(),
                    referencePoint.getEnd()
                            .getY()));
        }
        // The track is inserted first because its generated id is needed for each sensor
        // assignment.
        final long trackId = DeviceInfoProvider.insertTrack(track);
        final java.util.List<SurfaceSensorTrackEntity> assignments = new ArrayList<SurfaceSensorTrackEntity>();
        for (Probe2 alloc : project.getAllSensors()) {
            // A sensor is linked only if it is enabled, active, and of one of the two detector
            // types.
            if (alloc.isEnabled() == true && alloc.isActive() == true) {
                if (alloc.getType() == SensorType.MAGNETOMETER || alloc.getType() == SensorType.METAL_DETECTOR) {
                    final SurfaceSensorTrackEntity assignment = new SurfaceSensorTrackEntity(Long.valueOf(
                                    trackId),
                            alloc.getId(),
                            UUID.randomUUID()
                                    .toString());
                    assignments.add(assignment);
                }
            }
        }
        // All assignments are inserted in one call, even when the list is empty.
        DeviceInfoProvider.insertSensorTracks(assignments);
        // The track is reloaded from the store, so the listener gets the stored row rather than
        // the in-memory object.
        savedResult = DeviceInfoProvider.getTrack(trackId);
        return null;
    }
}
