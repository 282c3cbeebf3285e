package unnamed;

import java.io.Serializable;
import java.util.Objects;

/**
 * Names a project for screens and workers: its id, its name and its description (for a project its UUID,
 * which the work tags carry).
 */
public class ProjectDescription implements Serializable {
    private final long id;
    private final String name;
    private final String description;

    public ProjectDescription() {
        this(0L, null, null);
    }

    public ProjectDescription(long id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public ProjectDescription(ProjectDescription other) {
        this(other.id, other.name, other.description);
    }

    public long getId() { return id; }
    public long id() { return id; }
    public long getProjectId() { return id; }
    public String getName() { return name; }
    public String getProjectName() { return name; }
    public String getDescription() { return description; }
    public String getUuid() { return description; }
    public String getProjectUuid() { return description; }
    public String getAuthor() { return description; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProjectDescription)) return false;
        ProjectDescription that = (ProjectDescription) o;
        return id == that.id && Objects.equals(name, that.name) && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, description);
    }

    @Override
    public String toString() {
        return name;
    }

    // needed by MeterMapFragment, TargetListFragment, TargetPickerFragment: the description of a stored project (its UUID)
    public ProjectDescription(ProjectEntity project) {
        this(project.getId(), project.getName(), project.getUuid());
    }
}
