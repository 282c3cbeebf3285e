package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class LayoutRes {
    public static final int dialogImportConflict = R.layout.dialog_import_conflict;
}
