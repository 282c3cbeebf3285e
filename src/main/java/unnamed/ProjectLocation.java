package unnamed;

/**
 * The navigation sub-state of a project screen: the project and the page of it that is shown
 * (null when the screen is none of the pages).
 */
public final class ProjectLocation extends NavSubState {

    public enum Page { OVERVIEW, TARGETS, MEDIA }

    public final ProjectDescription project;
    public final Page page;

    public ProjectLocation(ProjectDescription project, Page page) {
        this.project = project;
        this.page = page;
    }

    public ProjectDescription getProject() {
        return project;
    }

    /** -1 when no project is known. */
    public long getProjectId() {
        return project != null ? project.getId() : -1L;
    }

    public Page getPage() {
        return page;
    }

    @Override
    public String toString() {
        return "ProjectLocation " + getProjectId() + " " + page;
    }
}
