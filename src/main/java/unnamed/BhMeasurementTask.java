package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.UUID;

/**
 * Stamps the borehole with the vehicle, inserts it if it has no id yet, and links
 * a new sensor track to the session's probe.
 */
public class BhMeasurementTask extends BaseTask {
    public BoreholeContainer result;
    public final Vehicle session;
    public final BoreholeFieldInfoEntity probe;
    public final Integer repeatCount;
    public final BoreholeEntity measurement;

    public BhMeasurementTask(AppContext ctx, ResultCallback listener, BoreholeEntity bh, BoreholeFieldInfoEntity probe, Vehicle session, Integer repeatCount) {
        super(ctx, listener);
        this.measurement = bh;
        this.probe = probe;
        this.session = session;
        this.repeatCount = repeatCount;
    }

    /**
     * Updates the borehole and inserts the track, then reloads the borehole. result is only
     * assigned here.
     */
    private void prepareMeasurement(SensorTrackEntity track) {
        boreholeDao.updateBorehole(measurement);
        boreholeDao.insertSensorTrack(track);
        // reloaded with its sensor tracks, as the borehole loader gives it
        BoreholeGetTask loader = new BoreholeGetTask(context, null, measurement.getId(), null);
        loader.doInBackground();
        this.result = loader.result;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // The listener is optional. result can be null when doInBackground returned early.
        if (callback != null) {
            callback.onResult(new DbResponse<>(context, result));
        }
        super.onPostExecute(aVoid);
    }

    @Override
    public Void doInBackground(Void... params) {
        // Without a measurement or session, nothing is stored and result stays null.
        if (measurement != null && session != null) {
            measurement.setVehicleId(session.getVehicle().getId());
            boolean isMetalDetector = session.hasSensorOfType(SensorType.METAL_DETECTOR);
            // a measurement without id is stored first to obtain one
            if (measurement.getId() <= 0) {
                measurement.setId(0);
                long id = boreholeDao.insert(measurement);
                measurement.setId(id);
            }

            // Uses the metal detector when the session has one, otherwise the magnetometer. If
            // none is found, the task stops after logging, and a newly inserted borehole stays
            // stored.
            Probe2 sc = isMetalDetector ? session.findMetalDetector() : session.findMagnetometer();
            if (sc == null) {
                Logger.tag("CreateBhMeas" + EventCategory.SYSTEM.getLabel()).error("Error bh measurement probe not found");
                return null;
            }

            // prepare sensor track
            SensorTrackEntity track = new SensorTrackEntity(measurement.getId(), sc.getId(), UUID.randomUUID().toString());
            // The repeat count applies only to metal detector tracks.
            if (isMetalDetector && repeatCount != null)
                track.setMdMeasurementAngle(repeatCount);

            // store the measurement and its sensor track
            prepareMeasurement(track);
        }
        return null;
    }
}
