/*
 * Holds one target as a mutable record: every column is a public field with a matching getter and
 * usually a setter, so callers can write either way. Four constructors chain down to the
 * two-argument one, which sets only the project and state; the others fill in what a database row,
 * a hand-made target or a target found by the core supplies and leave the rest at Java defaults.
 * getMeterPosition with a reference prefers the projected geo position over the stored meter
 * position, and getNumber and getMarkerColor give a marker its number and colour.
 */
package unnamed;

import de.prinotro.vevacoreinterface.model.CoreBounds;
import de.prinotro.vevacoreinterface.model.CoreGeoPoint;
import de.prinotro.vevacoreinterface.model.CorePoint3D;
import de.prinotro.vevacoreinterface.model.CoreTarget;

/**
 * A target found in a project: one row of the `targets` table.
 */
public class Target2 {
    /**
     * A primitive, so it reads 0 until a constructor or setId gives it a value; the row and core
     * constructors never set it.
     */
    public long id;
    public long projectId;
    public String name;
    public String uuid;
    public String sensorName;
    public SensorType sensorType;
    /**
     * Read and written both through getStatus/setStatus and through getState/setState, which are
     * aliases for this one field.
     */
    public TargetState status;
    public float phi;
    public float theta;
    /**
     * Positive downwards: the core constructor takes it as the negated z of the location.
     */
    public float depth;
    public float evaluationDepthTop;
    public float evaluationDepthBottom;
    public double extremumMag;
    public double extremumMd;
    public double magneticMoment;
    public String fieldName;
    public String fieldUuid;
    public String remark;
    public String filterName;
    /**
     * Boxed, so it can be null; a caller that unboxes it must check first.
     */
    public Boolean automatic;
    public double compensation;
    public double lsq;
    public double evalBoundsX1;
    public double evalBoundsX2;
    public double evalBoundsY1;
    public double evalBoundsY2;
    public double depthConfirmed;
    public double quantityConfirmed;
    public double costsConfirmed;
    public String typeConfirmed;
    public String additionalJsonData;
    public Coordinate position;
    public GeoPosition geoPosition;
    public VersionNumber label;

    /**
     * Every field but projectId and status keeps its default here: 0 for numbers and null for
     * objects, including the boxed automatic flag.
     */
    public Target2(long projectId, TargetState status) {
        this.projectId = projectId;
        this.status = status;
    }

    /** A row of the targets table as the DAO reads it; the other columns are set one by one. */
    public Target2(long projectId, String name, VersionNumber label, String uuid, Coordinate position,
                   GeoPosition geoPosition, TargetState status, String fieldUuid) {
        this(projectId, status);
        this.name = name;
        this.label = label;
        this.uuid = uuid;
        this.position = position;
        this.geoPosition = geoPosition;
        this.fieldUuid = fieldUuid;
    }

    /** A target the user creates by hand, under a new uuid, at the project's origin until it is placed. */
    public Target2(long id, long projectId, TargetState status, SensorType sensorType, String name, VersionNumber label) {
        // The geo position and field uuid are null, so getMeterPosition(reference) falls back to
        // the stored origin; each call draws its own random UUID.
        this(projectId, name, label, java.util.UUID.randomUUID().toString(), Coordinate.of(0f, 0f, 0f), null, status, null);
        this.id = id;
        this.sensorType = sensorType;
    }

    /**
     * A target the core found on the field with the given uuid. Its state string names a
     * TargetState (a found target is "NEW").
     */
    public Target2(long projectId, String fieldUuid, SensorType sensorType, CoreTarget coreTarget) {
        // Enum.valueOf matches the state string against constant names, not codes, and is
        // case-sensitive; a name that matches no constant throws IllegalArgumentException and a
        // null state throws NullPointerException.
        this(projectId, TargetState.valueOf(coreTarget.getState()));
        this.fieldUuid = fieldUuid;
        this.name = coreTarget.getName();
        this.label = new VersionNumber(coreTarget.getId(), false);
        // The guid wins when present; without it the core id serves as the uuid too, the same
        // string the label is built from.
        this.uuid = coreTarget.getGuid() != null ? coreTarget.getGuid() : coreTarget.getId();
        this.position = toCoordinate(coreTarget.getLocation());
        // Depth is the negated z: a location with z = -1.5 gives depth 1.5, and no location gives
        // depth 0 while position stays null.
        this.depth = this.position != null ? -this.position.getZ() : 0f;
        this.geoPosition = toGeoPosition(coreTarget.getGeolocation());
        this.sensorType = sensorType;
        this.sensorName = coreTarget.getSensorName();
        this.fieldName = coreTarget.getSourceFieldName();
        // The angles and evaluation depths are narrowed from double to float, keeping only about
        // seven significant digits; the remaining core values stay double.
        this.phi = (float) coreTarget.getPhiDegrees();
        this.theta = (float) coreTarget.getThetaDegrees();
        this.evaluationDepthTop = (float) coreTarget.getEvalDepthTop();
        this.evaluationDepthBottom = (float) coreTarget.getEvalDepthBottom();
        this.extremumMag = coreTarget.getExtremumMag();
        this.extremumMd = coreTarget.getExtremumEmi();
        this.magneticMoment = coreTarget.getMagneticMoment();
        this.remark = coreTarget.getRemark();
        this.automatic = coreTarget.getAutomatic();
        this.compensation = coreTarget.getCompensation();
        this.lsq = coreTarget.getLsq();
        CoreBounds bounds = coreTarget.getBounds();
        // Without bounds the four evaluation bounds keep 0; X1 and X2 take left and right, Y1 and
        // Y2 take top and bottom.
        if (bounds != null) {
            this.evalBoundsX1 = bounds.getLeft();
            this.evalBoundsX2 = bounds.getRight();
            this.evalBoundsY1 = bounds.getTop();
            this.evalBoundsY2 = bounds.getBottom();
        }
    }

    /**
     * A null point gives null, so a core target without a location leaves position null.
     */
    private static Coordinate toCoordinate(CorePoint3D point) {
        return point == null ? null : new Coordinate((float) point.getX(), (float) point.getY(), (float) point.getZ());
    }

    /**
     * Passes the height above the ellipsoid as the third value; a null point gives null.
     */
    private static GeoPosition toGeoPosition(CoreGeoPoint point) {
        return point == null ? null
                : new GeoPosition(point.getLatitude(), point.getLongitude(), point.getHeightAboveEllipsoid());
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getProjectId() { return projectId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getSensorName() { return sensorName; }
    public void setSensorName(String sensorName) { this.sensorName = sensorName; }
    public SensorType getSensorType() { return sensorType; }
    public void setSensorType(SensorType sensorType) { this.sensorType = sensorType; }
    public TargetState getStatus() { return status; }
    public void setStatus(TargetState status) { this.status = status; }
    public TargetState getState() { return status; }
    public void setState(TargetState state) { this.status = state; }
    public float getPhi() { return phi; }
    public void setPhi(float phi) { this.phi = phi; }
    public float getTheta() { return theta; }
    public void setTheta(float theta) { this.theta = theta; }
    public float getDepth() { return depth; }
    public void setDepth(float depth) { this.depth = depth; }
    public float getEvaluationDepthTop() { return evaluationDepthTop; }
    public void setEvaluationDepthTop(float evaluationDepthTop) { this.evaluationDepthTop = evaluationDepthTop; }
    public float getEvaluationDepthBottom() { return evaluationDepthBottom; }
    public void setEvaluationDepthBottom(float evaluationDepthBottom) { this.evaluationDepthBottom = evaluationDepthBottom; }
    public double getExtremumMag() { return extremumMag; }
    public void setExtremumMag(double extremumMag) { this.extremumMag = extremumMag; }
    public double getExtremumMd() { return extremumMd; }
    public void setExtremumMd(double extremumMd) { this.extremumMd = extremumMd; }
    public double getMagneticMoment() { return magneticMoment; }
    public void setMagneticMoment(double magneticMoment) { this.magneticMoment = magneticMoment; }
    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    /**
     * fieldUuid has no setter; only the constructors or direct writes to the public field change
     * it.
     */
    public String getFieldUuid() { return fieldUuid; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getFilterName() { return filterName; }
    public void setFilterName(String filterName) { this.filterName = filterName; }
    public Boolean getAutomatic() { return automatic; }
    public void setAutomatic(Boolean automatic) { this.automatic = automatic; }
    public double getCompensation() { return compensation; }
    public void setCompensation(double compensation) { this.compensation = compensation; }
    public double getLsq() { return lsq; }
    public void setLsq(double lsq) { this.lsq = lsq; }
    public double getEvalBoundsX1() { return evalBoundsX1; }
    public void setEvalBoundsX1(double evalBoundsX1) { this.evalBoundsX1 = evalBoundsX1; }
    public double getEvalBoundsX2() { return evalBoundsX2; }
    public void setEvalBoundsX2(double evalBoundsX2) { this.evalBoundsX2 = evalBoundsX2; }
    public double getEvalBoundsY1() { return evalBoundsY1; }
    public void setEvalBoundsY1(double evalBoundsY1) { this.evalBoundsY1 = evalBoundsY1; }
    public double getEvalBoundsY2() { return evalBoundsY2; }
    public void setEvalBoundsY2(double evalBoundsY2) { this.evalBoundsY2 = evalBoundsY2; }
    public double getDepthConfirmed() { return depthConfirmed; }
    public void setDepthConfirmed(double depthConfirmed) { this.depthConfirmed = depthConfirmed; }
    public double getQuantityConfirmed() { return quantityConfirmed; }
    public void setQuantityConfirmed(double quantityConfirmed) { this.quantityConfirmed = quantityConfirmed; }
    public double getCostsConfirmed() { return costsConfirmed; }
    public void setCostsConfirmed(double costsConfirmed) { this.costsConfirmed = costsConfirmed; }
    public String getTypeConfirmed() { return typeConfirmed; }
    public void setTypeConfirmed(String typeConfirmed) { this.typeConfirmed = typeConfirmed; }
    public String getAdditionalJsonData() { return additionalJsonData; }
    public void setAdditionalJsonData(String additionalJsonData) { this.additionalJsonData = additionalJsonData; }
    /**
     * Without a reference this is the stored meter position, the same value getPosition returns.
     */
    public Coordinate getMeterPosition() { return position; }
    /** The position in meters from the reference: the geo position projected there, else the stored meter position. */
    public Coordinate getMeterPosition(GeoPosition reference) {
        // Both the geo position and the reference must be non-null for the projection; otherwise
        // the stored position is returned, which may itself be null, as for a core target without
        // a location.
        return geoPosition != null && reference != null ? geoPosition.toProjectPoint(reference) : position;
    }
    public Coordinate getPosition() { return position; }
    public void setPosition(Coordinate position) { this.position = position; }
    public GeoPosition getGeoPosition() { return geoPosition; }
    public void setGeoPosition(GeoPosition geoPosition) { this.geoPosition = geoPosition; }
    public VersionNumber getLabel() { return label; }
    public void setLabel(VersionNumber label) { this.label = label; }

    // needed by ProbeMarker
    /** The number a target's marker shows. */
    public long getNumber() { return label != null ? label.getNumber() : id; }

    // needed by ProbeMarker
    /** A target's marker is coloured by its work state. */
    public TargetState getMarkerColor() { return status; }
}
