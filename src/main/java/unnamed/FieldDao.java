package unnamed;

import androidx.lifecycle.LiveData;
import java.util.Date;
import java.util.List;

/**
 * Fields of the projects with their change times and their borehole and surface settings (`fields`, `fieldsmod`, `borehole_field_info`, `surface_field_info`).
 */
public interface FieldDao {
    long insert(FieldEntity field);

    long insertField(FieldEntity field);

    void insertUpdate(FieldUpdateEvent update);

    long insertFieldInfo(BoreholeFieldInfoEntity fieldInfo);

    long insertContour(ContourEntity contour);

    int delete(FieldEntity field);

    int update(FieldEntity field);

    void updateField(FieldEntity field);

    int update(BoreholeFieldInfoEntity fieldInfo);

    int updateFieldInfo(ContourEntity fieldInfo);

    FieldEntity getById(long id);

    FieldEntity findById(long id);

    List<FieldEntity> getByProjectId(long projectId);

    LiveData<List<FieldEntity>> getFieldDescrByProjectIdLive(long projectId);

    List<FieldWithChildren> getFieldsByProjectId(long projectId);

    Date getModificationDate(long fieldId);
}
