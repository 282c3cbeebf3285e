/*
 * Maps the names the rest of the code reads onto Android string resource ids from the generated R
 * class, so callers write AppStrings.x instead of R.string.x. Each field is a static int copied
 * from R.string when the class is initialized. The fields are not final, so code that assigns to
 * one changes the id that every later reader gets.
 */
package unnamed;

/** String resource ids the code reads through this holder; each part adds the members its files read. */
public final class AppStrings {
    public static int measurement_type_borehole = R.string.measurement_type_borehole;
    public static int measurement_type_field_no_gps = R.string.measurement_type_field_no_gps;
    public static int measurement_type_field_gps = R.string.measurement_type_field_gps;
    public static int measurement_type_field_sepos = R.string.measurement_type_field_sepos;
    public static int measurement_type_planned_surface = R.string.measurement_type_planned_surface;
    public static int cancel = R.string.cancel;
    public static int ok = R.string.ok;
    public static int not_exportable_title = R.string.not_exportable_title;
    public static int not_exportable_message = R.string.not_exportable_message;
    public static int project_name_fixed = R.string.project_name_fixed;
    public static int project_name_running = R.string.project_name_running;
    public static int selected_fields_count = R.string.selected_fields_count;
    public static int task_running_title = R.string.task_running_title;
    public static int task_running_message = R.string.task_running_message;
    /**
     * From here the members use camel case, while the resource names they read keep underscores. A
     * search for the resource name therefore finds them only in this underscored form.
     */
    public static int fieldPathSaving = R.string.field_path_saving;
    public static int fieldPathNotSaved = R.string.field_path_not_saved;
    public static int fieldPathTrackExists = R.string.field_path_track_exists;
    public static int modifyDeviceRecordTitle = R.string.modify_device_record_title;
    public static int existingTrackOverride = R.string.existing_track_override;
}
