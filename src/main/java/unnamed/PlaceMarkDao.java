package unnamed;

import androidx.lifecycle.LiveData;
import java.util.List;

/**
 * Placemarks of a project and their change times (`placemarks`, `placemarksmod`).
 */
public interface PlaceMarkDao {
    long insert(PlaceMark placeMark);

    List<PlacemarkRelation> findByProjectId(long projectId);

    void insertMod(PlaceMarkUpdateEvent modEvent);

    LiveData<List<PlaceMark>> observeByProjectId(long projectId);
}
