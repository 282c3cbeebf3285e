/*
 * Gathers colour resource ids into static fields so callers can name them briefly. Each field
 * holds a resource id, not a colour value, so it must still be resolved against a Context's
 * resources before drawing. Members come in groups that follow the prefixes of their resources.
 */
package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class ColorIds {

    // carrier systems and devices
    public static int availableTint = R.color.device_available_tint;
    public static int defaultTextColor = R.color.device_default_text;
    public static int deviceItemBackground = R.color.device_item_background;
    public static int errorTextColor = R.color.device_error_text;
    public static int probeItemBackground = R.color.probe_item_background;
    /**
     * The status_bar id is a different resource from statusBarDefault and statusBarSelection
     * further down.
     */
    public static int status_bar = R.color.status_bar;
    /**
     * Media items: the item background, the muted colour and the background shown for a missing
     * video.
     */
    public static int itemBackground = R.color.media_item_background;
    public static int muted = R.color.media_muted;
    public static int missingVideoBackground = R.color.missing_video_background;
    public static int disabled_text = R.color.disabled_text;
    /**
     * Colours of the angle indicator, from axis through tick, all taken from the angle_ resources.
     */
    public static int axis = R.color.angle_axis;
    public static int background = R.color.angle_background;
    public static int fill = R.color.angle_fill;
    public static int foreground = R.color.angle_foreground;
    public static int innerRing = R.color.angle_inner_ring;
    public static int target = R.color.angle_target;
    public static int tick = R.color.angle_tick;
    /**
     * Colours of the export option list and the transfer panel.
     */
    public static int exportOptionItemBackground = R.color.export_option_item_background;
    public static int panelBackground = R.color.transfer_panel_background;
    public static int textPrimary = R.color.transfer_text_primary;
    public static int overflowMarkerFill = R.color.overflow_marker_fill;
    public static int statusBarDefault = R.color.status_bar_default;
    public static int statusBarSelection = R.color.status_bar_selection;
    public static int targetRingBackground = R.color.target_ring_background;
    /**
     * Surface colours: the two deviation extremes, then marker fill, highlight and stroke.
     */
    public static int deviationHigh = R.color.surface_deviation_high;
    public static int deviationLow = R.color.surface_deviation_low;
    public static int markerFill = R.color.surface_marker_fill;
    public static int markerHighlight = R.color.surface_marker_highlight;
    public static int markerStroke = R.color.surface_marker_stroke;
    /**
     * Background of a clickable item at rest, and while pressed.
     */
    public static int clickable_background = R.color.clickable_background;
    public static int clickable_background_pressed = R.color.clickable_background_pressed;
}
