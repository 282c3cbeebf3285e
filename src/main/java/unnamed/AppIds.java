package unnamed;

/**
 * View ids read by the project list of the data-transfer screen.
 */
public final class AppIds {
    public static int tv_project_name = R.id.tv_project_name;
    public static int tv_project_date = R.id.tv_project_date;
    public static int tv_selected_fields = R.id.tv_selected_fields;
    public static int cb_project_checked = R.id.cb_project_checked;
}
