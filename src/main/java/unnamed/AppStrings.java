package unnamed;

/** String resource ids the code reads through this holder; each part adds the members its files read. */
public final class AppStrings {
    public static int measurement_type_borehole = R.string.measurement_type_borehole;
    public static int measurement_type_field_no_gps = R.string.measurement_type_field_no_gps;
    public static int measurement_type_field_gps = R.string.measurement_type_field_gps;
    public static int measurement_type_field_sepos = R.string.measurement_type_field_sepos;
    public static int measurement_type_planned_surface = R.string.measurement_type_planned_surface;
    public static int cancel = R.string.cancel;
    public static int ok = R.string.ok;
}
