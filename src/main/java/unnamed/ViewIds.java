package unnamed;

/**
 * Resource ids.
 */
public final class ViewIds {
    /**
     * Not final, so reads are not inlined at compile time.
     */
    public static int viewIdFirst = 2131296663;
    public static int viewIdSecond = 2131297164;
    public static int viewIdThird = 2131297493;
    public static int resourceId2131296824 = 2131296824;

    // the app's view ids read through this holder
    public static int menu_item_title = R.id.menu_item_title;
    public static int menu_item_icon = R.id.menu_item_icon;
}
