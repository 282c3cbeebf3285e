/*
 * Holds layout resource ids in static fields so other code reads them by these names, grouped by
 * the area of the app that uses them. Each value is the id generated for one layout file. The
 * final fields are fixed. Fields without final can be reassigned at run time, and that would
 * change the layout every later reader inflates.
 */
package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class LayoutRes {

    // carrier systems and devices
    public static int deviceItem = R.layout.device_item;
    public static int dialog_log = R.layout.dialog_log;
    public static int placeholderItem = R.layout.placeholder_item;
    public static int positioningProbesSettingsView = R.layout.positioning_probes_settings_view;
    public static int probeItem = R.layout.probe_item;
    public static int probePoolGroup = R.layout.probe_pool_group;
    public static int probePoolItem = R.layout.probe_pool_item;
    public static int probePoolSeparator = R.layout.probe_pool_separator;
    public static int separatorItem = R.layout.separator_item;
    /**
     * From here on the group's entries are final and cannot be reassigned.
     */
    public static final int dialog_archive_projects = R.layout.dialog_archive_projects;
    public static final int item_archive_project = R.layout.item_archive_project;
    public static final int fieldList = R.layout.fragment_field_list;
    public static final int workList = R.layout.fragment_work_list;

    // application shell (main activity)
    public static int a = R.layout.activity_navigation_drawer;
    /**
     * D0 and E0 hold the ids of the release-notes dialog layout and its row layout.
     */
    public static int D0 = R.layout.dialog_release_notes;
    public static int E0 = R.layout.release_notes_item;
    public static int LIST_ITEM = R.layout.media_list_item;
    public static int audioPlayer = R.layout.fragment_audio_player;
    public static int dialogAudioRecord = R.layout.dialog_audio_record;
    /**
     * The three osci column layouts for boreholes, simple columns and tracks. The fragment layout
     * that shows the track follows them.
     */
    public static int BOREHOLE_COLUMN = R.layout.osci_borehole_column;
    public static int SIMPLE_COLUMN = R.layout.osci_simple_column;
    public static int TRACK_COLUMN = R.layout.osci_track_column;
    public static int osci_track_fragment = R.layout.osci_track_fragment;
    public static final int dialogImportConflict = R.layout.dialog_import_conflict;

    // evaluation
    public static final int search_options_dialog = R.layout.search_options_dialog;
    public static final int contourEditorLayout = R.layout.contour_editor;
    public static final int itemLayout = R.layout.contour_item;
    public static int actionChooserList = R.layout.action_chooser_list;
    public static int actionChooserItem = R.layout.action_chooser_item;
    public static int af_spinner = R.layout.af_spinner;
    public static int af_spinner_dropdown = R.layout.af_spinner_dropdown;
    public static int checkable_list_item = R.layout.checkable_list_item;
    public static int userList = R.layout.user_list;
    /**
     * The field name view_entergpscoordinate4 differs from the layout name
     * view_enter_gps_coordinate, and readers refer to the field name.
     */
    public static int view_entergpscoordinate4 = R.layout.view_enter_gps_coordinate;

    // borehole
    public static final int fragmentCores = R.layout.fragment_cores;
    public static int exportOptionItem = R.layout.export_option_item;
    public static int optionDialog = R.layout.option_dialog;
    public static int list_item_name_state = R.layout.list_item_name_state;
    public static int FIELD_GROUP = R.layout.project_group;
    public static int empty_list_item = R.layout.empty_list_item;
    public static int fragmentFieldEvaluation = R.layout.fragment_field_evaluation;
    public static int fragmentTargetList = R.layout.fragment_target_list;
    public static int setGpsPositionDialog = R.layout.dialog_set_gps_position;
    public static int targetPicker = R.layout.fragment_target_picker;
    public static int target_list_item = R.layout.target_list_item;
    /**
     * Final, unlike most entries of the borehole group.
     */
    public static final int chooserDialog = R.layout.chooser_dialog;
    // needed by BoreholeMeasurementFragment
    public static final int FRAGMENT_BOREHOLE_MEASUREMENT = R.layout.fragment_borehole_measurement;
}
