/*
 * Holds a project row and its modification events exactly as they were passed in; getProject and
 * getProjectEntity return the same row.
 */
package unnamed;

import java.util.List;

/**
 * A project row (`projects`) together with its modification events (`projectsmod`).
 */
public class Project {
    private final ProjectEntity projectEntity;

    /**
     * The list is kept as passed, not copied, so later changes to it show through getEvents.
     */
    private final List<ProjectUpdateEvent> events;

    public Project(ProjectEntity projectEntity, List<ProjectUpdateEvent> events) {
        this.projectEntity = projectEntity;
        this.events = events;
    }

    public ProjectEntity getProjectEntity() {
        return projectEntity;
    }

    public ProjectEntity getProject() {
        return projectEntity;
    }

    public List<ProjectUpdateEvent> getEvents() {
        return events;
    }
}
