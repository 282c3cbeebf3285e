/*
 * Data-access interface for projects. It looks them up by id, name or uuid, answers whether names,
 * uuids or any projects exist, and inserts, updates or deletes archive entries. It also returns
 * the date stored for an archive, saves update events and exposes a project's map field data as
 * LiveData.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import java.util.Date;
import java.util.List;

public interface RouteDao {
	List<ProjectEntity> getAll();

	int deleteProject(ArchiveEntry item);

	int updateProject(ArchiveEntry item);

	long insert(ArchiveEntry item);

	Date dateOf(long archive);

	void save(ProjectUpdateEvent event);

	ProjectEntity findById(long id);

    Project findSummaryById(long id);

	List<FieldListEntry> listItemsFor(long id);

	LiveData<List<TargetMapFieldData>> observeItems(long id);

	boolean isNameTaken(String label);

	boolean containsUuid(String uuid);

	ProjectEntity findByName(String label);

	ProjectEntity findByUuid(String uuid);

	boolean hasProjects();

	public abstract int deleteById(Long id);
}
