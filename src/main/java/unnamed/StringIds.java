package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class StringIds {

    // carrier systems and devices
    public static int connectionLostTitle = R.string.connection_lost_title;
    public static int deviceErrorTitle = R.string.device_error_title;
    public static int errorTitle = R.string.device_error;
    public static int loop_dialog_disconnect_all = R.string.loop_dialog_disconnect_all;
    public static int loop_dialog_ignore = R.string.loop_dialog_ignore;
    public static int measurement_settings_saved_toast = R.string.device_measurement_stopped;
    public static int statusCarrierSystemConnectionLost = R.string.status_carrier_system_connection_lost;
    public static int statusDeviceConnectionLost = R.string.status_device_connection_lost;
    public static int statusSoftwareProbeBatteryLow = R.string.status_probe_battery_low;
    public static int statusSoftwareProbeError = R.string.status_probe_error;
    public static int statusSoftwareProbeNoSufficientTransferTime = R.string.status_probe_no_sufficient_transfer_time;
}
