package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.Query;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Boreholes of the borehole fields and their sensor tracks (`boreholes`, `boreholesmod`, `borehole_sensor_tracks`).
 */
public interface BoreholeDao {
    long insert(BoreholeEntity borehole);

    long insertSensorTrack(SensorTrackEntity sensorTrack);

    int update(BoreholeEntity borehole);

    void insertUpdateEvent(BoreholeModEntity event);

    void updateBorehole(BoreholeEntity borehole);

    int deleteSensorTrack(SensorTrackEntity sensorTrack);

    int deleteTracks(Collection<SensorTrackEntity> sensorTracks);

    int deleteBoreholesByFieldId(long fieldId);

    @Query("DELETE FROM boreholes WHERE id IN (:ids)")
    void deleteByIds(long[] ids);

    BoreholeEntity getBorehole(long id);

    List<BoreholeEntity> getBoreholeEntities(long fieldId);

    List<BoreholeEntity> getEmptyBoreholes(long fieldId);

    LiveData<List<BoreholeEntity>> getBoreholeEntitiesLive(long fieldId);

    Date getFieldDate(long fieldId);
}
