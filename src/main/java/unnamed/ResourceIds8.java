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

    // application shell (main activity)
    public static final int C = R.id.toolbar;
    public static final int C3 = R.id.navigation_list;
    public static final int C4 = R.id.main_toolbar;
    public static final int J3 = R.id.quick_start_note;
    public static final int Ka = R.id.account_name;
    public static final int L7 = R.id.edit_title_text;
    public static final int V0 = R.id.fragment_container;
    public static final int a4 = R.id.toolbar_edit_button;
    public static final int ca = R.id.project_name;
    public static final int d3 = R.id.quick_start_audio;
    public static final int e3 = R.id.quick_start_picture;
    public static final int f3 = R.id.quick_start_video;
    public static final int g3 = R.id.left_drawer_button;
    public static final int h3 = R.id.right_drawer_button;
    public static final int i3 = R.id.info_icon;
    public static final int j1 = R.id.drawer_layout;
    public static final int l5 = R.id.navigation_bar_spacer;
    public static final int p4 = R.id.main_container;
    public static final int p7 = R.id.status_bar_spacer;
    public static final int s6 = R.id.last_field_item;
    public static final int v9 = R.id.procedure_text;
    public static final int x6 = R.id.last_project_item;
    public static final int z4 = R.id.release_notes_list;
    public static final int za = R.id.title_text;
    public static final int s = R.id.action_users_add;
    public static final int r = R.id.action_projects_new;
    public static final int d = R.id.action_projects_rename;
    public static final int e = R.id.action_projects_copy;
    public static final int o = R.id.action_projects_open;
    public static final int k = R.id.action_projects_delete;
    public static final int w = R.id.action_projects_export;
    public static final int x = R.id.action_users_save;
    public static final int m = R.id.action_users_remove;
    public static final int g = R.id.action_carrier_systems_add;
    public static final int h = R.id.action_carrier_systems_import;
    public static final int u = R.id.action_carrier_systems_save;
    public static final int p = R.id.action_carrier_systems_list;
    public static final int y = R.id.action_carrier_systems_filter;
    public static final int t = R.id.action_carrier_systems_search;
    public static final int z = R.id.action_carrier_systems_refresh;
    public static final int f = R.id.action_carrier_systems_delete;
    public static final int q = R.id.action_overview_share;
    public static final int i = R.id.action_overview_export;
    public static final int v = R.id.action_overview_print;
    public static final int j = R.id.action_media;
    public static final int b = R.id.action_carrier_systems_more;
    public static final int progress_bar = R.id.progress_bar;
    public static final int eighth_panel = R.id.eighth_panel;
    public static final int sixth_panel = R.id.sixth_panel;
    public static final int seventh_panel = R.id.seventh_panel;
    public static final int gps_indicator = R.id.gps_indicator;
    public static final int status_bar = R.id.status_bar;
    public static final int status_text = R.id.status_text;
    public static final int fifth_stripe = R.id.fifth_stripe;
    public static int osci_button_before = R.id.osci_button_before;
    public static int osci_button_next = R.id.osci_button_next;
    public static int osci_title_layout = R.id.osci_title_layout;
    public static int osci_view = R.id.osci_view;
    public static int osci_view_text = R.id.osci_view_text;
    public static final int btnKeepNewest = R.id.btnKeepNewest;
    public static final int btnOverwrite = R.id.btnOverwrite;
    public static final int btnAbort = R.id.btnAbort;
    public static final int btnImportAsNewProject = R.id.btnImportAsNewProject;
    public static final int btnOnlyRename = R.id.btnOnlyRename;
    public static final int txtMessage = R.id.txtMessage;

    // evaluation
    public static final int fieldOption = R.id.fieldOption;
    public static final int areaOption = R.id.areaOption;
    public static final int allOption = R.id.allOption;
    public static final int actionCreateTarget = R.id.actionCreateTarget;
    public static final int actionTargetMap = R.id.actionTargetMap;
    public static final int actionSort = R.id.actionSort;
    public static final int actionExportCsv = R.id.actionExportCsv;
    public static final int actionTargetActions = R.id.actionTargetActions;
    public static final int optionList = R.id.option_list;
    public static final int item_name = R.id.item_name;
    public static final int item_state = R.id.item_state;
}
