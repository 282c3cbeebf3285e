/*
 * Declares the database access for boreholes and their sensor tracks. Only the annotated methods
 * state their Room operation here: bulk insert, update and delete of borehole rows, deletion by an
 * id list, and the query for one borehole's tracks. getBoreholes pairs a field's borehole rows
 * with their tracks as BoreholeContainer objects.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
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

    BoreholeEntity getBorehole(long id);

    List<BoreholeEntity> getBoreholeEntities(long fieldId);

    List<BoreholeEntity> getEmptyBoreholes(long fieldId);

    LiveData<List<BoreholeEntity>> getBoreholeEntitiesLive(long fieldId);

    Date getFieldDate(long fieldId);

    /**
     * Room returns the new row ids in the order of the given list.
     */
    @Insert
    List<Long> insertAll(List<BoreholeEntity> boreholes);

    @Update
    int updateAll(List<BoreholeEntity> boreholes);

    @Delete
    int delete(BoreholeEntity borehole);

    /**
     * Returns the number of rows removed. An empty array matches no row and returns 0.
     */
    @Query("DELETE FROM boreholes WHERE id IN (:ids)")
    int deleteByIds(long[] ids);

    /**
     * Tracks are matched only by boreholeId and the query has no ORDER BY, so their order is
     * whatever SQLite returns.
     */
    @Query("SELECT * FROM borehole_sensor_tracks WHERE boreholeId = :boreholeId")
    List<SensorTrackEntity> getSensorTracks(long boreholeId);

    /** The field's boreholes, each with its sensor tracks. */
    List<BoreholeContainer> getBoreholes(long fieldId);

    // needed by RawDataBoreholeProcessingWorker
    /** Writes the sensor track's values back to its row. */
    int updateSensorTrack(SensorTrackEntity sensorTrack);
}
