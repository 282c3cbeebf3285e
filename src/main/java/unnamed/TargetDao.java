/*
 * Declares the queries and writes for targets and their change rows, selected by project, by field
 * uuid and sensor type, or by id. Methods returning LiveData hand their results to observers, the
 * others return directly to their caller, and the collection methods insert or delete a whole
 * batch in one call.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Targets of a project and their change times (`targets`, `targetsmod`).
 */
public interface TargetDao {
    LiveData<List<Target2>> observeByProjectId(long projectId);

    List<Target2> getTargetsByProjectId(long projectId);

    Date getTimeByEntityId(long targetId);

    long getNextIdNumber(long projectId);

    boolean existsIdNumber(long projectId, int idNumber);

    long insertTarget(Target2 target);

    void updateTarget(Target2 target);

    void insertAll(Collection<Target2> targets);

    void insertTargetMod(DatedLong targetsmod);

    int deleteByProjectId(long projectId);

    List<TargetWithLastModified> getTargetsWithMods(long projectId);

    List<ModificationTarget> getTargetGroups(long projectId);

    LiveData<List<Target2>> observeByFieldUuidAndSensorType(String fieldUuid, SensorType sensorType);

    LiveData<TargetWithLastModified> observeById(Long id);

    LiveData<List<Target2>> observeByProjectAndFieldUuid(long projectId, String fieldUuid);

    void deleteAll(Collection<Target2> targets);
}
