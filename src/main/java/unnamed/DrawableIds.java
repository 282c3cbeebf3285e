/*
 * Static holders for resource ids: the numbered fields carry literal values, the named ones copy
 * ids from R when the class loads. The fields are not final, so any code can reassign them.
 */
package unnamed;

// Resource ids; each field is named after its entry index within the resource type.
public final class DrawableIds {
    public static int drawable167 = 2131165351;
    public static int drawable513 = 2131165697;
    public static int drawable518 = 2131165702;
    public static int drawable519 = 2131165703;
    public static int drawable740 = 2131165924;
    public static int drawable742 = 2131165926;
    public static int drawable743 = 2131165927;
    public static int drawable753 = 2131165937;

    /**
     * Each value is read from R once, when DrawableIds is first loaded.
     */
    public static int ic_restore = R.drawable.ic_restore;
    public static int home_indicator = R.drawable.home_indicator;
    public static int ic_play_sound = R.drawable.ic_play_sound;
    public static int ic_projects = R.drawable.ic_projects;
    public static int ic_carrier_systems = R.drawable.ic_carrier_systems;
    public static int ic_users = R.drawable.ic_users;
    public static int ic_settings = R.drawable.ic_settings;
    public static int ic_sensor_check = R.drawable.ic_sensor_check;
    public static int ic_data_transfer = R.drawable.ic_data_transfer;
    public static int ic_user_manual = R.drawable.ic_user_manual;
    public static int ic_send_report = R.drawable.ic_send_report;
    public static int ic_background_tasks = R.drawable.ic_background_tasks;
    public static int ic_touch_block = R.drawable.ic_touch_block;


    // carrier systems and devices
    public static int probeLabelPadding = R.dimen.probe_label_padding;
    public static int markerPrimary = R.drawable.surface_marker_primary;
    public static int markerSecondary = R.drawable.surface_marker_secondary;
    public static int altMarkerPrimary = R.drawable.surface_marker_alt_primary;
    public static int altMarkerSecondary = R.drawable.surface_marker_alt_secondary;
    /**
     * drawableH and drawableD hold dimension ids, not drawables.
     */
    public static int drawableH = R.dimen.surface_scale_bar_height;
    public static int drawableD = R.dimen.surface_scale_label_size;
    public static int axisLabelOffset = R.dimen.axis_label_offset;
    /**
     * Holds a drawable id, unlike the dimension fields next to it.
     */
    public static int angleItemBackground = R.drawable.angle_item_background;
}
