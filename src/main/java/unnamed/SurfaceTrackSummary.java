/*
 * Carries one joined export row as a plain value: the constructor takes all 25 values by position,
 * in the same order as the fields, and each getter returns its field unchanged. Every field is
 * final except the probe label, which a caller may replace before the row is exported.
 */
package unnamed;

import java.util.Date;

/**
 * One sensor track of a surface field joined with its surface track, carrier system, probe and last change: the row the export reads.
 */
public class SurfaceTrackSummary {
    /**
     * Boxed, so it may be null; a caller that unboxes it must check first.
     */
    private final Long surfaceSensorTrackId;

    private final String sensorTrackUuid;

    private final String surfaceTrackUuid;

    private final String vehicleUuid;

    private final String probeUuid;

    /**
     * Left non-final so setProbeLabel can overwrite it; it is the only field whose value can
     * change after construction.
     */
    private String probeLabel;

    private final Float probeHeight;

    private final Float mdCoilRadius;

    private final String sensorName;

    private final SensorType sensorType;

    /**
     * The Date fields hold the references passed in, not copies, and their getters hand out the
     * same objects, so changing a returned Date changes this row too.
     */
    private final Date startTime;

    private final Date endTime;

    private final FieldPoint meterStart;

    private final FieldPoint meterEnd;

    private final VersionNumber idNumber;

    private final String surfaceTrackComment;

    /**
     * Boxed, so it can be null; unboxing a null here throws a NullPointerException.
     */
    private final Float length;

    private final Integer seposMarkerCount;

    private final ScrollDirection recordDirection;

    private final Long surfaceTrackId;

    private final Date lastModified;

    private final PositionSource dataPositioning;

    /**
     * Kept as the raw string; nothing here parses it or checks it as JSON.
     */
    private final String additionalJsonData;

    private final GeoPosition geoStart;

    private final GeoPosition geoEnd;

    /**
     * Five String parameters follow one another near the start, so swapping two of them still
     * compiles and silently mixes up uuids and the label; keep the field order exactly.
     */
    public SurfaceTrackSummary(Long surfaceSensorTrackId, String sensorTrackUuid, String surfaceTrackUuid, String vehicleUuid, String probeUuid, String probeLabel, Float probeHeight, Float mdCoilRadius, String sensorName, SensorType sensorType, Date startTime, Date endTime, FieldPoint meterStart, FieldPoint meterEnd, VersionNumber idNumber, String surfaceTrackComment, Float length, Integer seposMarkerCount, ScrollDirection recordDirection, Long surfaceTrackId, Date lastModified, PositionSource dataPositioning, String additionalJsonData, GeoPosition geoStart, GeoPosition geoEnd) {
        this.surfaceSensorTrackId = surfaceSensorTrackId;
        this.sensorTrackUuid = sensorTrackUuid;
        this.surfaceTrackUuid = surfaceTrackUuid;
        this.vehicleUuid = vehicleUuid;
        this.probeUuid = probeUuid;
        this.probeLabel = probeLabel;
        this.probeHeight = probeHeight;
        this.mdCoilRadius = mdCoilRadius;
        this.sensorName = sensorName;
        this.sensorType = sensorType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.meterStart = meterStart;
        this.meterEnd = meterEnd;
        this.idNumber = idNumber;
        this.surfaceTrackComment = surfaceTrackComment;
        this.length = length;
        this.seposMarkerCount = seposMarkerCount;
        this.recordDirection = recordDirection;
        this.surfaceTrackId = surfaceTrackId;
        this.lastModified = lastModified;
        this.dataPositioning = dataPositioning;
        this.additionalJsonData = additionalJsonData;
        this.geoStart = geoStart;
        this.geoEnd = geoEnd;
    }

    public Long getSurfaceSensorTrackId() {
        return surfaceSensorTrackId;
    }

    public String getSensorTrackUuid() {
        return sensorTrackUuid;
    }

    public String getSurfaceTrackUuid() {
        return surfaceTrackUuid;
    }

    public String getVehicleUuid() {
        return vehicleUuid;
    }

    public String getProbeUuid() {
        return probeUuid;
    }

    public String getProbeLabel() {
        return probeLabel;
    }

    public Float getProbeHeight() {
        return probeHeight;
    }

    public Float getMdCoilRadius() {
        return mdCoilRadius;
    }

    public String getSensorName() {
        return sensorName;
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public FieldPoint getMeterStart() {
        return meterStart;
    }

    public FieldPoint getMeterEnd() {
        return meterEnd;
    }

    public VersionNumber getIdNumber() {
        return idNumber;
    }

    public String getSurfaceTrackComment() {
        return surfaceTrackComment;
    }

    public Float getLength() {
        return length;
    }

    public Integer getSeposMarkerCount() {
        return seposMarkerCount;
    }

    public ScrollDirection getRecordDirection() {
        return recordDirection;
    }

    public Long getSurfaceTrackId() {
        return surfaceTrackId;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public PositionSource getDataPositioning() {
        return dataPositioning;
    }

    public String getAdditionalJsonData() {
        return additionalJsonData;
    }

    public GeoPosition getGeoStart() {
        return geoStart;
    }

    /**
     * geoStart and geoEnd may be null; nothing here falls back to meterStart or meterEnd.
     */
    public GeoPosition getGeoEnd() {
        return geoEnd;
    }

    // needed by SurfaceFieldExporter (renames duplicate tracks before export)
    public void setProbeLabel(String probeLabel) {
        // Only the label changes; the probe uuid and every other field stay as they were, so the
        // row still points to the same probe.
        this.probeLabel = probeLabel;
    }
}
