package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class ResourceIds8 {
    public static final int resourceId2131296745 = 2131296745;
    public static final int resourceId2131297029 = 2131297029;
    public static final int resourceId2131297090 = 2131297090;
    public static final int resourceId2131297416 = 2131297416;
    public static final int resourceId2131297417 = 2131297417;
    public static final int resourceId2131297418 = 2131297418;

    // carrier systems and devices
    public static final int groupTitle = R.id.group_title;
    public static final int log_text = R.id.log_text;
    public static final int probeGroupContainer = R.id.probe_group_container;
    public static final int probeIcon = R.id.probe_pool_icon;
    public static final int probeSettingView = R.id.probe_setting_view;
    public static final int settingsTitle = R.id.settings_title;
    public static final int xOffsetEdit = R.id.x_offset_edit;
    public static final int xOffsetRow = R.id.x_offset_row;
    public static final int yOffsetEdit = R.id.y_offset_edit;
    public static final int yOffsetRow = R.id.y_offset_row;
    public static final int zOffsetEdit = R.id.z_offset_edit;
    public static final int zOffsetRow = R.id.z_offset_row;
    public static final int date = R.id.date;
    public static final int name = R.id.name;
    public static final int projects = R.id.projects;
    public static final int selected = R.id.selected;
}
