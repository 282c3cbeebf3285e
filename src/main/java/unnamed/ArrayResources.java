package unnamed;

/** Array resource ids the code reads through this holder; each part adds the members its files read. */
public final class ArrayResources {
    public static int defaultProjectNames = R.array.default_project_names;
    public static int defaultFieldNames = R.array.default_field_names;
}
