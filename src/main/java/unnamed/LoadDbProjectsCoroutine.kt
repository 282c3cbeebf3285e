/*
 * Returns the project overviews that the project manager loads.
 */
package unnamed

suspend fun loadDbProjects(): List<ProbeBundle> = ProjectManager2.loadProjectOverviews()
