package unnamed;

/**
 * One reading received from a device. Readers stamp it with the address of the device it came from
 * (the internal GPS is "INTERNAL"); parsers may keep the raw sentence it was parsed from.
 */
public class DataPoint {
    public long timestamp;
    public String deviceAddress;
    public byte[] rawData;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    /** Throws NumberFormatException for text that is not an int. */
    public static int parseInt(String value) {
        return Integer.parseInt(value);
    }
}
