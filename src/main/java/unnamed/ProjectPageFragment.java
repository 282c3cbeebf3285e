package unnamed;

/**
 * A screen that shows one page of a project.
 */
public interface ProjectPageFragment {
    ProjectDescription getProjectDescription();

    ProjectLocation.Page getPage();
}
