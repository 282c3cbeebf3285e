package unnamed;

/** Indicates that the object provides an {@link ProjectDescription}: a {@link ProjectHolder}, as the activity calls it. */
public interface ModelProvider extends ProjectHolder {
  /**
   * Returns the project description provided by this object.
   */
  ProjectDescription getProjectDescription();
}
