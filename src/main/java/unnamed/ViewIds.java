/*
 * Exposes view ids as public static ints for other code to read. The first four are literal
 * numbers, and the rest copy R.id values when the class is initialized.
 */
package unnamed;

/**
 * Resource ids.
 */
public final class ViewIds {
    /**
     * These are not final, so any code can reassign them and readers see the change.
     */
    public static int viewIdFirst = 2131296663;
    public static int viewIdSecond = 2131297164;
    public static int viewIdThird = 2131297493;
    public static int resourceId2131296824 = 2131296824;

    // the app's view ids read through this holder
    public static int menu_item_title = R.id.menu_item_title;
    /**
     * Copied once at class initialization, so reassigning a field here changes only this holder.
     */
    public static int menu_item_icon = R.id.menu_item_icon;
    public static int iv_media_icon = R.id.iv_media_icon;
    public static int mediaDetailText = R.id.media_detail_text;
    public static int mediaLatitudeRow = R.id.media_latitude_row;
    public static int mediaLatitudeText = R.id.media_latitude_text;
    public static int mediaLongitudeRow = R.id.media_longitude_row;
    public static int mediaLongitudeText = R.id.media_longitude_text;
    public static int mediaTitleRow = R.id.media_title_row;
    public static int mediaTitleText = R.id.media_title_text;
    public static int tv_media_timestamp = R.id.tv_media_timestamp;
    public static int tv_media_title = R.id.tv_media_title;
    public static int tv_project_name = R.id.tv_project_name;
    public static int tv_project_date = R.id.tv_project_date;
    public static int tv_selected_fields = R.id.tv_selected_fields;
    public static int cb_project_checked = R.id.cb_project_checked;
    public static int gpsCoordinateView = R.id.gps_coordinate_view;
    public static int itemBhMdAngleText = R.id.item_bh_md_angle_text;
    public static int itemBhMdAngleIcon = R.id.item_bh_md_angle_icon;
}
