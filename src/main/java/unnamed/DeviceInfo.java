/*
 * Holds one device row in public fields. Several accessors are aliases: the name, address and
 * transport getters come in pairs over one field each, and setCarrierSystemId writes vehicleId.
 * The short constructors leave id at 0, the device unpaired and with no vehicle.
 */
package unnamed;

/**
 * A paired or known device: one row of `DeviceEntity`. Devices are keyed by their address.
 */
public class DeviceInfo {
    /**
     * Stays 0 until setId is called.
     */
    public long id;
    /**
     * Boxed so that a device can have no vehicle; the three-argument constructor sets null.
     */
    public Long vehicleId;
    public String deviceName;
    public String connectorAddress;
    public Transport connectionType;
    public boolean isPaired;

    public DeviceInfo() {
    }

    public DeviceInfo(String connectorAddress, Transport connectionType, String deviceName) {
        this(connectorAddress, connectionType, deviceName, false, null);
    }

    public DeviceInfo(String connectorAddress, Transport connectionType, String deviceName, boolean isPaired, Long vehicleId) {
        this.connectorAddress = connectorAddress;
        this.connectionType = connectionType;
        this.deviceName = deviceName;
        this.isPaired = isPaired;
        this.vehicleId = vehicleId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Boxes the primitive into vehicleId, so this setter cannot clear it; setVehicleId(null) does.
     */
    public void setCarrierSystemId(long carrierSystemId) {
        this.vehicleId = carrierSystemId;
    }

    /** Rows are numbered in the order devices were added, so the id orders them by time; 0 until stored. */
    public Long getTimestamp() {
        // Returns the id itself, boxed, e.g. 0 for an unsaved device rather than null.
        return id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getName() {
        return deviceName;
    }

    public void setName(String name) {
        this.deviceName = name;
    }

    public String getConnectorAddress() {
        return connectorAddress;
    }

    public String getAddress() {
        return connectorAddress;
    }

    public void setAddress(String address) {
        this.connectorAddress = address;
    }

    public Transport getConnectionType() {
        return connectionType;
    }

    public Transport getTransport() {
        return connectionType;
    }

    public void setType(Transport type) {
        this.connectionType = type;
    }

    public boolean isPaired() {
        return isPaired;
    }

    /**
     * Bonded and paired name the same flag here.
     */
    public void setBonded(boolean bonded) {
        this.isPaired = bonded;
    }
}
