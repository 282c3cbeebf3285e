package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * Single entry point for borehole operations. Every call except the early exits below runs as a
 * task on the shared executor. The result arrives through the callback, tagged with the AppContext
 * id given to the task.
 */
public class BoreholeRepository extends FieldService {

    public static final BoreholeRepository INSTANCE = new BoreholeRepository();

    public static BoreholeRepository getInstance() {
        return INSTANCE;
    }

    /**
     * An unopenable uri makes the callback receive null synchronously, on the calling thread,
     * instead of a response object. Callers must handle null. The opened stream is handed to the
     * task and is not closed here.
     */
    public void importBoreholePlan(final Context context, long fieldId, Uri uri, ResultCallback callback) {
        InputStream is;
        try {
            is = context.getContentResolver().openInputStream((uri));
        } catch (FileNotFoundException ex) {
            AppLog.logException(ex);
            callback.onResult(null);
            return;
        }
        new BoreholeImportTask(AppContext.BOREHOLEPLAN_IMPORT, fieldId, is, callback).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void getBorehole(long boreholeId, Float depth, ResultCallback callback) {
        new BoreholeGetTask(AppContext.BOREHOLE_GET, callback, boreholeId, depth).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void createBoreholes(List<RankedMeasurement> plannedBoreholes, BoreholeFieldInfoEntity boreholeFieldInfo, ImportStatus importStatus, ResultCallback callback) {
        new DataLoadTask(AppContext.BOREHOLES_CREATE, callback, plannedBoreholes, boreholeFieldInfo, importStatus).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void processBorehole(final FieldEntity field, BoreholeFieldInfoEntity boreholeField, final BoreholeContainer boreholeContainer,
                                Integer fieldGridIndex, MeasurementData2 measurementData, boolean allowEmpty, final ResultCallback finishCallback) {
        new ProcessBoreholeTask(AppContext.BOREHOLE_PROCESS, finishCallback, field, boreholeField, boreholeContainer, fieldGridIndex, measurementData, allowEmpty).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    /**
     * Same id as deleteBorehole. Only the trailing true, which deletes the data too, tells the two
     * apart, so the callback cannot distinguish them by id.
     */
    public void deleteBoreholeWithData(ArchiveEntry archiveEntry, FieldEntity field, BoreholeEntity borehole, ResultCallback callback) {
        new SyncTask(AppContext.BOREHOLE_DELETE, callback, archiveEntry, field, borehole, true).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void insertBorehole(RankedMeasurement rankedMeasurement,
                               int sensorId,
                               BoreholeFieldInfoEntity boreholeInfo, final ResultCallback finishCallback) {
        // Shares the task class with insertNonPersistedBorehole but uses a different id and
        // constructor.
        new CreateMediaTask(AppContext.BOREHOLE_INSERT, finishCallback, rankedMeasurement, sensorId, boreholeInfo).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void insertNonPersistedBorehole(BoreholeEntity borehole, ResultCallback finishCallback) {
        new CreateMediaTask(AppContext.BOREHOLE_INSERT_NON_PERSISTED, finishCallback, borehole).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    /**
     * An unchanged number is accepted without a database query. The callback then runs
     * synchronously with the number, while every other result arrives later from the task.
     */
    public void checkBoreholeNumber(final BoreholeEntity borehole, final int newBoreholeNumber, ResultCallback callback) {
        int oldBoreholeNumber = borehole.getNumber();
        if (oldBoreholeNumber == newBoreholeNumber) {
            // same number means check is positive
            callback.onResult(new DbResponse<>(AppContext.BOREHOLE_CHECK_NUMBER, newBoreholeNumber));
            return;
        }
        new CheckNumberTask(AppContext.BOREHOLE_CHECK_NUMBER, borehole.getFieldId(), newBoreholeNumber, callback).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void updateBoreholeInfo(BoreholeFieldInfoEntity boreholeFieldInfo, ResultCallback callback) {
        new BoreholeInfoUpdateTask(AppContext.FIELD_UPDATE_BOREHOLE_INFO, callback, boreholeFieldInfo).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void updateBoreholes(List<BoreholeEntity> boreholes, ResultCallback callback) {
        new ItemCountTask(AppContext.BOREHOLES_UPDATE, callback, boreholes).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void updateBorehole(BoreholeEntity borehole, ResultCallback callback) {
        new BoreholeUpdateTask(AppContext.BOREHOLE_UPDATE, callback, borehole).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void createMeasurement(BoreholeEntity borehole,
                                  BoreholeFieldInfoEntity boreholeInfo,
                                  Vehicle data,
                                  Integer rank,
                                  ResultCallback createCallback) {
        new BhMeasurementTask(AppContext.BOREHOLE_CREATE_MEASUREMENT, createCallback, borehole, boreholeInfo, data, rank).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void undoFieldGridInsert(BoreholeCreationData undoData, final ResultCallback callback) {
        new ValidationTask(AppContext.FIELD_GRID_ITEMS_UNDO_INSERT, callback, undoData).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void deleteSensorTrack(BoreholeEntity borehole, SensorTrackEntity sensorTrackEntity, ResultCallback callback) {
        new SensorTrackDeleteTask(AppContext.BOREHOLE_SENSORTRACK_DELETE, callback, borehole, sensorTrackEntity).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    /**
     * Same id as deleteBoreholeWithData. The trailing false keeps the borehole's data.
     */
    public void deleteBorehole(ArchiveEntry archiveEntry, FieldEntity field, BoreholeEntity borehole, ResultCallback callback) {
        new SyncTask(AppContext.BOREHOLE_DELETE, callback, archiveEntry, field, borehole, false).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }


    public void insertFieldGridItems(List<RankedMeasurement> rankedMeasurements, List<Integer> fieldGridIds, FieldData boreholeGrid, final ResultCallback callback) {
        // The task takes the grid before the id list, which is the reverse of this method's
        // parameter order.
        new FieldGridItemsInsertTask(AppContext.FIELD_GRID_ITEMS_INSERT, callback, rankedMeasurements, boreholeGrid, fieldGridIds).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void replaceFieldGridPlan(List<RankedMeasurement> rankedMeasurements, BoreholeFieldInfoEntity boreholeInfo, final ResultCallback callback) {
        new RecordsSaveTask(AppContext.FIELD_GRID_PLAN_REPLACE, callback, rankedMeasurements, boreholeInfo).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }
}
