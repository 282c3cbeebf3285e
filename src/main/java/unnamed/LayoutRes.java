package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class LayoutRes {
    public static final int dialog_archive_projects = R.layout.dialog_archive_projects;
    public static final int item_archive_project = R.layout.item_archive_project;
    public static final int fieldList = R.layout.fragment_field_list;
    public static final int workList = R.layout.fragment_work_list;
}
