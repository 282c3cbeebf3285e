package unnamed;

/**
 * String resource ids read by the project lists.
 */
public final class AppStrings {
    public static int ok = R.string.ok;
    public static int cancel = R.string.cancel;
    public static int not_exportable_title = R.string.not_exportable_title;
    public static int not_exportable_message = R.string.not_exportable_message;
    public static int project_name_fixed = R.string.project_name_fixed;
    public static int project_name_running = R.string.project_name_running;
    public static int selected_fields_count = R.string.selected_fields_count;
    public static int task_running_title = R.string.task_running_title;
    public static int task_running_message = R.string.task_running_message;
}
