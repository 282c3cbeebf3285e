package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class ColorIds {

    // carrier systems and devices
    public static int availableTint = R.color.device_available_tint;
    public static int defaultTextColor = R.color.device_default_text;
    public static int deviceItemBackground = R.color.device_item_background;
    public static int errorTextColor = R.color.device_error_text;
    public static int probeItemBackground = R.color.probe_item_background;
    public static int status_bar = R.color.status_bar;
    public static int itemBackground = R.color.media_item_background;
    public static int muted = R.color.media_muted;
    public static int missingVideoBackground = R.color.missing_video_background;
    public static int overflowMarkerFill = R.color.overflow_marker_fill;
    public static int panelBackground = R.color.panel_background;
    public static int statusBarDefault = R.color.status_bar_default;
    public static int statusBarSelection = R.color.status_bar_selection;
    public static int targetRingBackground = R.color.target_ring_background;
}
