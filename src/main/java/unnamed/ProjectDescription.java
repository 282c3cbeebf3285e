/*
 * An immutable, serializable value that names one project by id, name and uuid. It can be built
 * empty, from the three values, as a copy of another description, or from a stored ProjectEntity.
 * Two descriptions are equal when all three values match.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

/**
 * Names a project for screens and workers: its id, its name and its UUID (which the work tags carry).
 */
public class ProjectDescription implements Serializable {
    private final long id;
    private final String name;
    private final String uuid;

    /**
     * The empty description has id 0 and no name or uuid.
     */
    public ProjectDescription() {
        this(0L, null, null);
    }

    public ProjectDescription(long id, String name, String uuid) {
        this.id = id;
        this.name = name;
        this.uuid = uuid;
    }

    public ProjectDescription(ProjectDescription other) {
        this(other.id, other.name, other.uuid);
    }

    public long getId() { return id; }
    public long id() { return id; }
    public long getProjectId() { return id; }
    public String getName() { return name; }
    public String getProjectName() { return name; }
    public String getUuid() { return uuid; }
    public String getProjectUuid() { return uuid; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProjectDescription)) return false;
        ProjectDescription that = (ProjectDescription) o;
        // Objects.equals treats two nulls as equal, so two empty descriptions are equal.
        return id == that.id && Objects.equals(name, that.name) && Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, uuid);
    }

    @Override
    public String toString() {
        // Anything that prints the description shows only its name; a description without a name
        // gives null.
        return name;
    }

    // needed by MeterMapFragment, TargetListFragment, TargetPickerFragment: a stored project
    public ProjectDescription(ProjectEntity project) {
        this(project.getId(), project.getName(), project.getUuid());
    }
}
