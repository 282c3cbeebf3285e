package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class DrawableIds3 {
    public static final int archived = R.drawable.archived;
    public static final int archiving = R.drawable.archiving;
    public static final int archiveBlocked = R.drawable.archive_blocked;
}
