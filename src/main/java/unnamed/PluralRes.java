package unnamed;

/** Plurals resources the code reads through this holder; each part adds the members its files read. */
public final class PluralRes {
    public static final int targetsFound = R.plurals.targets_found;
    // needed by ImportConflictDialog
    public static final int conflictingProjects = R.plurals.conflicting_projects;
    public static final int conflictingFields = R.plurals.conflicting_fields;
    public static final int conflictingTracks = R.plurals.conflicting_tracks;
    public static final int conflictingTargets = R.plurals.conflicting_targets;
    public static final int conflictingMediaItems = R.plurals.conflicting_media_items;
    public static final int conflictingNames = R.plurals.conflicting_names;
}
