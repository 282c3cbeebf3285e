package unnamed;

import androidx.lifecycle.LiveData;

import java.util.Date;
import java.util.List;

public interface RouteDao {
	List<ArchiveEntry> getAll();

	int countItems(ArchiveEntry item);

	int countByItem(ArchiveEntry item);

	long insert(ArchiveEntry item);

	Date dateOf(long archive);

	void save(ProjectUpdateEvent event);

	ArchiveEntry findById(long id);

    Project findSummaryById(long id);

	List<FieldListEntry> listItemsFor(long id);

	LiveData<List<TargetMapFieldData>> observeItems(long id);

	boolean isNameTaken(String label);

	boolean containsName(String label);

	ArchiveEntry findByName(String label);

	ArchiveEntry findByLabel(String label);

	boolean isEmpty();

	/**
	 * Takes a boxed Long, so unlike findById a null can be passed here.
	 */
	public abstract int deleteById(Long id);
}
