/*
 * Room entity for one borehole row: the field it belongs to, its identity, its lengths, the start
 * and end of its recorded track, its orientation angles and its measurement state, plus an
 * embedded version number, field point and geo position. Several accessors are aliases: number and
 * name read the embedded VersionNumber, mdAngles is the measurementInfo list, depth is length, and
 * hasMeasurements and isCompleted both return measured. getDirectionTo derives a second point on
 * the borehole axis from position, inclination and plane angle. measurementDate is held in memory
 * only.
 */
package unnamed;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import java.util.Date;

/**
 * A borehole of a borehole field (`boreholes`): its number, direction, position, carrier system and the state of its measurement.
 */
@Entity(tableName = "boreholes")
public class BoreholeEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long fieldId;

    /**
     * Boxed, unlike fieldId, so the column can hold null.
     */
    private Long vehicleId;

    private String uuid;

    private String comment;

    private float length;

    private float dataLength;

    private int seposMarkerCount;

    private Date trackStart;

    private Date trackEnd;

    private ValueState valueState;

    private DepthDirection recordDirection;

    private PositionSource positionSource;

    private float inclination;

    private float planeAngle;

    private boolean measured;

    private IntegerList measurementInfo;

    private String additionalJsonData;

    /**
     * The prefix stores the version number's columns as id_ plus its field names, so they cannot
     * clash with the columns of the entity or of the other embedded objects.
     */
    @Embedded(prefix = "id_")
    private VersionNumber versionNumber;

    /**
     * Embedded without a prefix, so the point's column names go into the table as they are and
     * must not match those of GeoPosition or of this class.
     */
    @Embedded
    private FieldPoint position;

    @Embedded
    private GeoPosition geoPosition;

    /**
     * Not a column: it is null on every entity Room loads until a caller sets it.
     */
    @Ignore
    private Date measurementDate;

    /**
     * Room builds loaded rows through this constructor, the only one not ignored; every other
     * column is filled through its setter.
     */
    public BoreholeEntity(long fieldId, String uuid) {
        this.fieldId = fieldId;
        this.uuid = uuid;
    }

    /** A planned borehole: its number and its position in the field. */
    @Ignore
    public BoreholeEntity(long fieldId, String uuid, int number, FieldPoint position) {
        // versionNumber is still null here, so setNumber creates it with an empty suffix.
        this(fieldId, uuid);
        setNumber(number);
        this.position = position;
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

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getDataLength() {
        return dataLength;
    }

    public void setDataLength(float dataLength) {
        this.dataLength = dataLength;
    }

    public int getSeposMarkerCount() {
        return seposMarkerCount;
    }

    public void setSeposMarkerCount(int seposMarkerCount) {
        this.seposMarkerCount = seposMarkerCount;
    }

    public Date getTrackStart() {
        return trackStart;
    }

    public void setTrackStart(Date trackStart) {
        this.trackStart = trackStart;
    }

    public Date getTrackEnd() {
        return trackEnd;
    }

    public void setTrackEnd(Date trackEnd) {
        this.trackEnd = trackEnd;
    }

    public ValueState getValueState() {
        return valueState;
    }

    public void setValueState(ValueState valueState) {
        this.valueState = valueState;
    }

    public DepthDirection getRecordDirection() {
        return recordDirection;
    }

    public void setRecordDirection(DepthDirection recordDirection) {
        this.recordDirection = recordDirection;
    }

    public PositionSource getPositionSource() {
        return positionSource;
    }

    public void setPositionSource(PositionSource positionSource) {
        this.positionSource = positionSource;
    }

    public float getInclination() {
        return inclination;
    }

    public void setInclination(float inclination) {
        this.inclination = inclination;
    }

    public float getPlaneAngle() {
        return planeAngle;
    }

    public void setPlaneAngle(float planeAngle) {
        this.planeAngle = planeAngle;
    }

    public boolean isMeasured() {
        return measured;
    }

    public void setMeasured(boolean measured) {
        this.measured = measured;
    }

    public IntegerList getMeasurementInfo() {
        return measurementInfo;
    }

    public void setMeasurementInfo(IntegerList measurementInfo) {
        this.measurementInfo = measurementInfo;
    }

    public String getAdditionalJsonData() {
        return additionalJsonData;
    }

    public void setAdditionalJsonData(String additionalJsonData) {
        this.additionalJsonData = additionalJsonData;
    }

    public VersionNumber getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(VersionNumber versionNumber) {
        this.versionNumber = versionNumber;
    }

    public FieldPoint getPosition() {
        return position;
    }

    public void setPosition(FieldPoint position) {
        this.position = position;
    }

    public GeoPosition getGeoPosition() {
        return geoPosition;
    }

    public void setGeoPosition(GeoPosition geoPosition) {
        this.geoPosition = geoPosition;
    }

    public Date getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(Date measurementDate) {
        this.measurementDate = measurementDate;
    }

    /**
     * Returns 0 when no version number is set, so an unset number cannot be told from a stored 0.
     */
    public int getNumber() {
        return versionNumber != null ? versionNumber.getNumber() : 0;
    }

    public void setNumber(int number) {
        // Replaces the embedded object instead of changing it, keeping the current suffix; number
        // 5 on a version with suffix "a" gives VersionNumber(5, "a"), and with no version yet the
        // suffix is "".
        this.versionNumber = new VersionNumber(number, versionNumber != null ? versionNumber.getSuffix() : "");
    }

    /**
     * Same list as getMeasurementInfo, so setMdAngles overwrites that column.
     */
    public IntegerList getMdAngles() {
        return measurementInfo;
    }

    public void setMdAngles(IntegerList mdAngles) {
        this.measurementInfo = mdAngles;
    }

    /** The borehole's name: its number with its suffix, as the plan shows it. */
    public String getName() {
        // Null when no version number is set, unlike getNumber, which falls back to 0.
        return versionNumber != null ? versionNumber.formatVersion() : null;
    }

    /** Whether sensor tracks were recorded in the borehole (column hasMeasurements). */
    public boolean hasMeasurements() {
        return measured;
    }

    /** The top point of the borehole axis: its position in the field. */
    public FieldPoint getDirectionFrom() {
        return position;
    }

    /**
     * The point one metre down the borehole axis from its top: the inclination is the angle from
     * the vertical (the drawer shows the vertical depth as length × cos(inclination)), the plane
     * angle the azimuth (x east, y north, clockwise from north).
     */
    public FieldPoint getDirectionTo() {
        // position must be set, or reading its coordinates throws a NullPointerException.
        double incl = Math.toRadians(inclination);
        double azimuth = Math.toRadians(planeAngle);
        // A unit step down the axis, with z falling downward: inclination 0 gives (x, y, z - 1);
        // inclination 90 with plane angle 90 gives about (x + 1, y, z); inclination 90 with plane
        // angle 0 gives about (x, y + 1, z).
        return FieldPoint.of3d(
                (float) (position.getX() + Math.sin(incl) * Math.sin(azimuth)),
                (float) (position.getY() + Math.sin(incl) * Math.cos(azimuth)),
                (float) (position.getZ() - Math.cos(incl)));
    }

    // needed by E4X2DataBoreholeProcessingWorker
    public FieldPoint getPoint() {
        return position;
    }

    // needed by BoreholePlanFragment, E4X2DataBoreholeProcessingWorker: the depth is the borehole length
    public float getDepth() {
        // Reads the same length column as getLength.
        return length;
    }

    public void setDepth(float depth) {
        // Writes the length column, so it also changes what getLength returns.
        this.length = depth;
    }

    // needed by BoreholePlanFragment: a completed borehole is a measured one
    public boolean isCompleted() {
        return measured;
    }
}
