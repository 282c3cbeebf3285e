package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The raw data of one recorded track of a legacy (E4X1) project: the GNSS positions, the distance
 * (SEPOS) records and the readings of each probe.
 */
public class SensorDataSet {

    private List<TrackPoint> fmRecords = new ArrayList<>();
    private List<LinkNode> anRecords = new ArrayList<>();
    private final Map<Probe2, List<LabelPoint>> probeData = new LinkedHashMap<>();

    public List<TrackPoint> getFmRecords() {
        return fmRecords;
    }

    public void setFmRecords(List<TrackPoint> fmRecords) {
        this.fmRecords = fmRecords;
    }

    public List<LinkNode> getAnRecords() {
        return anRecords;
    }

    public void setAnRecords(List<LinkNode> anRecords) {
        this.anRecords = anRecords;
    }

    /** Adds a batch of readings of the probe after those already read. */
    public void addProbeData(Probe2 probe, List<LabelPoint> records) {
        List<LabelPoint> list = probeData.get(probe);
        if (list == null) {
            list = new ArrayList<>();
            probeData.put(probe, list);
        }
        list.addAll(records);
    }

    public Map<Probe2, List<LabelPoint>> getProbeData() {
        return probeData;
    }

    /**
     * The data as one measurement of the track or borehole with this id: the positions, the
     * distance records and each probe's readings under the probe's id (magnetometer and metal
     * detector readings apart).
     */
    public MeasurementData2 getProbeData(long id) {
        MeasurementData2 data = new MeasurementData2(id);
        data.trackPoints.addAll(fmRecords);
        data.links.addAll(anRecords);
        for (Map.Entry<Probe2, List<LabelPoint>> entry : probeData.entrySet()) {
            for (LabelPoint point : entry.getValue()) {
                if (point instanceof PowerOfTenUnit) {
                    data.getMagnetometerList(entry.getKey().getId()).add((PowerOfTenUnit) point);
                } else if (point instanceof MatchRecord) {
                    data.getMetalDetectorList(entry.getKey().getId()).add((MatchRecord) point);
                }
            }
        }
        return data;
    }
}
