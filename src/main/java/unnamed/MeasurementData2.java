package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one measurement records while it runs: the samples of each magnetometer and metal detector
 * (by sensor id), the SEPOS links, the GPS track points and the compass readings. The id is that
 * of the track (or borehole) the measurement belongs to.
 */
public class MeasurementData2 implements Cloneable {
    public final Long id;
    public final Map<Long, List<PowerOfTenUnit>> magnetometerData = new LinkedHashMap<>();
    public final Map<Long, List<MatchRecord>> metalDetectorData = new LinkedHashMap<>();
    public final List<LinkNode> links = new ArrayList<>();
    public final List<TrackPoint> trackPoints = new ArrayList<>();
    public final List<Marker> markers = new ArrayList<>();

    public MeasurementData2(Long id) {
        this.id = id;
    }

    /** The id of the borehole (or track) the data was recorded for. */
    public Long getBoreholeId() {
        return id;
    }

    /** The sample list of one magnetometer, made on its first sample. */
    public List<PowerOfTenUnit> getMagnetometerList(long sensorId) {
        List<PowerOfTenUnit> list = magnetometerData.get(sensorId);
        if (list == null) {
            list = new ArrayList<>();
            magnetometerData.put(sensorId, list);
        }
        return list;
    }

    /** The sample list of one metal detector, made on its first sample. */
    public List<MatchRecord> getMetalDetectorList(long sensorId) {
        List<MatchRecord> list = metalDetectorData.get(sensorId);
        if (list == null) {
            list = new ArrayList<>();
            metalDetectorData.put(sensorId, list);
        }
        return list;
    }

    public Map<Long, List<PowerOfTenUnit>> getMagnetometerSamples() {
        return magnetometerData;
    }

    public Map<Long, List<PowerOfTenUnit>> getMagnetometerData() {
        return magnetometerData;
    }

    public Map<Long, List<MatchRecord>> getMetalDetectorSamples() {
        return metalDetectorData;
    }

    public Map<Long, List<MatchRecord>> getMetalDetectorData() {
        return metalDetectorData;
    }

    public List<LinkNode> getLinks() {
        return links;
    }

    public List<LinkNode> getSeposData() {
        return links;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    public List<TrackPoint> getGpsPoints() {
        return trackPoints;
    }

    public List<TrackPoint> getPoints() {
        return trackPoints;
    }

    /**
     * Moves the track point recorded at {@code previousTimestamp} (the last kept position) to
     * {@code timestamp}, so a position that is held while standing still stays current.
     */
    public void updateTimestamp(long previousTimestamp, long timestamp) {
        for (int i = trackPoints.size() - 1; i >= 0; i--) {
            if (trackPoints.get(i).getTimestamp() == previousTimestamp) {
                trackPoints.get(i).setTimestamp(timestamp);
                return;
            }
        }
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /** The samples recorded by each of the given probes, in their order; only the probes used (with samples) are in it. */
    public Map<Probe2, List<LabelPoint>> getMeasurements(List<Probe2> probes) {
        Map<Probe2, List<LabelPoint>> result = new LinkedHashMap<>();
        for (Probe2 probe : probes) {
            List<LabelPoint> samples = new ArrayList<>();
            if (probe.getId() != null) {
                if (magnetometerData.containsKey(probe.getId())) {
                    samples.addAll(magnetometerData.get(probe.getId()));
                }
                if (metalDetectorData.containsKey(probe.getId())) {
                    samples.addAll(metalDetectorData.get(probe.getId()));
                }
            }
            if (!samples.isEmpty()) {
                result.put(probe, samples);
            }
        }
        return result;
    }

    public Map<Probe2, List<LabelPoint>> getPoints(List<Probe2> probes) {
        return getMeasurements(probes);
    }

    public Map<Probe2, List<LabelPoint>> getProbeData(List<Probe2> probes) {
        return getMeasurements(probes);
    }

    /** The sum of the absolute readings of all probes of one type: magnetometers or metal detectors. */
    public float getFieldStrengthSum(SensorType sensorType) {
        float sum = 0f;
        if (sensorType == SensorType.MAGNETOMETER) {
            for (List<PowerOfTenUnit> samples : magnetometerData.values()) {
                for (PowerOfTenUnit sample : samples) {
                    sum += Math.abs(sample.getValue());
                }
            }
        } else if (sensorType == SensorType.METAL_DETECTOR) {
            for (List<MatchRecord> samples : metalDetectorData.values()) {
                for (MatchRecord sample : samples) {
                    sum += Math.abs(sample.getValue());
                }
            }
        }
        return sum;
    }

    /**
     * The extra distance, in metres, that the probes of one type which recorded cover along the
     * carrier: from the rearmost to the foremost of them (by their y offsets on the active carrier).
     */
    public float getExtraDistance(SensorType sensorType) {
        Map<Long, ?> samples = sensorType == SensorType.MAGNETOMETER ? magnetometerData : metalDetectorData;
        Vehicle carrier = CarrierManager.getInstance().getCarrierSystem();
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Probe2 probe : carrier != null ? carrier.getAllSensors() : new ArrayList<Probe2>()) {
            if (samples.containsKey(probe.getId()) && probe.hasPosition()) {
                min = Math.min(min, probe.getOffsetY());
                max = Math.max(max, probe.getOffsetY());
            }
        }
        return max > min ? (max - min) / 100f : 0f;
    }

    /** Empties everything recorded, so the next recording starts afresh. */
    public void clear() {
        magnetometerData.clear();
        metalDetectorData.clear();
        links.clear();
        trackPoints.clear();
        markers.clear();
    }

    /** Drops the probe samples once they have been placed; the track's positions stay for its processing. */
    public void flush() {
        magnetometerData.clear();
        metalDetectorData.clear();
    }

    /** Resets the recorded data for the next recording once it has been taken over. */
    public void restore() {
        clear();
    }

    /** A copy whose lists can change without changing this one's; the samples themselves are shared. */
    @Override
    public MeasurementData2 clone() {
        MeasurementData2 copy = new MeasurementData2(id);
        for (Map.Entry<Long, List<PowerOfTenUnit>> entry : magnetometerData.entrySet()) {
            copy.magnetometerData.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        for (Map.Entry<Long, List<MatchRecord>> entry : metalDetectorData.entrySet()) {
            copy.metalDetectorData.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        copy.links.addAll(links);
        copy.trackPoints.addAll(trackPoints);
        copy.markers.addAll(markers);
        return copy;
    }
}
