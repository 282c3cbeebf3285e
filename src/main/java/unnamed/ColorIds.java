package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class ColorIds {
    public static int status_bar = R.color.status_bar;
}
