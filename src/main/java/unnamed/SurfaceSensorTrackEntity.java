/*
 * Room maps each field to a column of surface_sensor_tracks. Besides the plain accessors, the
 * entity has alias accessors under other names that read or write the same fields, so changing a
 * field affects every alias.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of `surface_sensor_tracks`: the readings of one probe along one surface track.
 */
@Entity(tableName = "surface_sensor_tracks")
public class SurfaceSensorTrackEntity {
    /**
     * An id of 0 counts as unset, and Room replaces it with a generated key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * The row id of the surface track these readings belong to.
     */
    private long surfaceTrackId;

    /**
     * The id is boxed so that a row can have no probe (null).
     */
    private Long probeId;

    /**
     * The constructor sets only the track, probe and uuid; the numbers default to 0 and
     * additionalJsonData to null until they are set.
     */
    private String uuid;

    private double compensation;

    /**
     * setSampleCount also writes this count.
     */
    private int measurementCount;

    /**
     * getSampleDensity, getSampleRate and both of their setters read and write this same field.
     */
    private float measurementsPerMeter;

    /**
     * setMinValue also writes this field.
     */
    private double minPeakValue;

    /**
     * setMaxValue also writes this field.
     */
    private double maxPeakValue;

    /**
     * The JSON is kept as plain text and is not parsed here.
     */
    private String additionalJsonData;

    public SurfaceSensorTrackEntity(long surfaceTrackId, Long probeId, String uuid) {
        this.surfaceTrackId = surfaceTrackId;
        this.probeId = probeId;
        this.uuid = uuid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSurfaceTrackId() {
        return surfaceTrackId;
    }

    public void setSurfaceTrackId(long surfaceTrackId) {
        this.surfaceTrackId = surfaceTrackId;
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

    public String getAdditionalJsonData() {
        return additionalJsonData;
    }

    public void setAdditionalJsonData(String additionalJsonData) {
        this.additionalJsonData = additionalJsonData;
    }

    /**
     * This returns the same value as getId.
     */
    public long getSensorTrackId() {
        return id;
    }

    /**
     * This returns the same value as getSurfaceTrackId.
     */
    public long getRecordingId() {
        return surfaceTrackId;
    }

    public void setSampleCount(int sampleCount) {
        this.measurementCount = sampleCount;
    }

    public float getSampleDensity() {
        return measurementsPerMeter;
    }

    public void setSampleDensity(float sampleDensity) {
        this.measurementsPerMeter = sampleDensity;
    }

    public float getSampleRate() {
        return measurementsPerMeter;
    }

    /**
     * Calling this overwrites any value that was set through setSampleDensity or
     * setMeasurementsPerMeter.
     */
    public void setSampleRate(float sampleRate) {
        this.measurementsPerMeter = sampleRate;
    }

    public void setMinValue(double minValue) {
        this.minPeakValue = minValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxPeakValue = maxValue;
    }
}
