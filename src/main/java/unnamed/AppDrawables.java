package unnamed;

/** Drawable resource ids the field survey screens read. */
public final class AppDrawables {
    public static int fillPattern = R.drawable.surface_fill_pattern;
}
