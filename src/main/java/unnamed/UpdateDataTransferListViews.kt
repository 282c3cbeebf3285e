/*
 * Puts the given projects into the fragment's entries and adapter, shows either the list or the
 * empty view, and clears the pending job id.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.yield

suspend fun updateDataTransferListViews(
    fragment: DataTransferFragment,
    projects: List<ProjectInfo>
) {
    // Yields first, so a cancelled coroutine stops before it touches any views.
    yield()

    val viewVisibility = if (projects.isEmpty()) View.GONE else View.VISIBLE
    val noProjectsVisibility = if (projects.isEmpty()) View.VISIBLE else View.GONE
    val recyclerViewProjects = fragment.recyclerView
    val emptyView = fragment.emptyView
    recyclerViewProjects.visibility = viewVisibility
    emptyView.visibility = noProjectsVisibility
    fragment.archiveEntries.clear()
    fragment.archiveEntries.addAll(projects)
    fragment.dataTransferAdapter.setData(projects)

    fragment.pendingJobId = null
}
