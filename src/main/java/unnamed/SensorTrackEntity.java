package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of `borehole_sensor_tracks`: the readings of one probe along one borehole.
 */
@Entity(tableName = "borehole_sensor_tracks")
public class SensorTrackEntity {
    /**
     * Stays 0 until Room assigns the generated id on insert, since autoGenerate treats 0 as unset.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long boreholeId;

    /**
     * Boxed so the column can hold null when no probe is linked.
     */
    private Long probeId;

    private String uuid;

    private double compensation;

    private int measurementCount;

    private float measurementsPerMeter;

    private double minPeakValue;

    private double maxPeakValue;

    private int peakValueFilterDepth;

    /**
     * Boxed, so null is a possible value; it is also read as sensor id, sensor number and
     * direction.
     */
    private Integer mdMeasurementAngle;

    private String additionalJsonData;

    /**
     * Room builds rows through this constructor; the other columns start at Java defaults (0 or
     * null) and are filled through setters.
     */
    public SensorTrackEntity(long boreholeId, Long probeId, String uuid) {
        this.boreholeId = boreholeId;
        this.probeId = probeId;
        this.uuid = uuid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBoreholeId() {
        return boreholeId;
    }

    public void setBoreholeId(long boreholeId) {
        this.boreholeId = boreholeId;
    }

    public Long getProbeId() {
        return probeId;
    }

    public void setProbeId(Long probeId) {
        this.probeId = probeId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public double getCompensation() {
        return compensation;
    }

    public void setCompensation(double compensation) {
        this.compensation = compensation;
    }

    public int getMeasurementCount() {
        return measurementCount;
    }

    public void setMeasurementCount(int measurementCount) {
        this.measurementCount = measurementCount;
    }

    public float getMeasurementsPerMeter() {
        return measurementsPerMeter;
    }

    public void setMeasurementsPerMeter(float measurementsPerMeter) {
        this.measurementsPerMeter = measurementsPerMeter;
    }

    public double getMinPeakValue() {
        return minPeakValue;
    }

    public void setMinPeakValue(double minPeakValue) {
        this.minPeakValue = minPeakValue;
    }

    public double getMaxPeakValue() {
        return maxPeakValue;
    }

    public void setMaxPeakValue(double maxPeakValue) {
        this.maxPeakValue = maxPeakValue;
    }

    public int getPeakValueFilterDepth() {
        return peakValueFilterDepth;
    }

    public void setPeakValueFilterDepth(int peakValueFilterDepth) {
        this.peakValueFilterDepth = peakValueFilterDepth;
    }

    public Integer getMdMeasurementAngle() {
        return mdMeasurementAngle;
    }

    public void setMdMeasurementAngle(Integer mdMeasurementAngle) {
        this.mdMeasurementAngle = mdMeasurementAngle;
    }

    public String getAdditionalJsonData() {
        return additionalJsonData;
    }

    public void setAdditionalJsonData(String additionalJsonData) {
        this.additionalJsonData = additionalJsonData;
    }

    /**
     * Aliases of minPeakValue and maxPeakValue: setMinValue and setMaxValue overwrite the same
     * columns as the peak setters.
     */
    public double getMinValue() {
        return minPeakValue;
    }

    public void setMinValue(double minValue) {
        this.minPeakValue = minValue;
    }

    public double getMaxValue() {
        return maxPeakValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxPeakValue = maxValue;
    }

    /**
     * getBottom is the minimum peak value and getTop the maximum.
     */
    public double getBottom() {
        return minPeakValue;
    }

    public double getTop() {
        return maxPeakValue;
    }

    /**
     * getOffset and getLength both return the compensation column, so they always agree.
     */
    public double getOffset() {
        return compensation;
    }

    public double getLength() {
        return compensation;
    }

    /**
     * Sample count and count are both measurementCount.
     */
    public int getSampleCount() {
        return measurementCount;
    }

    public void setSampleCount(int sampleCount) {
        this.measurementCount = sampleCount;
    }

    public int getCount() {
        return measurementCount;
    }

    /** The threshold in hundredths that filters the peak values. */
    public void setScale(int scale) {
        // Writes the same column that getPeakValueFilterDepth reads.
        this.peakValueFilterDepth = scale;
    }

    /** The metal detector's measuring angle tells the tracks of one borehole apart. */
    public Integer getSensorId() {
        return mdMeasurementAngle;
    }

    public Integer getSensorNumber() {
        return mdMeasurementAngle;
    }

    public Integer getDirection() {
        return mdMeasurementAngle;
    }

    /**
     * Writes the measuring-angle column, so a value set here is what getSensorId, getSensorNumber
     * and getDirection return.
     */
    public void setRepeatCount(Integer repeatCount) {
        this.mdMeasurementAngle = repeatCount;
    }

    /**
     * Name and label are both the uuid.
     */
    public String getName() {
        return uuid;
    }

    public String getLabel() {
        return uuid;
    }
}
