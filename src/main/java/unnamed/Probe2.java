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

    public Probe2() {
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

    /** Whether the probe has a position on the carrier system. */
    public boolean hasPosition() {
        return xPosition != null && yPosition != null;
    }

    // The names other callers use for the same fields: the offsets are the positions on the carrier system (cm),
    // the number is the probe's data position in its device's stream, enabled/active is the checked flag.
    public Integer getXOffset() { return xPosition; }
    public void setXOffset(Integer xOffset) { this.xPosition = xOffset; }
    public Integer getYOffset() { return yPosition; }
    public void setYOffset(Integer yOffset) { this.yPosition = yOffset; }
    public Integer getZOffset() { return zPosition; }
    public void setZOffset(Integer zOffset) { this.zPosition = zOffset; }
    public Integer getOffsetX() { return xPosition; }
    public Integer getOffsetY() { return yPosition; }
    public SensorConfig getConfig() { return sensorConfig; }
    public SensorType getType() { return getSensorType(); }
    public String getName() { return temporaryLabel; }
    public boolean isEnabled() { return checked; }
    public boolean isActive() { return checked; }
    public int getNumber() { return dataPos; }
    public void setNumber(int number) { this.dataPos = number; }
    public int getCoilNumber() { return dataPos; }
}
