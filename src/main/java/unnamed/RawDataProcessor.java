package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Raw data processor to calculate from MeasurementData of a field track the track statistics.
 *
 */
public class RawDataProcessor {

    /**
     * Hands the processing of the passed data over to the processing dispatcher.
     */
    public static void dispatchProcessing(
            final ArchiveEntry archiveEntry,
            final FieldEntity fieldEntity,
            MarkerRepository markerRepository, MeasurementData2 measurementData, ResultCallback resultCallback) {

        ProcessingDispatcher.getInstance().process(fieldEntity, markerRepository, measurementData, resultCallback);
    }

    /**
     * check whether the surface track has any sensor data
     * @param marker holds the surface track to check
     */
    public static boolean hasSensorData(MarkerRepository marker) {
        // True whenever the sensor data reference is non-null, even if it holds no samples.
        return marker.getSurfaceTrack().getSensorData() != null;
    }

    /**
     * Process the surface track which is contained in {@code repository}.
     * The position source is SEPOS, GPS or linear, depending on {@code vehicle}, {@code measurementData}
     * and the measurement type of {@code field}. Calculated values are set on the surface track.
     *
     * @param field the field corresponding to the {@code repository}
     * @param repository holds the surface track to store values
     * @param vehicle the carriersystem which is linked to the {@code field}
     * @param measurementData containing the needed data to process
     * @return true if it has been processed, false on null arguments
     */
    public static boolean processRawDataSurfaceTrack(
            final FieldEntity field,
            MarkerRepository repository,
            Vehicle vehicle,
            MeasurementData2 measurementData) {
        PositionSource positionSource;
        FieldPoint fieldPoint;
        // If no sample times are found, both remain 0, and start and end are stored as the epoch.
        long minMillis = 0L;
        long maxMillis = 0L;
        float trackLength = 0f;
        if (repository == null || vehicle == null || measurementData == null) {
            Logger2.error("process: Error - can not process with null arguments");
            return false;
        }
        Logger2.debug("-- Processing rawDataSurfaceTrack: "+repository.getSurfaceTrack().getName()+" --");

        // SEPOS is used only with a SEPOS distance set, at least 2 SEPOS samples, and a
        // FIELD_SEPOS field. GPS is used only with a GPS sensor, at least 2 points, and a
        // FIELD_GPS field. Otherwise the source is LINEAR.
        if (vehicle.getConfiguration().getSeposSettings().getSeposDistance() == SeposDistance.NO_SEPOS || measurementData.getSeposData().size() < 2 || field.getMeasurementType() != MeasurementType.FIELD_SEPOS) {
            if (vehicle.findGpsSensor() == null || measurementData.getGpsPoints().size() < 2 || field.getMeasurementType() != MeasurementType.FIELD_GPS) {
                positionSource = PositionSource.LINEAR;
                // In LINEAR mode the times come from the first sensor list in the map for the
                // first marker item's sensor type. The length is kept as already stored.
                if (repository.getMarkerItems().size() > 0) {
                    MarkerItem markerItem = repository.getMarkerItems().get(0);
                    if (markerItem.getSensor().getSensorType() == SensorType.MAGNETOMETER) {
                        if (measurementData.getMagnetometerData().size() > 0) {
                            List<PowerOfTenUnit> sensorSamples = measurementData.getMagnetometerData().values().iterator().next();
                            if (sensorSamples.size() > 0) {
                                minMillis = sensorSamples.get(0).getTimestamp();
                                maxMillis = sensorSamples.get(sensorSamples.size() - 1).getTimestamp();
                            }
                        }
                    } else if (markerItem.getSensor().getSensorType() == SensorType.METAL_DETECTOR && measurementData.getMetalDetectorData().size() > 0) {
                        List<MatchRecord> detectorSamples = measurementData.getMetalDetectorData().values().iterator().next();
                        if (detectorSamples.size() > 0) {
                            minMillis = detectorSamples.get(0).getTimestamp();
                            maxMillis = detectorSamples.get(detectorSamples.size() - 1).getTimestamp();
                        }
                    }
                }
                trackLength = repository.getSurfaceTrack().getLength();
            } else {
                positionSource = PositionSource.GPS;
                TrackPoint first = measurementData.getGpsPoints().get(0);
                // Times and positions come from the first and last points, whether or not those
                // points are valid.
                TrackPoint last = measurementData.getGpsPoints().get(measurementData.getGpsPoints().size() - 1);
                minMillis = first.getTimestamp();
                maxMillis = last.getTimestamp();
                repository.getSurfaceTrack().setStartPosition(GeoPosition.fromTrackPoint(first));
                repository.getSurfaceTrack().setEndPosition(GeoPosition.fromTrackPoint(last));
                double totalDistanceMeters = 0.0;
                TrackPoint prevTrackPoint = null;
                int i = 0;
                // Consecutive pairs are walked, and distance runs from the last valid point to the
                // next valid one, so invalid points are bridged. Take A valid, B invalid, C valid:
                // the pair (A,B) adds nothing, and the pair (B,C) adds dist(A,C).
                for (int measurementDataSize = measurementData.getGpsPoints().size() - 1; i < measurementDataSize; measurementDataSize = measurementDataSize) {
                    TrackPoint currentPoint = measurementData.getGpsPoints().get(i);
                    i++;
                    TrackPoint nextPoint = measurementData.getGpsPoints().get(i);
                    if (currentPoint.isValid()) {
                        prevTrackPoint = currentPoint;
                    }
                    if (prevTrackPoint != null && prevTrackPoint.isValid() && nextPoint != null && nextPoint.isValid()) {
                        totalDistanceMeters += FieldGeoUtils.distanceBetweenPoints(prevTrackPoint, nextPoint);
                    }
                }
                trackLength = (float) totalDistanceMeters;
            }
        } else {
            positionSource = PositionSource.SEPOS;
            // n chain nodes give a length of (n-1) × interval. For example, 11 nodes at 0.1 give
            // 1.0.
            List<LinkNode> scanchain = Geometry.buildChain(measurementData.getSeposData(), true);
            float interval = vehicle.getConfiguration().getSeposSettings().getInterval();
            trackLength = (float) (scanchain.size() - 1) * interval;
            fieldPoint = repository.getSurfaceTrack().getStartPoint();
            // Only y moves: by +length when scrolling UP, and by -length otherwise. x stays at the
            // start point's value.
            repository.getSurfaceTrack().setEndPoint(FieldPoint.of2d(fieldPoint.getX(), fieldPoint.getY() + (repository.getSurfaceTrack().getScrollDirection() == ScrollDirection.UP ? trackLength : -trackLength)));
            repository.getSurfaceTrack().setPointCount(scanchain.size());
            minMillis = scanchain.get(0).getTimestamp();
            maxMillis = scanchain.get(scanchain.size() - 1).getTimestamp();
        }
        repository.getSurfaceTrack().setPositionSource(positionSource);
        repository.getSurfaceTrack().setLength(trackLength);
        repository.getSurfaceTrack().setStartTime(new Date(minMillis));
        repository.getSurfaceTrack().setEndTime(new Date(maxMillis));
        PositionSource finalPositionSource = positionSource;
        float finalTrackLength = trackLength;
        // Items are processed in parallel. Each call writes only to its own item's sensor track.
        // The copies above are needed for capture by the lambda.
        StreamSupport.parallelStream(repository.getMarkerItems()).forEach(item -> RawDataProcessor.processSensorTrack(finalPositionSource, measurementData, finalTrackLength, item));
        return true;
    }

    /**
     * Retrieve the values of the sensor of {@code surfaceTrackMarker}, from {@code measurementData}
     * or from the stored sensor samples, and apply the statistics to its sensor track.
     *
     * @param positionSource
     * @param trackLength
     * @param surfaceTrackMarker
     */
    public static void processSensorTrack(PositionSource positionSource, MeasurementData2 measurementData, float trackLength, MarkerItem surfaceTrackMarker) {
        List measurementArray;
        // For GPS, or when there is no raw sensor data, values are loaded from stored samples by
        // track id. Otherwise they are read from raw data by the probe's id.
        if (positionSource == PositionSource.GPS || (measurementData.getMagnetometerData().isEmpty() && measurementData.getMetalDetectorData().isEmpty())) {
            SurfaceSensorTrackEntity flmesSensor = surfaceTrackMarker.getSensorTrack();
            measurementArray = StreamSupport.stream(PrinotroApp.getInstance().getDatabase().getMeasurementDao().getPointsBySensorTrackId(flmesSensor.getId())).map(FieldMeasurementPoint::getValue1).collect(Collectors.toList());
        } else if (surfaceTrackMarker.getSensor().getSensorType() == SensorType.MAGNETOMETER) {
            Long probeId = surfaceTrackMarker.getSensor().getId();
            List<PowerOfTenUnit> powerOfTenUnits = measurementData.getMagnetometerData().get(probeId);
            measurementArray = new ArrayList();
            if (powerOfTenUnits != null) {
                for (PowerOfTenUnit unit : powerOfTenUnits) {
                    measurementArray.add(unit.getValue());
                }
            }
        } else {
            Long probeId = surfaceTrackMarker.getSensor().getId();
            List<MatchRecord> metalDetectorRecords = measurementData.getMetalDetectorData().get(probeId);
            measurementArray = new ArrayList();
            if (metalDetectorRecords != null) {
                for (MatchRecord matchRecord : metalDetectorRecords) {
                    measurementArray.add(matchRecord.getValue());
                }
            }
        }
        applyStatistics(surfaceTrackMarker.getSensorTrack(), FieldGeoUtils.toDoubleArray(measurementArray), trackLength);
    }

    /**
     * Calculates values based on the given measurement data.
     * @param track representing the flmesSensorTrackEntity in database
     * @param measurements the measured values of the sensor track
     */
    public static void applyStatistics(SurfaceSensorTrackEntity track, double[] measurements, float trackLength) {
        Logger2.debug("-- Processing FLMES SENSORTRACK: %s --", track.getId());
        // With no measurements, min stays Double.MAX_VALUE and max stays -Double.MAX_VALUE. These
        // values are passed on and stored.
        double minValue = Double.MAX_VALUE;
        double maxValue = -Double.MAX_VALUE;
        int sampleCount = measurements.length;
        for (double measurement : measurements) {
            minValue = Math.min(minValue, measurement);
            maxValue = Math.max(maxValue, measurement);
        }
        CompensationCalculator compensationCalculator = new CompensationCalculator();
        track.setCompensation(compensationCalculator.calculate(measurements, minValue, maxValue));

        track.setSampleCount(sampleCount);
        // For example, 120 samples over a length of 60 give 2.0. A length of 0 gives Infinity, or
        // NaN when there are no samples, and either is reset to 0 below.
        float coveredLength = sampleCount / trackLength;
        track.setSampleDensity(coveredLength);
        if (Float.isNaN(track.getSampleDensity()) || Float.isInfinite(track.getSampleDensity())) {
            track.setSampleDensity(0.0f);
        }
        track.setMinValue(minValue);
        track.setMaxValue(maxValue);
    }
}
