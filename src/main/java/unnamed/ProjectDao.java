package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Projects (`projects`, `projectsmod`); the queries are those of {@link RouteDao}, under the names the callers use.
 */
public interface ProjectDao extends RouteDao {
    default ProjectEntity getById(long id) {
        return findById(id);
    }

    default ProjectEntity findProjectById(long id) {
        return findById(id);
    }

    default Project getProject(long id) {
        return findSummaryById(id);
    }

    default Project getProjectById(long id) {
        return findSummaryById(id);
    }

    default ProjectEntity findByKey(String name) {
        return findByName(name);
    }

    default List<FieldListEntry> getOverviewDetails(long projectId) {
        return listItemsFor(projectId);
    }

    default LiveData<List<TargetMapFieldData>> getTargetMapFieldDataLive(long projectId) {
        return observeItems(projectId);
    }

    /** Deletes the project row; the number of rows removed. */
    default int delete(ArchiveEntry project) {
        return deleteProject(project);
    }

    /** Rewrites the project row; the number of rows changed. */
    default int update(ArchiveEntry project) {
        return updateProject(project);
    }
}
