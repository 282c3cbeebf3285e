package unnamed;

/** String resource ids the code reads through this holder; each part adds the members its files read. */
public final class UnitStrings {
    public static int kilometer = R.string.unit_kilometer;
    public static int meter = R.string.unit_meter;
    public static int centimeter = R.string.unit_centimeter;
    public static int mile = R.string.unit_mile;
    public static int yard = R.string.unit_yard;
    public static int foot = R.string.unit_foot;
}
