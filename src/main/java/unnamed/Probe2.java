package unnamed;

/**
 * A probe of a device (table ProbeEntity): its data position in the device's reading, its position on the
 * carrier system in centimetres and its sensor configuration.
 */
public class Probe2 {
    private Long id;
    private long deviceId;
    private String uuid;
    private int dataPos;
    private boolean checked;
    private Integer xPosition;
    private Integer yPosition;
    private Integer zPosition;
    private boolean isSending;
    private String temporaryLabel;
    private SensorConfig sensorConfig;
    /** Whether the device reports this probe on the current connection (not stored). */
    private boolean connected;

    /** A new probe has no number (-1) until its device reports it. */
    public Probe2() {
        this.dataPos = -1;
        this.sensorConfig = new SensorConfig();
    }

    public Probe2(long deviceId, int dataPos, SensorConfig sensorConfig) {
        this.deviceId = deviceId;
        this.dataPos = dataPos;
        this.sensorConfig = sensorConfig;
    }

    public Probe2(long deviceId, int dataPos, boolean checked, Integer xPosition, Integer yPosition, Integer zPosition,
                  boolean isSending, String temporaryLabel, SensorConfig sensorConfig, String uuid) {
        this.deviceId = deviceId;
        this.dataPos = dataPos;
        this.checked = checked;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.zPosition = zPosition;
        this.isSending = isSending;
        this.temporaryLabel = temporaryLabel;
        this.sensorConfig = sensorConfig;
        this.uuid = uuid;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getDeviceId() { return deviceId; }
    public void setDeviceId(long deviceId) { this.deviceId = deviceId; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public int getDataPos() { return dataPos; }
    public void setDataPos(int dataPos) { this.dataPos = dataPos; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public Integer getXPosition() { return xPosition; }
    public void setXPosition(Integer xPosition) { this.xPosition = xPosition; }
    public Integer getYPosition() { return yPosition; }
    public void setYPosition(Integer yPosition) { this.yPosition = yPosition; }
    public Integer getZPosition() { return zPosition; }
    public void setZPosition(Integer zPosition) { this.zPosition = zPosition; }
    public boolean isSending() { return isSending; }
    public void setSending(boolean sending) { this.isSending = sending; }
    public String getTemporaryLabel() { return temporaryLabel; }
    public void setTemporaryLabel(String temporaryLabel) { this.temporaryLabel = temporaryLabel; }
    public String getLabel() { return temporaryLabel; }
    public void setLabel(String label) { this.temporaryLabel = label; }
    public SensorConfig getSensorConfig() { return sensorConfig; }
    public void setSensorConfig(SensorConfig sensorConfig) { this.sensorConfig = sensorConfig; }

    /** The sensor type of the configuration, null without one. */
    public SensorType getSensorType() {
        return sensorConfig == null ? null : sensorConfig.getSensorType();
    }

    /** The probe's number in its device's reading, starting at 1; -1 while the device has not reported it. */
    public int getNumber() { return dataPos; }
    public void setNumber(int number) { this.dataPos = number; }
    /** Each probe of a device is one coil, numbered as the probe. */
    public int getCoilNumber() { return dataPos; }
    public int getChannel() { return dataPos; }

    /** The probe row's id, also the id its sensor tracks name. */
    public Long getSensorId() { return id; }
    public void setSensorId(Long id) { this.id = id; }
    public Long getRecordId() { return id; }
    /** Probes are grouped by their device. */
    public void setGroupId(long deviceId) { this.deviceId = deviceId; }

    /** The uuid tells one probe from another, also across exports. */
    public String getSerial() { return uuid; }
    public String getSerialNumber() { return uuid; }
    public String getGuid() { return uuid; }

    public String getName() { return temporaryLabel; }
    /** The label the geometry view draws beside the probe. */
    public void setShape(String label) { this.temporaryLabel = label; }
    public void setName(String name) { this.temporaryLabel = name; }

    /** A checked probe is used for measuring; unchecked ones stay on the device but are left out. */
    public boolean isEnabled() { return checked; }
    public void setEnabled(boolean enabled) { this.checked = enabled; }
    public boolean isSelected() { return checked; }
    public void setSelected(boolean selected) { this.checked = selected; }

    /** An active probe sends readings. */
    public boolean isActive() { return isSending; }
    public void setActive(boolean active) { this.isSending = active; }

    public boolean isConnected() { return connected; }
    public void setConnected(boolean connected) { this.connected = connected; }

    /** A probe is ready when its device reported it and it holds a sensor configuration with a type. */
    public boolean isReady() { return connected && getSensorType() != null; }
    public boolean isSensorReady() { return isReady(); }

    public SensorConfig getConfig() { return sensorConfig; }
    public SensorConfig getDescriptor() { return sensorConfig; }
    public SensorConfig getDimensions() { return sensorConfig; }
    public SensorConfig getMeasurementType() { return sensorConfig; }
    public SensorType getType() { return getSensorType(); }

    /** Takes over a sensor configuration chosen for the device. */
    public void configure(SensorConfig config) { this.sensorConfig = config; }

    /** Offsets on the carrier system in centimetres: x across, y along the driving direction, z the height. */
    public Integer getOffsetX() { return xPosition; }
    public Integer getOffsetY() { return yPosition; }
    public Integer getXOffset() { return xPosition; }
    public void setXOffset(Integer x) { this.xPosition = x; }
    public Integer getYOffset() { return yPosition; }
    public void setYOffset(Integer y) { this.yPosition = y; }
    public Integer getZOffset() { return zPosition; }
    public void setZOffset(Integer z) { this.zPosition = z; }
    public Integer getX() { return xPosition; }
    public void setX(Integer x) { this.xPosition = x; }
    public Integer getY() { return yPosition; }
    public void setY(Integer y) { this.yPosition = y; }
    public Integer getZ() { return zPosition; }
    public void setZ(Integer z) { this.zPosition = z; }
    public void setHorizontalOffset(int x) { this.xPosition = x; }
    public void setVerticalOffset(int y) { this.yPosition = y; }
    public void setGridX(int x) { this.xPosition = x; }
    public void setGridY(int y) { this.yPosition = y; }

    /** Puts the probe at the height of its place on the carrier system. */
    public void setPlacement(Placement placement) { this.zPosition = placement.zOffset; }

    /** The height of the sensor casing above ground in centimetres; without one, the default of its placement. */
    public int getCasingHeight() {
        return zPosition != null ? zPosition : Placement.getDefaultZOffset(getSensorType());
    }

    public boolean isPlaced() { return hasPosition(); }

    /** Readings are shifted from the carrier's reference point by the probe's offsets, once all three are set. */
    public boolean hasCorrection() { return xPosition != null && yPosition != null && zPosition != null; }
    public Integer getShiftX() { return xPosition; }
    public Integer getShiftY() { return yPosition; }
    public Integer getShiftZ() { return zPosition; }

    /** Whether the probe has a position on the carrier system. */
    public boolean hasPosition() {
        return xPosition != null && yPosition != null;
    }

    /** Two loads of one probe row are the same probe (readings and sensor tracks are paired by it); an unsaved probe is only itself. */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Probe2 && id != null && id.equals(((Probe2) o).id));
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    // needed by SurfaceFieldExporter
    /** Whether the probe has its full position on the carrier (x, y and z offsets). */
    public boolean getHasPosition() { return xPosition != null && yPosition != null && zPosition != null; }
}
