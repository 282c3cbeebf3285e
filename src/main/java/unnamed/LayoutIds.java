package unnamed;

public final class LayoutIds {
    /**
     * This is a mutable static, so an assignment changes the value for every reader.
     */
    public static int dialogLayout = 2131034112;
    public static int menu_list_item = R.layout.menu_list_item;
    public static int activity_application_test = R.layout.activity_application_test;
}
