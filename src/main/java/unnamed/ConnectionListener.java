package unnamed;

/**
 * Receives the events of a device connection, keyed by the device's key id (its address).
 */
public interface ConnectionListener {

    void onEvent(ProbeException exception, String keyId);

    void onDataReceived(String keyId, LowLevelCode code);

    /**
     * Some probes of the device are not sending.
     */
    void onInfo(String keyId, String deviceName);

    /**
     * The device lost data packages.
     */
    void onWarning(String keyId, String deviceName);

    void onConnectionStateChanged(String keyId, ConnectionState state);
}
