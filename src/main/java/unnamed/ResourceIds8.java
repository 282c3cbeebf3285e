package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class ResourceIds8 {
    public static final int resourceId2131296745 = 2131296745;
    public static final int resourceId2131297029 = 2131297029;
    public static final int resourceId2131297090 = 2131297090;
    public static final int resourceId2131297416 = 2131297416;
    public static final int resourceId2131297417 = 2131297417;
    public static final int resourceId2131297418 = 2131297418;
    public static final int btnKeepNewest = R.id.btnKeepNewest;
    public static final int btnOverwrite = R.id.btnOverwrite;
    public static final int btnAbort = R.id.btnAbort;
    public static final int btnImportAsNewProject = R.id.btnImportAsNewProject;
    public static final int btnOnlyRename = R.id.btnOnlyRename;
    public static final int txtMessage = R.id.txtMessage;
}
