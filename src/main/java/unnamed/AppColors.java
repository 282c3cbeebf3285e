/*
 * Keeps colour resource ids in static fields so callers read them from one place; they are ids to
 * resolve through resources, not colour values.
 */
package unnamed;

/** Colour resource ids the field survey screens and lists read. */
public final class AppColors {
    public static int accent = R.color.surface_accent;
    public static int outline = R.color.surface_outline;
    public static int contour = R.color.surface_contour;
    public static int pointText = R.color.surface_point_text;
    public static int MEASUREMENT_TILE = R.color.surface_measurement_tile;
    public static int item_background = R.color.item_background;
    public static int text_primary = R.color.surface_text_primary;
    public static int text_disabled = R.color.surface_text_disabled;
    public static int text_highlight = R.color.surface_text_highlight;
}
