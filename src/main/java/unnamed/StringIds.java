/*
 * Android string resource ids are kept in public static fields, grouped by the area that reads
 * them, so callers go through this holder instead of R.string. The fields are not final, so an id
 * can be reassigned at run time, and every reader then gets the new text.
 */
package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class StringIds {

    // carrier systems and devices
    public static int connectionLostTitle = R.string.connection_lost_title;
    public static int deviceErrorTitle = R.string.device_error_title;
    /**
     * errorTitle and deviceErrorTitle point at two different resources, device_error and
     * device_error_title.
     */
    public static int errorTitle = R.string.device_error;
    public static int loop_dialog_disconnect_all = R.string.loop_dialog_disconnect_all;
    public static int loop_dialog_ignore = R.string.loop_dialog_ignore;
    /**
     * Where the field name and the resource name differ, the resource decides the text: this field
     * shows the device_measurement_stopped string.
     */
    public static int measurement_settings_saved_toast = R.string.device_measurement_stopped;
    public static int statusCarrierSystemConnectionLost = R.string.status_carrier_system_connection_lost;
    public static int statusDeviceConnectionLost = R.string.status_device_connection_lost;
    public static int statusSoftwareProbeBatteryLow = R.string.status_probe_battery_low;
    public static int statusSoftwareProbeError = R.string.status_probe_error;
    public static int statusSoftwareProbeNoSufficientTransferTime = R.string.status_probe_no_sufficient_transfer_time;

    // application shell (main menu, start-up dialogs)
    public static int menu_projects = R.string.menu_projects;
    public static int menu_carrier_systems = R.string.menu_carrier_systems;
    public static int menu_users = R.string.menu_users;
    public static int menu_settings = R.string.menu_settings;
    public static int menu_sensor_check = R.string.menu_sensor_check;
    public static int menu_data_transfer = R.string.menu_data_transfer;
    public static int menu_user_manual = R.string.menu_user_manual;
    public static int menu_send_report = R.string.menu_send_report;
    public static int menu_background_tasks = R.string.menu_background_tasks;
    public static int enable_touch_block = R.string.enable_touch_block;
    public static int noBleSupportTitle = R.string.no_ble_support_title;
    public static int noBleSupportMessage = R.string.no_ble_support_message;
    /**
     * The ok field reads the shared btn_ok button text.
     */
    public static int ok = R.string.btn_ok;
    /**
     * The media labels name each attachment kind: audio, image, note, placemark and video.
     */
    public static int AUDIO_LABEL = R.string.media_audio_label;
    public static int IMAGE_LABEL = R.string.media_image_label;
    public static int NOTE_LABEL = R.string.media_note_label;
    public static int PLACEMARK_LABEL = R.string.media_placemark_label;
    public static int VIDEO_LABEL = R.string.media_video_label;
    /**
     * targetAngle and angleSuffix are two separate strings, a label and the suffix shown after an
     * angle value.
     */
    public static int targetAngle = R.string.target_angle;
    public static int angleSuffix = R.string.angle_suffix;
}
