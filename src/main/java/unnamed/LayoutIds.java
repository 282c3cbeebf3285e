/*
 * Layout resource ids kept in mutable static fields so other code can refer to them by these
 * names.
 */
package unnamed;

public final class LayoutIds {
    /**
     * Unlike every other field here, this value is a fixed integer and not read from R.layout.
     */
    public static int dialogLayout = 2131034112;
    public static int menu_list_item = R.layout.menu_list_item;

    public static int pref_list_dialog = R.layout.pref_list_dialog;
    public static int pref_list_item = R.layout.pref_list_item;
    public static int pref_scalelist = R.layout.pref_scalelist;
    public static int preference_with_circle_image = R.layout.preference_with_circle_image;
    public static int activity_manual = R.layout.activity_manual;
    public static int activity_application_test = R.layout.activity_application_test;
    public static int projectListItem = R.layout.project_list_item;
    public static int itemBhMdAngle = R.layout.item_bh_md_angle;
}
