package unnamed;

/** The connection state of a carrier system or device. */
public enum ConnectionState {
    NONE, CONNECTING, CONNECTED, UNSTABLE, CONNECTION_LOST, CONNECTION_FAILED, DISCONNECTED
}
