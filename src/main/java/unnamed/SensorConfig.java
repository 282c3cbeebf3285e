/*
 * Holds one sensor's configuration as a mutable bean: its id, name, type, unit, float geometry
 * values and a visibility flag. Several properties have more than one accessor pair over a single
 * field, so a write through any alias shows through all of them. Placement is held apart from the
 * other fields and falls back to the sensor type's default while unset.
 */
package unnamed;

/** The configuration of a sensor (table SensorConfigEntity, embedded in ProbeEntity): its type, unit and geometry. */
public class SensorConfig {
    /**
     * Both constructors leave this at 0; only setId assigns it.
     */
    private long id;
    private String sensorName;
    private SensorType sensorType;
    private String unit;
    private float bottomChassisHeight;
    private float cableSeposMarkerToUpperCoilDistance;
    private float samplesPerSecond;
    private float sensorBase;
    private float trackWidth;
    private float coilRadius;
    private float mechanicalTubeLength;
    private boolean visible;
    /** Where probes of this sensor sit on the carrier system (not stored; follows from the type when unset). */
    private Placement placement;

    /**
     * Every field keeps its default here: null name, type, unit and placement, zero geometry, and
     * not visible.
     */
    public SensorConfig() {
    }

    /**
     * The id and placement are not parameters, so the id stays 0 and placement stays null until
     * their setters are called.
     */
    public SensorConfig(String sensorName, SensorType sensorType, String unit, float bottomChassisHeight,
                        float cableSeposMarkerToUpperCoilDistance, float samplesPerSecond, float sensorBase,
                        float trackWidth, float coilRadius, float mechanicalTubeLength, boolean visible) {
        this.sensorName = sensorName;
        this.sensorType = sensorType;
        this.unit = unit;
        this.bottomChassisHeight = bottomChassisHeight;
        this.cableSeposMarkerToUpperCoilDistance = cableSeposMarkerToUpperCoilDistance;
        this.samplesPerSecond = samplesPerSecond;
        this.sensorBase = sensorBase;
        this.trackWidth = trackWidth;
        this.coilRadius = coilRadius;
        this.mechanicalTubeLength = mechanicalTubeLength;
        this.visible = visible;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getSensorName() { return sensorName; }
    public void setSensorName(String sensorName) { this.sensorName = sensorName; }
    /**
     * getName and setName are aliases of sensorName, so they read and write the same field as
     * getSensorName and setSensorName.
     */
    public String getName() { return sensorName; }
    public void setName(String name) { this.sensorName = name; }
    public SensorType getSensorType() { return sensorType; }
    public void setSensorType(SensorType sensorType) { this.sensorType = sensorType; }
    /**
     * getType and setType share the sensorType field with getSensorType and setSensorType.
     * Changing the type also changes the default placement whenever none is set.
     */
    public SensorType getType() { return sensorType; }
    public void setType(SensorType type) { this.sensorType = type; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public float getBottomChassisHeight() { return bottomChassisHeight; }
    public void setBottomChassisHeight(float value) { this.bottomChassisHeight = value; }
    public float getCableSeposMarkerToUpperCoilDistance() { return cableSeposMarkerToUpperCoilDistance; }
    public void setCableSeposMarkerToUpperCoilDistance(float value) { this.cableSeposMarkerToUpperCoilDistance = value; }
    public float getSamplesPerSecond() { return samplesPerSecond; }
    public void setSamplesPerSecond(float value) { this.samplesPerSecond = value; }
    public float getSensorBase() { return sensorBase; }
    public void setSensorBase(float value) { this.sensorBase = value; }
    public float getTrackWidth() { return trackWidth; }
    public void setTrackWidth(float value) { this.trackWidth = value; }
    public float getCoilRadius() { return coilRadius; }
    public void setCoilRadius(float value) { this.coilRadius = value; }
    /**
     * getMdCoilRadius/setMdCoilRadius and getRadius/setRadius all work on coilRadius, the same
     * field that getCoilRadius and getSpacing return.
     */
    public float getMdCoilRadius() { return coilRadius; }
    public void setMdCoilRadius(float value) { this.coilRadius = value; }
    public float getRadius() { return coilRadius; }
    public void setRadius(float value) { this.coilRadius = value; }
    public float getMechanicalTubeLength() { return mechanicalTubeLength; }
    public void setMechanicalTubeLength(float value) { this.mechanicalTubeLength = value; }
    /**
     * isEnabled returns this same flag, so hiding a config also disables it.
     */
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    /** The height of the sensor above ground in metres, as Sensors.xml gives it. */
    public float getHeight() { return bottomChassisHeight; }
    /** A metal detector's tracks lie one coil radius apart on each side. */
    public float getSpacing() { return coilRadius; }

    /**
     * Passing null brings back the type-based fallback in getPlacement.
     */
    public void setPlacement(Placement placement) { this.placement = placement; }
    public Placement getPlacement() { return placement != null ? placement : Placement.forSensorType(sensorType); }
    /**
     * Takes the name of the effective placement, so a fallback placement is reported as well.
     */
    public String getPlacementKey() { return getPlacement().name(); }

    /** The type as Sensors.xml and the device configuration name it. */
    public String getTypeKey() {
        // Every type other than these two, including a null sensorType, maps to "Other".
        if (sensorType == SensorType.MAGNETOMETER) return "Magnetometer";
        if (sensorType == SensorType.METAL_DETECTOR) return "Emi";
        return "Other";
    }

    /** A config that is not visible is not offered for new probes. */
    public boolean isEnabled() { return visible; }
}
