package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.Query;
import androidx.room.Transaction;
import java.util.Date;
import java.util.List;
import java.util.Optional;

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

    @Query("SELECT EXISTS(SELECT 1 FROM fields WHERE uuid = :uuid)")
    boolean existsByUuid(String uuid);

    @Transaction
    @Query("SELECT * FROM fields WHERE id = :fieldId")
    FieldWithChildren getFieldWithChildren(long fieldId);

    @Query("SELECT * FROM borehole_field_info WHERE fieldId = :fieldId LIMIT 1")
    Optional<BoreholeFieldInfoEntity> findFieldInfo(long fieldId);

    /** The field with its surface info and its surface tracks, each with its sensor tracks. */
    FieldWithChildren findSurfaceFieldById(long fieldId);

    /** The field with its boreholes, each with its sensor tracks. */
    FieldWithChildren findBoreholeFieldById(long fieldId);

    /** The surface field with this id with its surface info, tracks and contour; null when there is no such field. */
    MeasurementData getMeasurementData(long fieldId);

    /** The carrier systems the field's surface tracks and boreholes were measured with. */
    List<VehicleEntity> getVehicles(long fieldId);
}
