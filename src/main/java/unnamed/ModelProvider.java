package unnamed;

/** Indicates that the object provides an {@link ProjectDescription}. */
public interface ModelProvider {
  /**
   * Returns the project description provided by this object.
   */
  ProjectDescription getProjectDescription();
}
