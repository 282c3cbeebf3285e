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
}
