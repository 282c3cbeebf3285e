package unnamed;

/** Plurals resources the code reads through this holder; each part adds the members its files read. */
public final class PluralRes {
    public static final int targetsFound = R.plurals.targets_found;
}
