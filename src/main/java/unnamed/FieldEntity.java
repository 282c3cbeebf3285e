package unnamed;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.util.Date;

/**
 * A measurement field of a project (`fields`): a surface or borehole field with its procedure, position and reference point.
 */
@Entity(tableName = "fields")
public class FieldEntity {
    /**
     * Room assigns this on insert because autoGenerate is set; the constructor leaves it 0, which
     * Room treats as not yet assigned.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long projectId;

    private long userId;

    /**
     * Boxed, so it may be null; getOverlayId and setOverlayId read and write this same field.
     */
    private Long activeOverlayId;

    /**
     * Nullable: getAnnotationsVisible returns it as stored, while isAnnotationsVisible reads null
     * as false.
     */
    private Boolean annotationsVisible;

    private Date createdAt;

    private String uuid;

    private String name;

    /**
     * Read through getProcedure, getMeasurementType, getType and getKind, and written through
     * setProcedure, setType and setRecordingType.
     */
    private MeasurementType procedure;

    /**
     * getOrientation, getRotation, getAngle and getBearing all return this same value, null while
     * unset.
     */
    private Float orientation;

    private String comment;

    private String additionalJsonData;

    /**
     * getDeleted and isLocked both treat null the same as false; setDeleted always stores a
     * non-null value.
     */
    private Boolean deletionInProgress;

    /** The field's zero point on the globe: its position typed on SETUP, its geodetic reference point in an exchange file. */
    @Embedded
    private GeoPosition geoPosition;

    /**
     * getFieldOffset falls back to this when geoPosition is null; it may itself be null, and then
     * that method returns null.
     */
    @Embedded
    private Coordinate meterPosition;

    /**
     * The ref_ prefix keeps these columns apart from the unprefixed columns of geoPosition, which
     * is of the same GeoPosition type.
     */
    @Embedded(prefix = "ref_")
    private GeoPosition refGeoPosition;

    /**
     * Sets only the five given fields: id stays 0 until Room inserts the row, and every position,
     * flag and other boxed field starts null.
     */
    public FieldEntity(long projectId, long userId, String uuid, String name, Date createdAt) {
        this.projectId = projectId;
        this.userId = userId;
        this.uuid = uuid;
        this.name = name;
        this.createdAt = createdAt;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Long getActiveOverlayId() {
        return activeOverlayId;
    }

    public void setActiveOverlayId(Long activeOverlayId) {
        this.activeOverlayId = activeOverlayId;
    }

    public Boolean getAnnotationsVisible() {
        return annotationsVisible;
    }

    public void setAnnotationsVisible(Boolean annotationsVisible) {
        this.annotationsVisible = annotationsVisible;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MeasurementType getProcedure() {
        return procedure;
    }

    public void setProcedure(MeasurementType procedure) {
        this.procedure = procedure;
    }

    public Float getOrientation() {
        return orientation;
    }

    public void setOrientation(Float orientation) {
        this.orientation = orientation;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAdditionalJsonData() {
        return additionalJsonData;
    }

    public void setAdditionalJsonData(String additionalJsonData) {
        this.additionalJsonData = additionalJsonData;
    }

    public Boolean getDeletionInProgress() {
        return deletionInProgress;
    }

    public void setDeletionInProgress(Boolean deletionInProgress) {
        this.deletionInProgress = deletionInProgress;
    }

    public GeoPosition getGeoPosition() {
        return geoPosition;
    }

    public void setGeoPosition(GeoPosition geoPosition) {
        this.geoPosition = geoPosition;
    }

    public Coordinate getMeterPosition() {
        return meterPosition;
    }

    public void setMeterPosition(Coordinate meterPosition) {
        this.meterPosition = meterPosition;
    }

    public GeoPosition getRefGeoPosition() {
        return refGeoPosition;
    }

    public void setRefGeoPosition(GeoPosition refGeoPosition) {
        this.refGeoPosition = refGeoPosition;
    }

    public Float getRotation() {
        return orientation;
    }

    public Float getAngle() {
        return orientation;
    }

    public MeasurementType getMeasurementType() {
        return procedure;
    }

    public GeoPosition getLocation() {
        return geoPosition;
    }

    public Coordinate getCoordinate() {
        return meterPosition;
    }

    public GeoPosition getGeoReference() {
        return geoPosition;
    }

    public Date getTimestamp() {
        return createdAt;
    }

    public Long getOverlayId() {
        return activeOverlayId;
    }

    public void setOverlayId(Long overlayId) {
        this.activeOverlayId = overlayId;
    }

    public boolean getDeleted() {
        // Boolean.TRUE.equals turns a null flag into false, so this never unboxes null.
        return Boolean.TRUE.equals(deletionInProgress);
    }

    public void setDeleted(boolean deleted) {
        // Autoboxed into the nullable field, so after any call the flag is no longer null.
        this.deletionInProgress = deleted;
    }

    public Coordinate getOrigin() {
        return meterPosition;
    }

    public void setOrigin(Coordinate origin) {
        this.meterPosition = origin;
    }

    /**
     * Writes meterPosition, the same field as setMeterPosition, setOrigin, setPointOfOrigin and
     * setOffset.
     */
    public void setCartReferencePoint(Coordinate point) {
        this.meterPosition = point;
    }

    public GeoPosition getPosition() {
        return geoPosition;
    }

    public void setPosition(GeoPosition position) {
        this.geoPosition = position;
    }

    /**
     * Returns geoPosition, like getGeoReference; the ref_-prefixed position is read only through
     * getRefGeoPosition, getGeoSource and getSecondGeoRef.
     */
    public GeoPosition getReference() {
        return geoPosition;
    }

    /**
     * Writes geoPosition, the same field as setGeoPosition, setPosition, setGeoReferencePoint,
     * setZeroGeoRef and setZeroReference.
     */
    public void setGeoReference(GeoPosition reference) {
        this.geoPosition = reference;
    }

    public void setGeoReferencePoint(GeoPosition reference) {
        this.geoPosition = reference;
    }

    public MeasurementType getType() {
        return procedure;
    }

    public MeasurementType getKind() {
        return procedure;
    }

    public void setType(MeasurementType type) {
        this.procedure = type;
    }

    public void setRecordingType(MeasurementType type) {
        this.procedure = type;
    }

    public Float getBearing() {
        return orientation;
    }

    public Date getDate() {
        return createdAt;
    }

    public boolean isAnnotationsVisible() {
        // A null flag reads as hidden here.
        return Boolean.TRUE.equals(annotationsVisible);
    }

    /** The field's uuid, the description part of its NamedRecord. */
    public String getDescription() {
        return uuid;
    }

    /**
     * The same value as getId.
     */
    public long getUid() {
        return id;
    }

    /**
     * Returns the name, the same value as getName and getDisplayName.
     */
    public String getFolderId() {
        return name;
    }

    /** The field's uuid, the key of its preferences and folders. */
    public String getKey() {
        return uuid;
    }

    /** The GNSS reference the field was measured against, null while it has none. */
    public GeoPosition getGeoSource() {
        return refGeoPosition;
    }

    /** A field is locked (no opening, renaming or evaluating) while its deletion runs. */
    public Boolean isLocked() {
        // Reads the same flag as getDeleted but boxes the result, which is never null.
        return Boolean.TRUE.equals(deletionInProgress);
    }

    // needed by FieldSettingsFragment: the field zero, the second (orientation) geo reference and the metre origin
    public String getDisplayName() {
        return name;
    }

    public GeoPosition getZeroGeoRef() {
        return geoPosition;
    }

    public void setZeroGeoRef(GeoPosition geoPosition) {
        this.geoPosition = geoPosition;
    }

    public GeoPosition getSecondGeoRef() {
        return refGeoPosition;
    }

    public void setSecondGeoRef(GeoPosition refGeoPosition) {
        this.refGeoPosition = refGeoPosition;
    }

    public Coordinate getPointOfOrigin() {
        return meterPosition;
    }

    public void setPointOfOrigin(Coordinate meterPosition) {
        this.meterPosition = meterPosition;
    }

    // needed by GeoRefFieldFragment
    public GeoPosition getZeroReference() {
        return geoPosition;
    }

    public void setZeroReference(GeoPosition geoPosition) {
        this.geoPosition = geoPosition;
    }

    public void setOffset(Coordinate meterPosition) {
        this.meterPosition = meterPosition;
    }

    // needed by MeterMapFragment
    /** The field's origin in metres east and north of the project's reference position; without a GNSS position, its metre position. */
    public Coordinate getFieldOffset(GeoPosition projectReference) {
        // Only a GNSS position is converted, via toProjectPoint against projectReference;
        // otherwise meterPosition is returned unconverted, and the result is null when neither
        // position is set.
        return geoPosition != null ? geoPosition.toProjectPoint(projectReference) : meterPosition;
    }

    // needed by BoreholePlanFragment
    /** The height of the field's GNSS position (its zero point) above the ellipsoid; null without a GNSS position. */
    public Double getElevation() {
        // The null check comes first, so a field without a GNSS position yields null instead of
        // throwing.
        return geoPosition != null ? geoPosition.getHeightAbvEllipsoid() : null;
    }
}
