package unnamed;

/** Dimension resource ids the field survey screens read. */
public final class AppDimens {
    public static int labelTextSize = R.dimen.surface_label_text_size;
}
