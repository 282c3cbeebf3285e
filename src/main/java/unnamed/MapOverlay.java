package unnamed;

/**
 * A map overlay imported into a project (`mapOverlays`): its name; the shapes refer to it by id.
 */
public class MapOverlay {
    private long id;

    private final long projectId;

    private final String name;

    public MapOverlay(long projectId, String name) {
        this.projectId = projectId;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }
}
