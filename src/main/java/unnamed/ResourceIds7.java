package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class ResourceIds7 {
    public static final int resourceId2131820892 = 2131820892;
    public static final int resourceId2131820893 = 2131820893;
    public static final int resourceId2131820981 = 2131820981;
    public static final int resourceId2131821091 = 2131821091;
    public static final int resourceId2131821250 = 2131821250;
    public static final int resourceId2131821256 = 2131821256;
    public static final int resourceId2131821257 = 2131821257;
    public static final int resourceId2131821415 = 2131821415;
    public static final int resourceId2131821416 = 2131821416;
    public static final int resourceId2131821433 = 2131821433;
    public static final int resourceId2131821546 = 2131821546;
    public static final int resourceId2131821593 = 2131821593;
    public static final int resourceId2131821594 = 2131821594;
    public static final int resourceId2131821595 = 2131821595;
    public static final int resourceId2131821596 = 2131821596;
    public static final int resourceId2131821635 = 2131821635;
    public static final int resourceId2131821638 = 2131821638;
    public static final int resourceId2131821747 = 2131821747;
    public static final int resourceId2131821754 = 2131821754;
    public static final int resourceId2131821793 = 2131821793;
    public static final int resourceId2131821794 = 2131821794;
    public static final int resourceId2131821795 = 2131821795;
    public static final int resourceId2131821934 = 2131821934;
    public static final int resourceId2131821935 = 2131821935;
    public static final int resourceId2131821936 = 2131821936;

    // carrier systems and devices
    public static final int compass_log_title = R.string.compass_log_title;
    public static final int gps_log_title = R.string.gps_log_title;
    public static final int not_connected = R.string.not_connected;
    public static final int offsetRangeError = R.string.offset_range_error;
    public static final int probeOffsetsTitle = R.string.probe_offsets_title;
    public static final int probe_kind_mag = R.string.probe_kind_mag;
    public static final int probe_kind_md = R.string.probe_kind_md;
    public static final int sensorOffsetsTitle = R.string.sensor_offsets_title;
    public static final int string_java_messageFormat = R.string.probe_message_format;
    public static final int zOffsetRangeError = R.string.z_offset_range_error;
    public static final int archive_at_night = R.string.archive_at_night;
    public static final int archive_now = R.string.archive_now;
    public static final int archive_projects_message = R.string.archive_projects_message;
    public static final int archive_projects_title = R.string.archive_projects_title;
    public static final int cancel = R.string.cancel;
    public static final int cant_delete_no_project_selected = R.string.cant_delete_no_project_selected;
    public static final int project_name_creation_date = R.string.project_name_creation_date;
    public static final int languageKey = R.string.pref_key_language;
    public static final int borderAnglesKey = R.string.pref_key_borehole_angles;
    public static final int defaultAngles = R.string.pref_default_borehole_angles;

    // application shell (main activity)
    public static int A1 = R.string.exit_message;
    public static int A9 = R.string.procedure_borehole;
    public static int Ac = R.string.btn_login_ok;
    public static int B1 = R.string.exit_title;
    public static int B9 = R.string.procedure_field;
    public static int Bc = R.string.btn_save;
    public static int D = R.string.uninstall_adam_message;
    public static int Dc = R.string.btn_exit;
    public static int E = R.string.uninstall_adam_title;
    public static int Ea = R.string.warning_external_storage_low;
    public static int H6 = R.string.progress_starting;
    public static int H9 = R.string.error_project_dir;
    public static int I9 = R.string.error_no_project;
    public static int Ja = R.string.warning_internal_storage_low;
    public static int M1 = R.string.btn_not_now;
    public static int M5 = R.string.file_provider_authority_main;
    public static int N1 = R.string.location_disabled_message;
    public static int O1 = R.string.location_disabled_title;
    public static int P1 = R.string.unlicensed_prefix;
    public static int Pd = R.string.btn_send;
    public static int Qd = R.string.report_sent;
    public static int T4 = R.string.title_data_transfer;
    public static int Wg = R.string.edit_carrier_system_title;
    public static int X5 = R.string.measurement_running_title;
    public static int X9 = R.string.send_report_title;
    public static int Y9 = R.string.title_settings;
    public static int ab = R.string.warning_free_space_hint;
    public static int bf = R.string.edit_field_evaluation_title;
    public static int eg = R.string.touch_block_title;
    public static int je = R.string.send_report_hint;
    public static int jf = R.string.unsaved_changes_message;
    public static int jg = R.string.storage_warning_title;
    public static int la = R.string.overlay_permission_hint;
    public static int m4 = R.string.drawer_close;
    public static int o4 = R.string.drawer_open;
    public static int qh = R.string.unsaved_changes_title;
    public static int rb = R.string.btn_cancel;
    public static int sb = R.string.btn_later;
    public static int sh = R.string.service_user_label;
    public static int t4 = R.string.btn_stop_measurement;
    public static int tb = R.string.btn_no;
    public static int u4 = R.string.measurement_running_message;
    public static int vc = R.string.btn_discard;
    public static int wc = R.string.btn_settings;
    public static int xg = R.string.login_title;
    public static int za = R.string.touch_block_message;

    // copy-protection service
    public static int notificationTitle = R.string.cp_notification_title;
    public static int notificationSubtitle = R.string.cp_notification_subtitle;
    public static int actionRenew = R.string.cp_action_renew;
    public static int actionRetry = R.string.cp_action_retry;
    public static int remainingTime = R.string.cp_remaining_time;
    public static int actionCancel = R.string.cp_action_cancel;
    public static int actionAbort = R.string.cp_action_abort;
}
