/*
 * Static integer resource identifiers, mostly colors, read by drawing code such as ProbeOverlay's
 * paints. The first two groups hold hexadecimal literals; the remaining fields take their values
 * from the R class. Every field is a non-final public static int, so code elsewhere can reassign
 * any of them.
 */
package unnamed;

public final class ResourceIds3 {

    // @formatter:off

    public static int colorEntry28 = 0x7f060028;
    public static int colorEntry2a = 0x7f06002a;
    public static int colorEntry2b = 0x7f06002b;
    public static int colorEntry2c = 0x7f06002c;
    public static int colorEntry2d = 0x7f06002d;
    public static int colorEntry5b = 0x7f06005b;
    public static int colorEntry5d = 0x7f06005d;
    public static int colorEntry5e = 0x7f06005e;
    public static int colorEntry61 = 0x7f060061;
    public static int colorEntry62 = 0x7f060062;
    public static int colorEntry63 = 0x7f060063;
    public static int colorEntry64 = 0x7f060064;
    public static int colorEntry65 = 0x7f060065;
    public static int colorEntry90 = 0x7f060090;
    public static int colorEntry94 = 0x7f060094;
    public static int colorEntry2a2 = 0x7f0602a2;
    public static int colorEntry2bf = 0x7f0602bf;
    public static int colorEntry2c0 = 0x7f0602c0;
    /**
     * Fill color of ProbeOverlay's pin paint.
     */
    public static int pinColor = 0x7f0602c2;
    public static int colorEntry2c3 = 0x7f0602c3;

    // @formatter:on


    // @formatter:off

    public static int crosshairColor = 0x7f060000;
    /**
     * Color of ProbeOverlay's probe point paint.
     */
    public static int probePointColor = 0x7f060001;
    public static int colorEntry04 = 0x7f060004;
    public static int colorEntry05 = 0x7f060005;
    public static int colorEntry06 = 0x7f060006;
    public static int colorEntry08 = 0x7f060008;
    public static int colorEntry09 = 0x7f060009;
    public static int colorEntry0a = 0x7f06000a;
    public static int colorEntry0b = 0x7f06000b;
    public static int colorEntry0f = 0x7f06000f;
    public static int colorEntry10 = 0x7f060010;
    public static int colorEntry11 = 0x7f060011;
    public static int colorEntry12 = 0x7f060012;
    public static int colorEntry14 = 0x7f060014;
    public static int colorEntry15 = 0x7f060015;
    /**
     * Shared by ProbeOverlay's alternate crosshair paint and its ring paint.
     */
    public static int outlineColor = 0x7f060017;
    public static int colorEntry18 = 0x7f060018;
    public static int colorEntry1a = 0x7f06001a;
    public static int colorEntry1c = 0x7f06001c;
    public static int colorEntry1d = 0x7f06001d;
    public static int colorEntry1e = 0x7f06001e;
    public static int colorEntry1f = 0x7f06001f;
    public static int colorEntry20 = 0x7f060020;
    public static int colorEntry25 = 0x7f060025;
    public static int colorEntry26 = 0x7f060026;
    public static int colorEntry27 = 0x7f060027;

    // @formatter:on

    // carrier systems and devices
    public static int probeItemBackground = R.color.probe_pool_item_background;
    public static int probeLabelText = R.color.probe_label_text;
    /**
     * Holds a drawable id, unlike the color ids around it.
     */
    public static int resIdLowerK = R.drawable.project_list_item_background;
    public static int resIdLowerP = R.color.project_deleting_title;

    // application shell (main activity)
    public static int b = R.color.header_normal;
    public static int g = R.color.header_unlicensed;
    public static int m = R.color.drawer_item_background;
    public static int N = R.color.drawer_button_background;
    public static int o = R.color.toolbar_edit;
    public static int B = R.color.spinner_background;
    public static int backgroundColor = R.color.osci_background;
    public static int highlightColor = R.color.osci_highlight;
    /**
     * Holds a color resource id despite its name, as do the next four fields.
     */
    public static int defaultCircleRadius = R.color.default_marker_color;
    public static int defaultMaxLines = R.color.default_color_2;
    public static int defaultRoundingPrecision = R.color.default_color_3;
    public static int defaultGridSize = R.color.default_color_4;
    public static int defaultBufferCount = R.color.default_color_5;
    public static int handle_line = R.color.surface_handle_line;
    public static int resIdLowerL = R.color.surface_contour_fill;
    public static int resIdLowerB = R.color.surface_contour_stroke;
    public static int resIdLowerF = R.color.surface_contour_label;
    public static int pathFill = R.color.surface_path_fill;
    public static int pathHighlight = R.color.surface_path_highlight;
    /**
     * Idle, ready and recording each have a primary and a secondary color id.
     */
    public static int IDLE_COLOR = R.color.surface_state_idle;
    public static int IDLE_SECONDARY_COLOR = R.color.surface_state_idle_secondary;
    public static int READY_COLOR = R.color.surface_state_ready;
    public static int READY_SECONDARY_COLOR = R.color.surface_state_ready_secondary;
    public static int RECORDING_COLOR = R.color.surface_state_recording;
    public static int RECORDING_SECONDARY_COLOR = R.color.surface_state_recording_secondary;
    public static int resIdLowerQ = R.color.surface_scale_label;
    public static int gridLineColor = R.color.grid_line_color;
    public static int highlightRing = R.color.highlight_ring;
    public static int labelBackgroundColor = R.color.label_background_color;
    public static int markColor = R.color.mark_color;
    public static int markerFill = R.color.marker_fill;
    public static int markerText = R.color.marker_text;
    public static int selectionRing = R.color.selection_ring;
    /**
     * Holds the same id as the earlier field that also references spinner_background.
     */
    public static int spinnerBackground = R.color.spinner_background;
    public static int spinnerBorder = R.color.spinner_border;
    public static int spinnerHighlight = R.color.spinner_highlight;
    public static int target_item_background = R.color.target_item_background;
    public static int tickBoxColor = R.color.tick_box_color;
    public static int tickLabelColor = R.color.tick_label_color;
    public static int tickLineColor = R.color.tick_line_color;
    // needed by SharedBhViewInfo
    public static int accent = R.color.accent;
    public static int outline = R.color.bh_marker_outline;
    public static int fill = R.color.bh_marker_fill;
    public static int label = R.color.bh_marker_label;
    public static int labelSecondary = R.color.bh_marker_label_secondary;
    public static int viewBackground = R.color.view_background;
}
