package unnamed;

/** Why a measurement stopped. */
public enum StopReason {
    USER_STOP, USER_STOP_NO_CONTINUE, SEPOS_STOP, NO_MEASUREMENTS_RECORDED, GPS_QUALITY_TOO_LOW, OTHER_ERROR,
    CARRIER_SYSTEM_DISCONNECT
}
