/*
 * Collects drawable resource ids in static fields grouped by the screen or service that reads
 * them, so callers take an icon id from here rather than from R directly. All fields but the three
 * archive ones are non-final, so any code can reassign one at run time and every later reader then
 * gets the new drawable. Several names hold the same drawable.
 */
package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class DrawableIds3 {

    // carrier systems and devices
    public static int compassIcon = R.drawable.ic_compass;
    public static int gprIcon = R.drawable.ic_gpr;
    public static int gpsIcon = R.drawable.ic_gps;
    /**
     * iconCompass and iconGps start with the same ids as compassIcon and gpsIcon, but they are
     * separate fields: reassigning one leaves its twin unchanged, so both must be set to change
     * that icon everywhere.
     */
    public static int iconCompass = R.drawable.ic_compass;
    public static int iconGps = R.drawable.ic_gps;
    /**
     * iconOther and otherIcon likewise both start at ic_other_sensor and change independently.
     */
    public static int iconOther = R.drawable.ic_other_sensor;
    public static int magnetometerIcon = R.drawable.ic_magnetometer;
    public static int metalDetectorIcon = R.drawable.ic_metal_detector;
    public static int otherIcon = R.drawable.ic_other_sensor;
    public static int probeBackground = R.drawable.probe_background;
    /**
     * These three are final, unlike the fields above, so their drawables cannot be swapped at run
     * time.
     */
    public static final int archived = R.drawable.archived;
    public static final int archiving = R.drawable.archiving;
    public static final int archiveBlocked = R.drawable.archive_blocked;

    // application shell (main activity)
    public static int f = R.drawable.drawer_shadow;
    public static int b = R.drawable.ic_menu_home;
    public static int J = R.drawable.ic_info_tinted;
    public static int M = R.drawable.ic_info;
    /**
     * One icon per media kind (audio, image, note, placemark, video).
     */
    public static int AUDIO_ICON = R.drawable.ic_media_audio;
    public static int IMAGE_ICON = R.drawable.ic_media_image;
    public static int NOTE_ICON = R.drawable.ic_media_note;
    public static int PLACEMARK_ICON = R.drawable.ic_media_placemark;
    public static int VIDEO_ICON = R.drawable.ic_media_video;
    public static int playButton = R.drawable.ic_play_destructive;
    public static int playButtonFocused = R.drawable.ic_play;

    // copy-protection service
    public static int iconRenew = R.drawable.ic_cp_renew;
    public static int iconCancel = R.drawable.ic_cp_cancel;
    public static int iconAbort = R.drawable.ic_cp_abort;
    public static int iconNotification = R.drawable.ic_cp_notification;
    /**
     * The four export option icons, named like the Primary, Secondary, Tertiary and Fixed export
     * options.
     */
    public static int primaryOptionIcon = R.drawable.ic_export_option_primary;
    public static int secondaryOptionIcon = R.drawable.ic_export_option_secondary;
    public static int tertiaryOptionIcon = R.drawable.ic_export_option_tertiary;
    public static int fixedOptionIcon = R.drawable.ic_export_option_fixed;
    /**
     * One icon per target state, each field named exactly like its drawable.
     */
    public static int ic_target_clearance_verified = R.drawable.ic_target_clearance_verified;
    public static int ic_target_cleared = R.drawable.ic_target_cleared;
    public static int ic_target_false_alarm = R.drawable.ic_target_false_alarm;
    public static int ic_target_new = R.drawable.ic_target_new;
    public static int ic_target_verified = R.drawable.ic_target_verified;
    public static int ic_gps_following = R.drawable.ic_gps_following;
    public static int ic_gps_not_following = R.drawable.ic_gps_not_following;
    /**
     * The recording surface has an icon, a background and a progress drawable for each of idle,
     * ready and recording; pause and stop have an icon only.
     */
    public static int RECORD_ICON = R.drawable.surface_record_icon;
    public static int PAUSE_ICON = R.drawable.surface_pause_icon;
    public static int STOP_ICON = R.drawable.surface_stop_icon;
    public static int IDLE_ICON = R.drawable.surface_idle_icon;
    public static int IDLE_BACKGROUND = R.drawable.surface_idle_background;
    public static int READY_BACKGROUND = R.drawable.surface_ready_background;
    public static int RECORDING_BACKGROUND = R.drawable.surface_recording_background;
    /**
     * The *_TINT fields hold drawable ids of progress drawables, not colour ids.
     */
    public static int IDLE_TINT = R.drawable.surface_idle_progress;
    public static int READY_TINT = R.drawable.surface_ready_progress;
    public static int RECORDING_TINT = R.drawable.surface_recording_progress;
    public static int start_handle = R.drawable.start_handle;
    public static int start_handle_selected = R.drawable.start_handle_selected;
}
