/*
 * Background worker that processes and positions the raw sensor data of every surface track in one
 * measurement field. It rejects a missing path or negative IDs. It then builds a contour to find
 * the largest Y value used as the maximum height, and visits each surface track in turn. For each
 * track it loads the vehicle with the first probe's settings and the sensor data, and stores
 * processed raw data if it is missing. It then computes sample positions by the field owner's
 * type: GPS, no GPS or SEPOS. After the loop, two rescale flags are set in the default shared
 * preferences.
 */
package de.prinotro.eva4mobile.transfer.imp0rt.e4x;

import android.content.Context;

import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import unnamed.LinkNode;
import unnamed.MeasurementData;
import unnamed.VehicleDao;
import unnamed.MeasurementData2;
import unnamed.FieldDao;
import unnamed.MeasurementPositionCalculator;
import unnamed.FieldPoint;
import unnamed.FieldEntity;
import unnamed.TrackPoint;
import unnamed.MarkerItem;
import unnamed.Probe2;
import unnamed.MarkerRepository;
import unnamed.RecordStore;
import unnamed.SensorDataSet;
import unnamed.SensorImporter;
import unnamed.SurfaceTrackModifiedRecord;
import unnamed.ProjectDao;
import unnamed.RawDataProcessor;
import unnamed.GeoPosition;
import unnamed.ScrollDirection;
import unnamed.LabelPoint;
import unnamed.SensorType;
import unnamed.Vehicle;
import unnamed.Contour;

public class RawDataSurfaceProcessingWorker extends Worker {
    public final File fieldPath;
    public final long projectId;
    public final long fieldId;

    public RawDataSurfaceProcessingWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        String fieldPath = workerParams.getInputData().getString("FIELDPATH");
        this.projectId = workerParams.getInputData().getLong("PROJECT_ID", -1);
        this.fieldId = workerParams.getInputData().getLong("FIELD_ID", -1);
        this.fieldPath = fieldPath == null ? null : new File(fieldPath);
    }

    @Override
    public Result doWork() {
        // Missing IDs default to -1 from the input data, so an absent ID fails here.
        if (this.fieldPath == null || !this.fieldPath.exists() || this.fieldId < 0 || this.projectId < 0) {
            return Result.failure();
        }

        ProjectDao projectDao = PrinotroApp.getInstance().getDatabase().getProjectDao();
        FieldDao fieldDao = PrinotroApp.getInstance().getDatabase().getFieldDao();
        VehicleDao vehicleDao = PrinotroApp.getInstance().getDatabase().getVehicleDao();
        RecordStore trackDao = PrinotroApp.getInstance().getDatabase().getSurfaceTrackDao();
        PrinotroApp.getInstance().getDatabase().getMeasurementDao();

        projectDao.findById(this.projectId);
        MeasurementData fieldData = MeasurementData.load(PrinotroApp.getInstance().getDatabase(), this.fieldId);
        Contour mainContour = new Contour();
        // The contour is built from the field's filters and regions, starting at the first probe's
        // start point index, and takes its settings from that probe.
        mainContour.setItems(fieldData.getFilters(), fieldData.getRegions(), fieldData.getFirstProbe().getContourSetting().getStartPointIndex());
        mainContour.setSettings(fieldData.getFirstProbe());
        float fieldWidth;
        List<FieldPoint> points = mainContour.getRotatedPoints(true);
        // The maximum height is the largest Y of the rotated points. For example, Y values 0, 12.5
        // and 30 give 30. With no points it is -1.
        if (points.size() > 0) {
            fieldWidth = -Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            for (int i = 0; i < points.size(); i++) {
                FieldPoint point = points.get(i);
                float x = point.getX();
                maxX = Math.max(maxX, x);
                float y = point.getY();
                fieldWidth = Math.max(fieldWidth, y);
            }
        } else {
            fieldWidth = -1;
        }
        float maximumValue = fieldWidth;
        // Any negative maximum, not only the empty case, falls back to the first sensor track's
        // length when a sensor exists.
        if (maximumValue < 0 && fieldData.getSensors().size() > 0) {
            maximumValue = fieldData.getSensors().get(0).getTrack().getLength();
        }

        for (MarkerRepository surfaceTrack : fieldData.getSensors()) {
            // check for cancellation
            if (isStopped()) {
                break;
            }
            Date rePin = surfaceTrack.getPinDate();
            Vehicle veh = vehicleDao.findById(surfaceTrack.getTrack().getVehicleId());
            // The vehicle's settings are overwritten with the first probe's settings before its
            // sensor data is loaded.
            veh.applySettings(fieldData.getFirstProbe());
            SensorDataSet sensorData = SensorImporter.loadSensorData(surfaceTrack.getTrack().getId(), this.fieldPath, veh);

            // Raw data is stored before positioning, so the sensor tracks mapped below are the
            // ones persistSample updated.
            this.persistSample(trackDao, fieldData, surfaceTrack, veh, sensorData);
            // Tracks are keyed by probe. If two tracks share a probe, the later one replaces the
            // earlier.
            Map<Probe2, MarkerItem> tracks = new HashMap<>();
            for (MarkerItem track : surfaceTrack.getSensorTracks()) {
                tracks.put(track.getProbe(), track);
            }
            // A field type other than these three gets no position calculation, but still gets its
            // modified record.
            switch (fieldData.getOwner().getType()) {
                case FIELD_GPS:
                    RawDataSurfaceProcessingWorker.processGpsField(maximumValue, fieldData.getOwner(), surfaceTrack, veh,
                            sensorData, tracks);
                    break;
                case FIELD_NO_GPS:
                    RawDataSurfaceProcessingWorker.processNoGpsField(maximumValue, fieldData.getOwner(), surfaceTrack, veh,
                            sensorData, tracks);
                    break;
                case FIELD_SEPOS:
                    this.processSeposField(maximumValue, fieldData.getOwner(), surfaceTrack, veh, sensorData, tracks);
                    break;
            }

            // The record carries the track's pin date as read before processing.
            trackDao.insert(new SurfaceTrackModifiedRecord(surfaceTrack.getTrack().getId(), rePin));
        }
        // Each flag uses its own edit and apply. For example, field id 7 gives the key
        // NEEDS_RESCALEMAGNETOMETER7 and then NEEDS_RESCALEMETAL_DETECTOR7.
        PreferenceManager.getDefaultSharedPreferences(PrinotroApp.getInstance()).edit().putBoolean(
                "NEEDS_RESCALE" + SensorType.MAGNETOMETER.name() + fieldData.getOwner().getId(),
                true).apply();
        PreferenceManager.getDefaultSharedPreferences(PrinotroApp.getInstance()).edit().putBoolean(
                "NEEDS_RESCALE" + SensorType.METAL_DETECTOR.name() + fieldData.getOwner().getId(),
                true).apply();

        return Result.success();
    }

    /**
     * Positions all probe samples in one pass between a single start and end point.
     */
    public static void processNoGpsField(float maxHeight, FieldEntity field, MarkerRepository surfaceTrack,
                                         Vehicle vehicle, SensorDataSet sensorData, Map<Probe2, MarkerItem> tracks) {

        MeasurementPositionCalculator calc = MeasurementPositionCalculator.getInstance();
        FieldPoint start = surfaceTrack.getTrack().getStartPoint();
        FieldPoint ende = surfaceTrack.getTrack().getEndPoint();

        // A stored local point is preferred. Otherwise a stored geo position is converted with the
        // field's georeference and angle.
        if (start == null && surfaceTrack.getTrack().getStartPosition() != null) {
            start = surfaceTrack.getTrack().getStartPosition().toFieldPoint(field.getGeoReference(), field.getAngle());
        }
        if (ende == null && surfaceTrack.getTrack().getEndPosition() != null) {
            ende = surfaceTrack.getTrack().getEndPosition().toFieldPoint(field.getGeoReference(), field.getAngle());
        }
        // The first and last FM records are used only when both ends are still null. If one end is
        // known, the other may stay null.
        if (start == null && ende == null && sensorData.getFmRecords() != null && sensorData.getFmRecords().size() > 0) {
            TrackPoint startSample = sensorData.getFmRecords().get(0);
            TrackPoint endSample = sensorData.getFmRecords().get(sensorData.getFmRecords().size() - 1);
            start = GeoPosition.from(startSample).toFieldPoint(field.getGeoReference(), field.getAngle());
            ende = GeoPosition.from(endSample).toFieldPoint(field.getGeoReference(), field.getAngle());
        }

        calc.calculatePositions(field.getProjectId(), field.getId(), start, ende, maxHeight,
                sensorData.getProbeData(), tracks, vehicle, null);
    }

    /**
     * Splits the track at each pair of neighbouring FM records and positions each span separately.
     * With n records this makes n-1 calculation calls, and fewer than two records make none.
     */
    public static void processGpsField(float maxHeight, FieldEntity field, MarkerRepository surfaceTrack,
                                       Vehicle vehicle, SensorDataSet sensorData, Map<Probe2, MarkerItem> tracks) {
        MeasurementPositionCalculator calc = MeasurementPositionCalculator.getInstance();

        for (int i = 1; sensorData.getFmRecords() != null && i < sensorData.getFmRecords().size(); i++) {
            TrackPoint start = sensorData.getFmRecords().get(i - 1);
            TrackPoint ende = sensorData.getFmRecords().get(i);
            FieldPoint startLocal = GeoPosition.from(start).toFieldPoint(field.getGeoReference(),
                    field.getAngle());
            FieldPoint endeLocal = GeoPosition.from(ende).toFieldPoint(field.getGeoReference(),
                    field.getAngle());
            // The map is copied so that replacing entry values filters only the copy. The sensor
            // data keeps its full sample lists for the next span.
            Map<Probe2, List<LabelPoint>> values = new HashMap<>(sensorData.getProbeData());
            StreamSupport.stream(values.entrySet())
                    .forEach(stringListEntry -> filterByDepthRange(start, ende, stringListEntry));

            calc.calculatePositions(field.getProjectId(), field.getId(), startLocal, endeLocal, maxHeight, values, tracks,
                    vehicle, null);
        }
    }

    public static void filterByDepthRange(TrackPoint start, TrackPoint ende,
                                          Map.Entry<Probe2, List<LabelPoint>> stringListEntry) {
        stringListEntry.setValue(StreamSupport.stream(stringListEntry.getValue()).filter(
                sample -> isInDepthRange(start, ende, sample)).collect(Collectors.toList()));
    }

    /**
     * Both bounds are exclusive. With records at 100 and 200, a sample at 150 is kept, while
     * samples at 100 or 200 fall outside every span.
     */
    public static boolean isInDepthRange(TrackPoint start, TrackPoint ende, LabelPoint sample) {
        return start.getTimestamp() < sample.getTimestamp() && ende.getTimestamp() > sample.getTimestamp();
    }

    /**
     * Walks the span between each pair of marked AN records along a straight line in Y from the
     * track's start point. X is kept fixed.
     */
    public final void processSeposField(float maxHeight, FieldEntity field, MarkerRepository surfaceTrack,
                                        Vehicle vehicle, SensorDataSet sensorData, Map<Probe2, MarkerItem> tracks) {
        MeasurementPositionCalculator calc = MeasurementPositionCalculator.getInstance();
        FieldPoint start = surfaceTrack.getTrack().getStartPoint();

        // Each span covers this distance in Y.
        float distanceFromCenter = vehicle.getConfiguration().getPosition().getDistance();
        List<LinkNode> links = StreamSupport.stream(sensorData.getAnRecords()).filter(LinkNode::isMarked).collect(Collectors.toList());
        for (int i = 1; i < links.size(); i++) {
            long start2 = links.get(i - 1).getTimestamp();
            long ende = links.get(i).getTimestamp();

            // Span i runs from (i-1)*d to i*d away from the start Y, upwards for direction UP and
            // downwards otherwise. Example: start Y 10 and d 0.5 give 10 to 10.5, then 10.5 to 11
            // for UP, or 10 to 9.5 first for other directions.
            FieldPoint startLocal = FieldPoint.of2d(start.getX(),
                    start.getY() + ((i - 1) * distanceFromCenter) * (surfaceTrack.getTrack().getDirection() == ScrollDirection.UP ? 1 : -1));
            FieldPoint endeLocal = FieldPoint.of2d(start.getX(),
                    start.getY() + (i * distanceFromCenter) * (surfaceTrack.getTrack().getDirection() == ScrollDirection.UP ? 1 : -1));
            Map<Probe2, List<LabelPoint>> values = new HashMap<>(sensorData.getProbeData());
            StreamSupport.stream(values.entrySet())
                    .forEach(stringListEntry -> filterByTimeRange(start2, ende, stringListEntry));

            calc.calculatePositions(field.getProjectId(), field.getId(), startLocal, endeLocal, maxHeight, values, tracks,
                    vehicle, null);
        }
    }

    /**
     * This filter keeps only samples strictly between the two marked timestamps, the same rule as
     * isInDepthRange but on raw longs.
     */
    public static void filterByTimeRange(long start, long ende,
                                         Map.Entry<Probe2, List<LabelPoint>> stringListEntry) {
        stringListEntry.setValue(StreamSupport.stream(stringListEntry.getValue()).filter(
                sample -> isInTimeRange(start, ende, sample)).collect(Collectors.toList()));
    }

    public static boolean isInTimeRange(long start, long ende, LabelPoint sample) {
        return start < sample.getTimestamp() && ende > sample.getTimestamp();
    }


    public final void persistSample(RecordStore store, MeasurementData fieldData,
                                    MarkerRepository surfaceTrack, Vehicle vehicle, SensorDataSet sensorData) {
        // Tracks that already have sensor data are skipped, so a rerun does not process them
        // again.
        if (!RawDataProcessor.hasSensorData(surfaceTrack)) {
            // Process the sample
            MeasurementData2 sensorProbeData = sensorData.getProbeData(surfaceTrack.getTrack().getId());

            RawDataProcessor.processRawDataSurfaceTrack(fieldData.getOwner(), surfaceTrack, vehicle, sensorProbeData);

            // Update the surface track entity and its sensor track entities
            store.updateTrack(surfaceTrack.getTrack());
            for (MarkerItem track : surfaceTrack.getSensorTracks()) {
                store.updateSensorTrack(track.getSurfaceSensorTrackEntity());
            }
        }
    }
}
