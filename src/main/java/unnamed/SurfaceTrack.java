package unnamed;

import java.util.Date;

/**
 * One recorded track of a surface field (table `surfacetracks`): its number, direction, times,
 * how its positions were found, and its start and end both in geographic and in field meters.
 */
public class SurfaceTrack {
    public long id;
    public long fieldId;
    public Long vehicleId;
    public String uuid;
    public String comment;
    public float length;
    public int seposMarkerCount;
    public Date startTime;
    public Date endTime;
    public ScrollDirection recordDirection;
    public PositionSource dataPositioning;
    public VersionNumber trackNumber;
    public GeoPosition geoStart;
    public GeoPosition geoEnd;
    public FieldPoint meterStart;
    public FieldPoint meterEnd;

    public SurfaceTrack(long fieldId, Long vehicleId, String uuid, VersionNumber trackNumber, ScrollDirection recordDirection) {
        this.fieldId = fieldId;
        this.vehicleId = vehicleId;
        this.uuid = uuid;
        this.trackNumber = trackNumber;
        this.recordDirection = recordDirection;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFieldId() {
        return fieldId;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    /** The carrier system (vehicle) the track was recorded with, or null. */
    public Long getCarrierSystemId() {
        return vehicleId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** The name the user gives the track is kept as its comment. */
    public String getName() {
        return comment;
    }

    public void setName(String name) {
        this.comment = name;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getDistance() {
        return length;
    }

    /** Sets the track length worked out from its measurement positions. */
    public void setMeanValue(float length) {
        this.length = length;
    }

    /** The number of SEPOS markers passed along the track. */
    public void setPointCount(int seposMarkerCount) {
        this.seposMarkerCount = seposMarkerCount;
    }

    public int getSeposMarkerCount() {
        return seposMarkerCount;
    }

    public void setSeposMarkerCount(int seposMarkerCount) {
        this.seposMarkerCount = seposMarkerCount;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getDate() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public ScrollDirection getRecordDirection() {
        return recordDirection;
    }

    public ScrollDirection getDirection() {
        return recordDirection;
    }

    public ScrollDirection getScrollDirection() {
        return recordDirection;
    }

    public PositionSource getDataPositioning() {
        return dataPositioning;
    }

    public void setDataPositioning(PositionSource dataPositioning) {
        this.dataPositioning = dataPositioning;
    }

    /** What the processing found the track's positions from; null until the track is processed (NONE: nothing yet). */
    public PositionSource getSensorData() {
        return dataPositioning == PositionSource.NONE ? null : dataPositioning;
    }

    public PositionSource getPositionSource() {
        return dataPositioning;
    }

    public void setPositionSource(PositionSource dataPositioning) {
        this.dataPositioning = dataPositioning;
    }

    public VersionNumber getTrackNumber() {
        return trackNumber;
    }

    public VersionNumber getVersionNumber() {
        return trackNumber;
    }

    public void setVersionNumber(VersionNumber trackNumber) {
        this.trackNumber = trackNumber;
    }

    public VersionNumber getIndex() {
        return trackNumber;
    }

    /** The number part of the track number, or null without one. */
    public Integer getNumber() {
        return trackNumber != null ? trackNumber.getNumber() : null;
    }

    /** The track number the track is listed under; 0 without one. */
    public int getLabel() {
        return trackNumber != null ? trackNumber.getNumber() : 0;
    }

    public GeoPosition getGeoStart() {
        return geoStart;
    }

    public void setGeoStart(GeoPosition geoStart) {
        this.geoStart = geoStart;
    }

    public GeoPosition getStartPosition() {
        return geoStart;
    }

    public void setStartPosition(GeoPosition geoStart) {
        this.geoStart = geoStart;
    }

    public GeoPosition getGeoEnd() {
        return geoEnd;
    }

    public void setGeoEnd(GeoPosition geoEnd) {
        this.geoEnd = geoEnd;
    }

    public GeoPosition getEndPosition() {
        return geoEnd;
    }

    public void setEndPosition(GeoPosition geoEnd) {
        this.geoEnd = geoEnd;
    }

    public FieldPoint getMeterStart() {
        return meterStart;
    }

    public void setMeterStart(FieldPoint meterStart) {
        this.meterStart = meterStart;
    }

    public FieldPoint getStartPoint() {
        return meterStart;
    }

    public void setStartPoint(FieldPoint meterStart) {
        this.meterStart = meterStart;
    }

    public void setStart(FieldPoint meterStart) {
        this.meterStart = meterStart;
    }

    public FieldPoint getMeterEnd() {
        return meterEnd;
    }

    public void setMeterEnd(FieldPoint meterEnd) {
        this.meterEnd = meterEnd;
    }

    public FieldPoint getEndPoint() {
        return meterEnd;
    }

    public void setEndPoint(FieldPoint meterEnd) {
        this.meterEnd = meterEnd;
    }

    public void setEnd(FieldPoint meterEnd) {
        this.meterEnd = meterEnd;
    }
    /**
     * The key of the line group an imported path belongs to: the track number without its split
     * suffix, so all parts of one line share it; null without a track number.
     */
    public String getGroupKey() {
        return trackNumber == null ? null : String.valueOf(trackNumber.getNumber());
    }

    /** The key of the line itself: the full track number with its suffix; null without a track number. */
    public String getLineKey() {
        return trackNumber == null ? null : trackNumber.formatVersion();
    }
}
