/*
 * Data access contract for media entities: insert, update, delete, lookups and counts by id, a
 * LiveData view and change events, plus a project-wide delete built from findAllById and delete.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface RecordDao {

    void insertAll (Collection<MediaEntity> items);

    long insert (MediaEntity entity);

    void update (MediaEntity entity);

    void delete (MediaEntity entity);

    MediaEntity findById (long id);

    List<MediaEntity> findAllById (long id);

    Date getDateById (long id);

    List<MediaItemEntity> findChildrenById (long id);

    int countById (long id);

    LiveData<List<MediaEntity>> observeAllById(long id);

    void applyChange(MediaUpdateEvent change);

    /** Deletes every media item of the project; the number deleted. */
    default int deleteByProjectId(long projectId) {
        // Rows are deleted one call at a time with no transaction here, so a failure partway
        // through leaves the earlier rows deleted.
        List<MediaEntity> items = findAllById(projectId);
        for (MediaEntity item : items) {
            delete(item);
        }
        return items.size();
    }
}
