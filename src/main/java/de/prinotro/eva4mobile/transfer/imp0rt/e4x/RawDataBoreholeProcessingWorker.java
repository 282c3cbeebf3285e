/*
 * Background worker that processes the raw sensor data of every borehole in one field. It is
 * configured by the input keys FIELDPATH, PROJECT_ID and FIELD_ID. It loads the field's feature
 * data and, for each borehole with a vehicle, reads sensor data from the field path. Boreholes
 * that lack complete sensor tracks get processed, and every visited borehole gets an update event.
 * Stopping the worker ends the loop early, but the result is still success.
 */
package de.prinotro.eva4mobile.transfer.imp0rt.e4x;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.io.File;
import java.util.Date;

import unnamed.VehicleDao;
import unnamed.MeasurementData2;
import unnamed.FieldDao;
import unnamed.BoreholeProcessor;
import unnamed.BoreholeModEntity;
import unnamed.SensorDataSet;
import unnamed.SensorImporter;
import unnamed.ProjectDao;
import unnamed.BoreholeContainer;
import unnamed.BoreholeDao;
import unnamed.FeatureData;
import unnamed.Vehicle;

public class RawDataBoreholeProcessingWorker extends Worker {
    public final File fieldPath;
    public final long projectId;
    public final long fieldId;

    public RawDataBoreholeProcessingWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        String fieldPath = workerParams.getInputData().getString("FIELDPATH");
        // Missing IDs default to -1, which doWork rejects as failure.
        this.projectId = workerParams.getInputData().getLong("PROJECT_ID", -1);
        this.fieldId = workerParams.getInputData().getLong("FIELD_ID", -1);
        this.fieldPath = fieldPath == null ? null : new File(fieldPath);
    }

    @Override
    public Result doWork() {
        // A missing or nonexistent path, or a negative ID, fails before any database access.
        if (this.fieldPath == null || !this.fieldPath.exists() || this.fieldId < 0 || this.projectId < 0) {
            return Result.failure();
        }

        ProjectDao projectDao = PrinotroApp.getInstance().getDatabase().getProjectDao();
        FieldDao fieldDao = PrinotroApp.getInstance().getDatabase().getFieldDao();
        VehicleDao vehicleDao = PrinotroApp.getInstance().getDatabase().getVehicleDao();
        BoreholeDao readingDao = PrinotroApp.getInstance().getDatabase().getBoreholeDao();
        PrinotroApp.getInstance().getDatabase().getBoreholeDao();

        projectDao.findById(this.projectId);
        FeatureData fieldData = FeatureData.load(PrinotroApp.getInstance().getDatabase(), this.fieldId);
        for (BoreholeContainer route : fieldData.getBoreholes()) {
            // check for cancellation
            if (isStopped()) {
                // Boreholes already handled keep their updates and events. The rest are skipped,
                // and success is still returned.
                break;
            }
            // skip routes without a vehicle
            if (route.getBorehole().getVehicleId() == null) {
                continue;
            }
            Date rePin = route.getBorehole().getMeasurementDate();
            Vehicle vehicle = vehicleDao.findById(route.getBorehole().getVehicleId());
            // Sensor data is looked up by the borehole's ID under the field path, using the
            // borehole's vehicle.
            SensorDataSet sensorData = SensorImporter.loadSensorData(route.getBorehole().getId(), this.fieldPath, vehicle);
            this.processMeasurement(readingDao, fieldData, route, vehicle, sensorData);
            // insert the update event of this route
            readingDao.insertUpdateEvent(new BoreholeModEntity(route.getBorehole().getId(), rePin == null ? new Date() : rePin));
        }

        return Result.success();
    }

    public final void processMeasurement(BoreholeDao routeDao, FeatureData fieldData,
                                         BoreholeContainer route, Vehicle vehicle, SensorDataSet sensorData) {
        // Boreholes that already have complete sensor tracks are left untouched, so a rerun does
        // not reprocess them.
        if (!BoreholeProcessor.hasCompleteSensorTracks(route)) {
            // Process the route
            MeasurementData2 sensorProbeData = sensorData.getProbeData(route.getBorehole().getId());

            BoreholeProcessor.processBorehole(fieldData.getField(), fieldData.getSegments(), route, vehicle, null, sensorProbeData);

            // Update both route entity and route timespan entity
            routeDao.updateBorehole(route.getBorehole());
            // The borehole is written first, then its sensor track entity.
            routeDao.updateSensorTrack(route.getSensorTrack().getEntity());
        }
    }

}
