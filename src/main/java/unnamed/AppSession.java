package unnamed;

/**
 * Holds the project the user is working in for the running session.
 */
public final class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    private ProjectDescription currentProject;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public ProjectDescription getCurrentProject() {
        return currentProject;
    }

    public void setCurrentProject(ProjectDescription currentProject) {
        this.currentProject = currentProject;
    }
}
