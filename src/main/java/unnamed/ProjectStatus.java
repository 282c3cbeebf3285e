package unnamed;

/**
 * A listed project with its source and its archive or delete state, as computed by
 * ArchiveStatusProvider from the work infos.
 */
public final class ProjectStatus {

    public enum State {
        None,
        Archived,
        PlannedArchival,
        CurrentlyArchiving,
        BlockedArchival,
        Deleting
    }

    public enum Source {
        Database,
        Archive
    }

    private final ProjectEntity entry;
    private final State state;

    public ProjectStatus(ProjectEntity entry) {
        this(entry, State.None);
    }

    public ProjectStatus(ProjectEntity entry, State state) {
        this.entry = entry;
        this.state = state;
    }

    public ProjectEntity getEntry() {
        return entry;
    }

    public State getState() {
        return state;
    }

    /**
     * Archived entries come from the archive files, every other one from the database.
     */
    public Source getSource() {
        return state == State.Archived ? Source.Archive : Source.Database;
    }
}
