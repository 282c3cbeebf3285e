package unnamed;

/**
 * A screen that shows one project.
 */
public interface ProjectHolder {
    ProjectDescription getProjectDescription();
}
