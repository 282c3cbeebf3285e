/*
 * Post-processes an imported surface field in a WorkManager job. doWork loads the field with its
 * tracks, may reassign the type of a planned field, and recalculates routes for FIELD_NO_GPS and
 * FIELD_SEPOS fields. It then hands each track that has a carrier to processSurfaceTrack. That
 * method shares the calculations list with doWork, linking or adding an entry for the track's
 * keys, fills in missing track and sensor track values, builds measurement lines per probe and
 * renders them to tiles. The calculations are saved after the track loop, and rescale flags are
 * set in the default preferences. Cancellation is checked between tracks and between sensor
 * tracks.
 */
package de.prinotro.eva4mobile.transfer.imp0rt.e4x2.postprocess;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import unnamed.Vehicle;
import kotlin.collections.CollectionsKt;
import unnamed.ContourPoint;
import unnamed.FieldDao;
import unnamed.FieldEntity;
import unnamed.FieldGeoUtils;
import unnamed.FieldLineBuilder;
import unnamed.FieldMeasurementLine;
import unnamed.FieldMeasurementPoint;
import unnamed.FieldMeasurementRepository;
import unnamed.FieldPoint;
import unnamed.Logger2;
import unnamed.MarkerItem;
import unnamed.MarkerRepository;
import unnamed.MeasurementData;
import unnamed.MeasurementPoint;
import unnamed.MeasurementType;
import unnamed.PositionSource;
import unnamed.Probe2;
import unnamed.ProbeResult;
import unnamed.RecordStore;
import unnamed.RouteCalculator;
import unnamed.RouteRenderer;
import unnamed.SensorType;
import unnamed.SurfaceMeasurementRepository;
import unnamed.SurfaceSensorTrackEntity;
import unnamed.SurfaceTrack;
import unnamed.SurfaceTrackModifiedRecord;
import unnamed.VehicleDao;

/**
 * Processes an imported surface field. This worker:
 * <ul>
 *     <li>derives the measurement type of a planned surface field from the position source of its first track</li>
 *     <li>recalculates the routes if the field has no GPS or uses SEPOS</li>
 *     <li>completes missing track and sensor track values and builds the measurement lines of every track</li>
 *     <li>marks the magnetometer and metal detector ranges of the field for rescaling</li>
 * </ul>
 */
public final class E4X2DataSurfaceProcessingWorker extends E4X2DataProcessing {

    /**
     * The DAOs and repositories are fetched once per worker instance from the app component and
     * reused for every track.
     */
    public final FieldDao fieldDao;
    public final VehicleDao vehicleDao;
    public final FieldMeasurementRepository fieldMeasurementRepository;
    public final RecordStore recordStore;
    public final SurfaceMeasurementRepository surfaceMeasurementRepository;

    public E4X2DataSurfaceProcessingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        this.fieldDao = PrinotroApp.instance.getComponent().getRepositories().getFieldDao();
        this.vehicleDao = PrinotroApp.instance.getComponent().getRepositories().getVehicleDao();
        this.fieldMeasurementRepository = PrinotroApp.instance.getComponent().getRepositories().getMeasurementDao();
        this.recordStore = PrinotroApp.instance.getComponent().getRepositories().getSurfaceTrackDao();
        // Used only to save the collected calculations at the end of doWork.
        this.surfaceMeasurementRepository = new SurfaceMeasurementRepository(PrinotroApp.instance.getComponent().getRepositories());
    }

    @NonNull
    @Override
    public Result doWork() {
        // The same -1 guard as in the borehole worker.
        if (getFieldId() < 0 || getProjectId() < 0) {
            return ListenableWorker.Result.failure();
        }

        MeasurementData surfaceField = MeasurementData.load(PrinotroApp.instance.getComponent().getRepositories(), getFieldId());
        // A field without a first probe fails before any change, because the carrier setup and the
        // route calculation below need it.
        if (surfaceField == null || surfaceField.getFirstProbe() == null) {
            return Result.failure();
        }

        // a planned surface field takes its measurement type from the position source of the first track
        if (surfaceField.getOwner().getType() == MeasurementType.PLANNED_SURFACE && !surfaceField.getSensors().isEmpty()) {
            // Only the first track's position source counts; a null source is treated as NONE and
            // therefore becomes FIELD_GPS.
            PositionSource source = CollectionsKt.first(surfaceField.getSensors()).getSurfaceTrackEntity().getPositionSource();
            PositionSource positionSource = source == null ? PositionSource.NONE : source;
            FieldEntity owner = surfaceField.getOwner();
            MeasurementType type;
            switch (positionSource) {
                case NONE:
                case GPS:
                    type = MeasurementType.FIELD_GPS;
                    break;
                case LINEAR:
                    type = MeasurementType.FIELD_NO_GPS;
                    break;
                case SEPOS:
                    type = MeasurementType.FIELD_SEPOS;
                    break;
                // Reached only for a position source value outside the four handled ones.
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            owner.setType(type);
            // Stored before the route decision below, so a planned field mapped to FIELD_NO_GPS or
            // FIELD_SEPOS is resimulated in the same run.
            fieldDao.updateField(surfaceField.getOwner());
        }

        // we need to recalculate the routes:
        boolean nonGPS = surfaceField.getOwner().getType() == MeasurementType.FIELD_NO_GPS || surfaceField.getOwner().getType() == MeasurementType.FIELD_SEPOS;
        // Routes are only recalculated for non-GPS or SEPOS types with at least one track that has a carrier id.
        boolean resimulate = nonGPS && firstCarrierTrack(surfaceField) != null;
        // Holds the route results and is extended by processSurfaceTrack with a new ProbeResult
        // for any track key not already present; it is saved only if non-empty.
        List<ProbeResult> calculations = new ArrayList<>();

        if (resimulate) {

            VehicleDao vehicleDA = this.vehicleDao;
            // The carrier comes from the first track that has a carrier id.
            Vehicle carrier = vehicleDA.findById(firstCarrierTrack(surfaceField).getCarrierSystemId().longValue());
            // firstCarrierTrack cannot return null here, because resimulate required a carrier
            // track; the vehicle is bound to the field's first probe before routing.
            carrier.setFieldInfo(surfaceField.getFirstProbe());

            Long fieldId = getFieldId();
            Iterable<ContourPoint> fieldContour = surfaceField.getFilters();
            // Contour points are unwrapped to plain field points, in contour order, for the route
            // calculation.
            List<FieldPoint> fieldPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fieldContour, 10));
            for (ContourPoint contourPoint : fieldContour) {
                fieldPoints.add(contourPoint.getPoint());
            }
            // The last argument is true only for FIELD_NO_GPS and false for FIELD_SEPOS.
            List<ProbeResult> subcalculations = RouteCalculator.calculate(fieldId, fieldPoints, carrier, surfaceField.getFirstProbe(), surfaceField.getOwner().getType() == MeasurementType.FIELD_NO_GPS);
            calculations.addAll(subcalculations);
        }

        //for every processed track:
        for (MarkerRepository track : surfaceField.getSensors()) {
            SurfaceTrack surfaceTrack = track.getSurfaceTrackEntity();
            // Tracks with no surface track entity or no carrier id are skipped, since
            // processSurfaceTrack looks up the carrier by that id.
            if ((surfaceTrack != null ? surfaceTrack.getCarrierSystemId() : null) == null) {
                Logger2.Companion.warn("skipping surfacetrack because of missing vehicleId");
                continue;
            }

            processSurfaceTrack(track, surfaceField, resimulate, calculations);

            // isStopped turns true when WorkManager stops the job; the loop then exits, but the
            // collected calculations are still saved and success is returned.
            if (this.isStopped()) {
                break;
            }
        }

        //persist calculated measurements
        if (!calculations.isEmpty()) {
            surfaceMeasurementRepository.save(calculations);
        }

        // the sensor ranges of the field must be rescaled
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PrinotroApp.instance.getComponent());
        // Each flag key is "NEEDS_RESCALE" + sensor name + field id, and both flags are set
        // whichever probes the field has; apply writes asynchronously.
        preferences.edit().putBoolean("NEEDS_RESCALE" + SensorType.MAGNETOMETER.name() + surfaceField.getOwner().getId(), true).apply();
        preferences = PreferenceManager.getDefaultSharedPreferences(PrinotroApp.instance.getComponent());
        preferences.edit().putBoolean("NEEDS_RESCALE" + SensorType.METAL_DETECTOR.name() + surfaceField.getOwner().getId(), true).apply();

        return Result.success();
    }

    /**
     * Returns the first track entity, in sensor order, that has a carrier id, or null if there is
     * none; doWork uses it both to decide on resimulation and to pick the carrier.
     */
    private SurfaceTrack firstCarrierTrack(MeasurementData surfaceField) {
        for (MarkerRepository sensor : surfaceField.getSensors()) {
            SurfaceTrack entity = sensor.getSurfaceTrackEntity();
            if (entity != null && entity.getCarrierSystemId() != null) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Returns FieldGeoUtils.totalDistance over the points in list order; the caller stores the
     * result as the track's mean value.
     */
    public final float computeMean(List<? extends FieldMeasurementPoint> fieldPoints) {
        List<FieldPoint> points = fieldPoints.stream().map(FieldMeasurementPoint::getPoint).collect(Collectors.toList());
        return FieldGeoUtils.totalDistance(points);
    }

    public final void processSurfaceTrack(MarkerRepository track, MeasurementData surfaceField, boolean resimulate, List<ProbeResult> calculations) {
        VehicleDao vehicleDA = this.vehicleDao;
        // Each track uses its own carrier, whose width sets the rendering scale at the end.
        Vehicle carrier = vehicleDA.findById(track.getSurfaceTrackEntity().getCarrierSystemId().longValue());
        carrier.setFieldInfo(surfaceField.getFirstProbe());

        // assure we have a calculation for the surfacetrack:
        if (resimulate && track.getSurfaceTrackEntity().getGroupKey() != null && track.getSurfaceTrackEntity().getLineKey() != null) {
            // Both the group key and the line key must match; the first match is reused. Otherwise
            // a new ProbeResult for this field and these keys is appended to the shared list, and
            // in either case the entry is linked to this track's id.
            ProbeResult calculation = null;
            for (ProbeResult test : calculations) {
                if (test.getGroupKey().equals(track.getSurfaceTrackEntity().getGroupKey()) && test.getLineKey().equals(track.getSurfaceTrackEntity().getLineKey())) {
                    calculation = test;
                    break;
                }
            }
            if (calculation == null) {
                calculation = new ProbeResult(getFieldId(), track.getSurfaceTrackEntity().getGroupKey(), track.getSurfaceTrackEntity().getLineKey());
                calculation.setSurfaceTrackId(track.getSurfaceTrackEntity().getId());
                calculations.add(calculation);
            } else {
                calculation.setSurfaceTrackId(track.getSurfaceTrackEntity().getId());
            }
        }

        // One detached renderer gathers the lines of all sensor tracks of this track and renders
        // them together after the loop.
        RouteRenderer positionCalculator = RouteRenderer.createDetached();
        // LinkedHashMap keeps the sensor track order, and a later sensor track with the same probe
        // replaces the earlier one's lines.
        Map<Probe2, List<FieldMeasurementLine>> tracks = new LinkedHashMap<>();
        for (MarkerItem sensorTrack : track.getSensorTracks()) {
            List<FieldMeasurementPoint> measurements = fieldMeasurementRepository.getPointsBySensorTrackId(sensorTrack.getSurfaceSensorTrackEntity().getId());

            // complete the track values if missing:
            if (FieldGeoUtils.isWithin(track.getSurfaceTrackEntity().getLength(), 0.0f, 0.01f)) {
                track.getSurfaceTrackEntity().setMeanValue(computeMean(measurements));
                FieldMeasurementPoint first = CollectionsKt.firstOrNull(measurements);
                track.getSurfaceTrackEntity().setStartPoint(first != null ? first.getPoint() : null);
                FieldMeasurementPoint last = CollectionsKt.lastOrNull(measurements);
                track.getSurfaceTrackEntity().setEndPoint(last != null ? last.getPoint() : null);
                recordStore.updateTrack(track.getSurfaceTrackEntity());
            }

            // migrate surface samples too:
            if (FieldGeoUtils.isWithin(sensorTrack.getSurfaceSensorTrackEntity().getMeasurementsPerMeter(), 0.0f, 0.01f) && !FieldGeoUtils.isWithin(track.getSurfaceTrackEntity().getLength(), 0.0f, 0.01f)) {
                // Samples per meter is the point count divided by the track length: for example,
                // 250 points over a length of 50 give 5.0. The float length makes this a float
                // division, and the length check keeps it from dividing by 0.
                sensorTrack.getSurfaceSensorTrackEntity().setMeasurementsPerMeter(measurements.size() / track.getSurfaceTrackEntity().getLength());
                recordStore.updateSensorTrack(sensorTrack.getSurfaceSensorTrackEntity());
            }

            // build the measurement lines of the probe:
            if (measurements != null && !measurements.isEmpty() && sensorTrack.getProbe() != null) {
                Probe2 probe = sensorTrack.getProbe();
                SurfaceSensorTrackEntity sensorTrackEntity = sensorTrack.getSurfaceSensorTrackEntity();
                List<FieldMeasurementLine> lines = FieldLineBuilder.createFieldLines(positionCalculator, measurements, probe, sensorTrackEntity, fieldMeasurementRepository);
                tracks.put(sensorTrack.getProbe(), lines);
            }
            // Stopping leaves this loop early, but the lines built so far are still rendered and
            // the modification record is still inserted.
            if (this.isStopped()) {
                break;
            }
        }
        // The carrier width times FieldGeoUtils.SCALE_FACTOR sets the tile rendering scale.
        float scale = FieldGeoUtils.SCALE_FACTOR * carrier.getWidth();
        positionCalculator.renderTrackToTiles(getProjectId(), getFieldId(), scale, tracks, null, null);
        // The record is stamped with the modification date from the input data, not the current
        // time.
        recordStore.insert(new SurfaceTrackModifiedRecord(track.getSurfaceTrackEntity().getId(), new Date(getLastModDate())));
    }

}
