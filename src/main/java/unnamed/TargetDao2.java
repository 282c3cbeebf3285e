/*
 * Reads and writes rows of the targets table and their timestamped rows in targetsmod through the
 * Room library, as the TargetDao implementation. Reads map a cursor row column by column into a
 * Target2 and rebuild the embedded Coordinate, GeoPosition and VersionNumber from their column
 * groups. Writes go through adapters and shared statements built once in the constructor. Queries
 * that pair targets with modifications gather target ids into a LongSparseArray, let loadMods fill
 * one list per id in batches, then wrap each target with its list. LiveData variants give the
 * invalidation tracker a Callable that reruns whenever a watched table changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access object for targets.
 */
public final class TargetDao2 implements TargetDao {

    /**
     * Returns a LiveData of the project's targets that is recomputed whenever the targets table is
     * invalidated. The query is bound here once, and every rerun of call() reuses that same bound
     * statement, so it is released only when the Callable itself is finalized.
     */
    @Override
    public LiveData<List<Target2>> observeByProjectId(final long projectId) {
        // One placeholder. IS acts like plain equality here, because a primitive long can never
        // bind NULL.
        final RoomSQLiteQuery sq = RoomSQLiteQuery.acquire("SELECT * FROM targets WHERE projectId IS ?", 1);
        // The binding is done before the LiveData exists, so every later recomputation queries the
        // same projectId; observing another project needs a new call.
        sq.bindLong(1, projectId);
        // The table array tells the tracker which tables to watch for invalidation. The true flag
        // asks it to compute on the database's transaction executor, which fits the explicit
        // transaction opened inside call().
        return database.getInvalidationTracker().createLiveData(new String[]{"targets"}, true, new Callable<List<Target2>>() {
            @Override public List<Target2> call() {
                // The read runs inside a transaction so the cursor sees one consistent state.
                // setTransactionSuccessful is reached only after the whole list is built, so an
                // exception while mapping a row leaves the transaction unmarked and it ends
                // without commit.
                database.beginTransaction();
                try {
                    // false means the cursor is not copied into memory, which is enough because
                    // the rows are walked once, front to back. null passes no cancellation signal.
                    Cursor cursor = DBUtil.query(database, sq, false, null);
                    try {
                        // Column positions are resolved by name once per query rather than once
                        // per row. The OrThrow variant throws if the result lacks a column, so
                        // renaming a column in the table without changing these strings fails at
                        // the first read instead of reading the wrong slot.
                        final int iid = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int iprojectId = CursorUtil.getColumnIndexOrThrow(cursor, "projectId");
                        final int iname = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        final int iuuid = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                        final int isensorName = CursorUtil.getColumnIndexOrThrow(cursor, "sensorName");
                        final int isensorType = CursorUtil.getColumnIndexOrThrow(cursor, "sensorType");
                        final int istatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                        final int iphi = CursorUtil.getColumnIndexOrThrow(cursor, "phi");
                        final int itheta = CursorUtil.getColumnIndexOrThrow(cursor, "theta");
                        final int idepth = CursorUtil.getColumnIndexOrThrow(cursor, "depth");
                        final int ievaluationDepthTop = CursorUtil.getColumnIndexOrThrow(cursor, "evaluationDepthTop");
                        final int ievaluationDepthBottom = CursorUtil.getColumnIndexOrThrow(cursor, "evaluationDepthBottom");
                        final int iextremumMag = CursorUtil.getColumnIndexOrThrow(cursor, "extremumMag");
                        final int iextremumMd = CursorUtil.getColumnIndexOrThrow(cursor, "extremumMd");
                        final int imagneticMoment = CursorUtil.getColumnIndexOrThrow(cursor, "magneticMoment");
                        final int ifieldName = CursorUtil.getColumnIndexOrThrow(cursor, "fieldName");
                        final int ifieldUuid = CursorUtil.getColumnIndexOrThrow(cursor, "fieldUUID");
                        final int iremark = CursorUtil.getColumnIndexOrThrow(cursor, "remark");
                        final int ifilterName = CursorUtil.getColumnIndexOrThrow(cursor, "filter_name");
                        final int iautomatic = CursorUtil.getColumnIndexOrThrow(cursor, "automatic");
                        final int icompensation = CursorUtil.getColumnIndexOrThrow(cursor, "compensation");
                        final int ilsq = CursorUtil.getColumnIndexOrThrow(cursor, "lsq");
                        final int ievalBoundsX1 = CursorUtil.getColumnIndexOrThrow(cursor, "eval_bounds_x1");
                        final int ievalBoundsX2 = CursorUtil.getColumnIndexOrThrow(cursor, "eval_bounds_x2");
                        final int ievalBoundsY1 = CursorUtil.getColumnIndexOrThrow(cursor, "eval_bounds_y1");
                        final int ievalBoundsY2 = CursorUtil.getColumnIndexOrThrow(cursor, "eval_bounds_y2");
                        final int idepthConfirmed = CursorUtil.getColumnIndexOrThrow(cursor, "depth_confirmed");
                        final int iquantityConfirmed = CursorUtil.getColumnIndexOrThrow(cursor, "quantity_confirmed");
                        final int icostsConfirmed = CursorUtil.getColumnIndexOrThrow(cursor, "costs_confirmed");
                        final int itypeConfirmed = CursorUtil.getColumnIndexOrThrow(cursor, "type_confirmed");
                        final int iadditionalJsonData = CursorUtil.getColumnIndexOrThrow(cursor, "additionalJsonData");
                        final int imeterX = CursorUtil.getColumnIndexOrThrow(cursor, "meterX");
                        final int imeterY = CursorUtil.getColumnIndexOrThrow(cursor, "meterY");
                        final int imeterZ = CursorUtil.getColumnIndexOrThrow(cursor, "meterZ");
                        final int ilatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                        final int ilongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                        final int iheightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(cursor, "heightAbvEllipsoid");
                        final int iidNumber = CursorUtil.getColumnIndexOrThrow(cursor, "id_number");
                        final int iidSuffix = CursorUtil.getColumnIndexOrThrow(cursor, "id_suffix");
                        // Presizing to getCount avoids regrowth while rows are added. A project
                        // with no targets yields an empty list, never null, so observers always
                        // receive a list.
                        final List<Target2> _result = new ArrayList<Target2>(cursor.getCount());
                        // The cursor starts before the first row, so moveToNext visits each row
                        // once and the loop ends when it returns false.
                        while (cursor.moveToNext()) {
                            final Coordinate _tmpCoordinate;
                            // A Coordinate is built unless all three meter columns are NULL, so a
                            // row stored from a null position reads back as null. If only some of
                            // the three are NULL the object is still built, and the NULL parts are
                            // read through getFloat. Example: meterX 1.5 with meterY and meterZ
                            // NULL gives a Coordinate, not null.
                            if (!(cursor.isNull(imeterX) && cursor.isNull(imeterY) && cursor.isNull(imeterZ))) {
                                final float _tmpMeterX;
                                _tmpMeterX = cursor.getFloat(imeterX);
                                final float _tmpMeterY;
                                _tmpMeterY = cursor.getFloat(imeterY);
                                final float _tmpMeterZ;
                                _tmpMeterZ = cursor.getFloat(imeterZ);
                                // Values are read as float, so the Coordinate holds single
                                // precision even though the insert adapter stores them with
                                // bindDouble.
                                _tmpCoordinate = new Coordinate(_tmpMeterX,_tmpMeterY,_tmpMeterZ);
                            }  else  {
                                _tmpCoordinate = null;
                            }
                            final GeoPosition _tmpGeoPosition;
                            // The geographic position follows the same all-or-nothing rule:
                            // latitude, longitude and heightAbvEllipsoid all NULL yield null, and
                            // any one present yields a GeoPosition built from three doubles.
                            if (!(cursor.isNull(ilatitude) && cursor.isNull(ilongitude) && cursor.isNull(iheightAbvEllipsoid))) {
                                final double _tmpLatitude;
                                _tmpLatitude = cursor.getDouble(ilatitude);
                                final double _tmpLongitude;
                                _tmpLongitude = cursor.getDouble(ilongitude);
                                final double _tmpHeightAbvEllipsoid;
                                _tmpHeightAbvEllipsoid = cursor.getDouble(iheightAbvEllipsoid);
                                _tmpGeoPosition = new GeoPosition(_tmpLatitude,_tmpLongitude,_tmpHeightAbvEllipsoid);
                            }  else  {
                                _tmpGeoPosition = null;
                            }
                            final VersionNumber _tmpIdNumber;
                            // The label is null only when both id_number and id_suffix are NULL. A
                            // row with id_number 7 and a NULL suffix gives VersionNumber(7, null).
                            // A suffix-only row still builds one, with its number read from a NULL
                            // column by getInt.
                            if (!(cursor.isNull(iidNumber) && cursor.isNull(iidSuffix))) {
                                final int _tmpNumber;
                                _tmpNumber = cursor.getInt(iidNumber);
                                final String _tmpSuffix;
                                // The suffix keeps its own null check because a number without a
                                // suffix is a valid label.
                                if (cursor.isNull(iidSuffix)) {
                                    _tmpSuffix = null;
                                } else {
                                    _tmpSuffix = cursor.getString(iidSuffix);
                                }
                                _tmpIdNumber = new VersionNumber(_tmpNumber,_tmpSuffix);
                            }  else  {
                                _tmpIdNumber = null;
                            }
                            final long _tmpProjectId;
                            // projectId is read without a null check because the Target2
                            // constructor takes it as a primitive long.
                            _tmpProjectId = cursor.getLong(iprojectId);
                            final Target2 _item;
                            final String _tmpName;
                            if (cursor.isNull(iname)) {
                                _tmpName = null;
                            } else {
                                _tmpName = cursor.getString(iname);
                            }
                            final String _tmpUuid;
                            if (cursor.isNull(iuuid)) {
                                _tmpUuid = null;
                            } else {
                                _tmpUuid = cursor.getString(iuuid);
                            }
                            final TargetState _tmpStatus;
                            final Integer _tmp;
                            // status goes through an Integer so that OptionalIntConverter receives
                            // null for a NULL column, rather than whatever getInt would return for
                            // NULL. The converter decides which TargetState, if any, a null maps
                            // to.
                            if (cursor.isNull(istatus)) {
                                _tmp = null;
                            } else {
                                _tmp = cursor.getInt(istatus);
                            }
                            // OptionalIntConverter is the reverse of the toInteger call the
                            // adapters use at bind position 7, so a status written there reads
                            // back here.
                            _tmpStatus = OptionalIntConverter.fromInteger(_tmp);
                            final String _tmpFieldUuid;
                            if (cursor.isNull(ifieldUuid)) {
                                _tmpFieldUuid = null;
                            } else {
                                _tmpFieldUuid = cursor.getString(ifieldUuid);
                            }
                            // Only the eight constructor arguments are passed here. The remaining
                            // columns, including the primary key, are applied afterwards through
                            // setters on the new object.
                            _item = new Target2(_tmpProjectId,_tmpName,_tmpIdNumber,_tmpUuid,_tmpCoordinate,_tmpGeoPosition,_tmpStatus,_tmpFieldUuid);
                            final long _tmpId;
                            // The id is read after construction and set explicitly, since the
                            // constructor takes none. Without this each mapped target would keep
                            // whatever id Target2 starts with, and a later updateTarget on it
                            // would address the wrong row.
                            _tmpId = cursor.getLong(iid);
                            _item.setId(_tmpId);
                            final String _tmpSensorName;
                            if (cursor.isNull(isensorName)) {
                                _tmpSensorName = null;
                            } else {
                                _tmpSensorName = cursor.getString(isensorName);
                            }
                            _item.setSensorName(_tmpSensorName);
                            final SensorType _tmpSensorType;
                            // sensorType has no NULL branch: the raw int goes straight into
                            // Converters.toSensorType, which has to accept each value the adapters
                            // store through fromSensorType.
                            _tmpSensorType = Converters.toSensorType(cursor.getInt(isensorType));
                            _item.setSensorType(_tmpSensorType);
                            final float _tmpPhi;
                            // phi, theta, depth and the two evaluation depths are read as float,
                            // so a stored double is narrowed. For example a stored 0.1 comes back
                            // as 0.1f, which is not exactly the double 0.1.
                            _tmpPhi = cursor.getFloat(iphi);
                            _item.setPhi(_tmpPhi);
                            final float _tmpTheta;
                            _tmpTheta = cursor.getFloat(itheta);
                            _item.setTheta(_tmpTheta);
                            final float _tmpDepth;
                            _tmpDepth = cursor.getFloat(idepth);
                            _item.setDepth(_tmpDepth);
                            final float _tmpEvaluationDepthTop;
                            _tmpEvaluationDepthTop = cursor.getFloat(ievaluationDepthTop);
                            _item.setEvaluationDepthTop(_tmpEvaluationDepthTop);
                            final float _tmpEvaluationDepthBottom;
                            _tmpEvaluationDepthBottom = cursor.getFloat(ievaluationDepthBottom);
                            _item.setEvaluationDepthBottom(_tmpEvaluationDepthBottom);
                            final double _tmpExtremumMag;
                            // The extremum and moment columns are read at full double precision,
                            // unlike the float group above.
                            _tmpExtremumMag = cursor.getDouble(iextremumMag);
                            _item.setExtremumMag(_tmpExtremumMag);
                            final double _tmpExtremumMd;
                            _tmpExtremumMd = cursor.getDouble(iextremumMd);
                            _item.setExtremumMd(_tmpExtremumMd);
                            final double _tmpMagneticMoment;
                            _tmpMagneticMoment = cursor.getDouble(imagneticMoment);
                            _item.setMagneticMoment(_tmpMagneticMoment);
                            final String _tmpFieldName;
                            if (cursor.isNull(ifieldName)) {
                                _tmpFieldName = null;
                            } else {
                                _tmpFieldName = cursor.getString(ifieldName);
                            }
                            _item.setFieldName(_tmpFieldName);
                            final String _tmpRemark;
                            if (cursor.isNull(iremark)) {
                                _tmpRemark = null;
                            } else {
                                _tmpRemark = cursor.getString(iremark);
                            }
                            _item.setRemark(_tmpRemark);
                            final String _tmpFilterName;
                            if (cursor.isNull(ifilterName)) {
                                _tmpFilterName = null;
                            } else {
                                _tmpFilterName = cursor.getString(ifilterName);
                            }
                            _item.setFilterName(_tmpFilterName);
                            final Boolean _tmpAutomatic;
                            final Integer _tmp_1;
                            // automatic is a three-state flag. NULL stays null, and any non-zero
                            // integer becomes true: a stored 1 reads true, 0 reads false, and a
                            // stored 2 would also read true.
                            if (cursor.isNull(iautomatic)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = cursor.getInt(iautomatic);
                            }
                            if (_tmp_1 == null) {
                                _tmpAutomatic = null;
                            } else {
                                _tmpAutomatic = _tmp_1 != 0;
                            }
                            _item.setAutomatic(_tmpAutomatic);
                            final double _tmpCompensation;
                            // The compensation, lsq, evaluation bounds and confirmed quantities
                            // are read as plain doubles with no null branch, so a NULL in one of
                            // these columns reaches the setter through getDouble.
                            _tmpCompensation = cursor.getDouble(icompensation);
                            _item.setCompensation(_tmpCompensation);
                            final double _tmpLsq;
                            _tmpLsq = cursor.getDouble(ilsq);
                            _item.setLsq(_tmpLsq);
                            final double _tmpEvalBoundsX1;
                            _tmpEvalBoundsX1 = cursor.getDouble(ievalBoundsX1);
                            _item.setEvalBoundsX1(_tmpEvalBoundsX1);
                            final double _tmpEvalBoundsX2;
                            _tmpEvalBoundsX2 = cursor.getDouble(ievalBoundsX2);
                            _item.setEvalBoundsX2(_tmpEvalBoundsX2);
                            final double _tmpEvalBoundsY1;
                            _tmpEvalBoundsY1 = cursor.getDouble(ievalBoundsY1);
                            _item.setEvalBoundsY1(_tmpEvalBoundsY1);
                            final double _tmpEvalBoundsY2;
                            _tmpEvalBoundsY2 = cursor.getDouble(ievalBoundsY2);
                            _item.setEvalBoundsY2(_tmpEvalBoundsY2);
                            final double _tmpDepthConfirmed;
                            _tmpDepthConfirmed = cursor.getDouble(idepthConfirmed);
                            _item.setDepthConfirmed(_tmpDepthConfirmed);
                            final double _tmpQuantityConfirmed;
                            _tmpQuantityConfirmed = cursor.getDouble(iquantityConfirmed);
                            _item.setQuantityConfirmed(_tmpQuantityConfirmed);
                            final double _tmpCostsConfirmed;
                            _tmpCostsConfirmed = cursor.getDouble(icostsConfirmed);
                            _item.setCostsConfirmed(_tmpCostsConfirmed);
                            final String _tmpTypeConfirmed;
                            // The confirmed type and the JSON text are nullable strings. The JSON
                            // is kept as raw text here, and nothing in this method parses it.
                            if (cursor.isNull(itypeConfirmed)) {
                                _tmpTypeConfirmed = null;
                            } else {
                                _tmpTypeConfirmed = cursor.getString(itypeConfirmed);
                            }
                            _item.setTypeConfirmed(_tmpTypeConfirmed);
                            final String _tmpAdditionalJsonData;
                            if (cursor.isNull(iadditionalJsonData)) {
                                _tmpAdditionalJsonData = null;
                            } else {
                                _tmpAdditionalJsonData = cursor.getString(iadditionalJsonData);
                            }
                            _item.setAdditionalJsonData(_tmpAdditionalJsonData);
                            _result.add(_item);
                        }
                        // Marking success before returning lets endTransaction in the outer
                        // finally commit. The inner finally closes the cursor first, so the cursor
                        // never outlives the transaction.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        cursor.close();
                    }
                } finally {
                    // This runs even when mapping throws, so a failed recomputation never leaves a
                    // transaction open on the executor thread.
                    database.endTransaction();
                }
            }
            // This runs when the Callable is garbage collected and returns the shared
            // RoomSQLiteQuery to its pool. Releasing it earlier would let another acquire reuse
            // the statement while this LiveData still reruns call() with it.
            @Override public void finalize() {
                sq.release();
            }
        });
    }

    /**
     * Blocking, one-shot form of the project query. It maps rows exactly as the observer does, but
     * runs on the calling thread without a transaction, and it releases the statement in finally
     * because nothing uses the statement after the return.
     */
    @Override
    public List<Target2> getTargetsByProjectId(final long projectId) {
        final String _sql = "SELECT * FROM targets WHERE projectId IS ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, projectId);
        // This check fails fast when the thread is inside a suspending (coroutine) Room
        // transaction, where this blocking query is not allowed to run.
        database.assertNotSuspendingTransaction();
        // A single SELECT needs no explicit transaction to see a consistent result, unlike the
        // relation queries further down that issue several statements.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfSensorName = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorName");
            final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorType");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfPhi = CursorUtil.getColumnIndexOrThrow(_cursor, "phi");
            final int _cursorIndexOfTheta = CursorUtil.getColumnIndexOrThrow(_cursor, "theta");
            final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
            final int _cursorIndexOfEvaluationDepthTop = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthTop");
            final int _cursorIndexOfEvaluationDepthBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthBottom");
            final int _cursorIndexOfExtremumMag = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMag");
            final int _cursorIndexOfExtremumMd = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMd");
            final int _cursorIndexOfMagneticMoment = CursorUtil.getColumnIndexOrThrow(_cursor, "magneticMoment");
            final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldName");
            final int _cursorIndexOfFieldUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldUUID");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_name");
            final int _cursorIndexOfAutomatic = CursorUtil.getColumnIndexOrThrow(_cursor, "automatic");
            final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
            final int _cursorIndexOfLsq = CursorUtil.getColumnIndexOrThrow(_cursor, "lsq");
            final int _cursorIndexOfEvalBoundsX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x1");
            final int _cursorIndexOfEvalBoundsX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x2");
            final int _cursorIndexOfEvalBoundsY1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y1");
            final int _cursorIndexOfEvalBoundsY2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y2");
            final int _cursorIndexOfDepthConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "depth_confirmed");
            final int _cursorIndexOfQuantityConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_confirmed");
            final int _cursorIndexOfCostsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "costs_confirmed");
            final int _cursorIndexOfTypeConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "type_confirmed");
            final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
            final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
            final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
            final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
            final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "id_suffix");
            // The capacity matches the row count, and zero matching rows return an empty list.
            final List<Target2> _result = new ArrayList<Target2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Target2 _item;
                final long _tmpProjectId;
                _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final TargetState _tmpStatus;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfStatus);
                }
                _tmpStatus = OptionalIntConverter.fromInteger(_tmp);
                final String _tmpFieldUuid;
                if (_cursor.isNull(_cursorIndexOfFieldUuid)) {
                    _tmpFieldUuid = null;
                } else {
                    _tmpFieldUuid = _cursor.getString(_cursorIndexOfFieldUuid);
                }
                final Coordinate _tmpCoordinate;
                // This mirrors the insert adapter, which writes three NULLs for a null position,
                // so a target inserted without a position round-trips back to a null Coordinate.
                if (!(_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ))) {
                    final float _tmpMeterX;
                    _tmpMeterX = _cursor.getFloat(_cursorIndexOfMeterX);
                    final float _tmpMeterY;
                    _tmpMeterY = _cursor.getFloat(_cursorIndexOfMeterY);
                    final float _tmpMeterZ;
                    _tmpMeterZ = _cursor.getFloat(_cursorIndexOfMeterZ);
                    _tmpCoordinate = new Coordinate(_tmpMeterX, _tmpMeterY, _tmpMeterZ);
                } else {
                    _tmpCoordinate = null;
                }
                final GeoPosition _tmpGeoPosition;
                if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid))) {
                    final double _tmpLatitude;
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    final double _tmpHeightAbvEllipsoid;
                    _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
                    _tmpGeoPosition = new GeoPosition(_tmpLatitude, _tmpLongitude, _tmpHeightAbvEllipsoid);
                } else {
                    _tmpGeoPosition = null;
                }
                final VersionNumber _tmpIdNumber;
                // The && makes the label null only when both parts are NULL. The adapter writes
                // both as NULL for a null label, so that case round-trips, and a label with a null
                // suffix comes back with the same number and a null suffix.
                if (!(_cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfSuffix))) {
                    final int _tmpNumber;
                    _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                    final String _tmpSuffix;
                    if (_cursor.isNull(_cursorIndexOfSuffix)) {
                        _tmpSuffix = null;
                    } else {
                        _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
                    }
                    _tmpIdNumber = new VersionNumber(_tmpNumber, _tmpSuffix);
                } else {
                    _tmpIdNumber = null;
                }
                // Embedded values are built before the Target2 because the constructor takes them
                // directly. Changing the constructor's parameter order means updating each mapping
                // block in this class the same way.
                _item = new Target2(_tmpProjectId, _tmpName, _tmpIdNumber, _tmpUuid, _tmpCoordinate, _tmpGeoPosition, _tmpStatus, _tmpFieldUuid);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpSensorName;
                if (_cursor.isNull(_cursorIndexOfSensorName)) {
                    _tmpSensorName = null;
                } else {
                    _tmpSensorName = _cursor.getString(_cursorIndexOfSensorName);
                }
                _item.setSensorName(_tmpSensorName);
                final SensorType _tmpSensorType;
                // The same enum conversion is used on write at bind position 6, so reads and
                // writes both go through Converters and stay symmetric.
                _tmpSensorType = Converters.toSensorType(_cursor.getInt(_cursorIndexOfSensorType));
                _item.setSensorType(_tmpSensorType);
                final float _tmpPhi;
                _tmpPhi = _cursor.getFloat(_cursorIndexOfPhi);
                _item.setPhi(_tmpPhi);
                final float _tmpTheta;
                _tmpTheta = _cursor.getFloat(_cursorIndexOfTheta);
                _item.setTheta(_tmpTheta);
                final float _tmpDepth;
                _tmpDepth = _cursor.getFloat(_cursorIndexOfDepth);
                _item.setDepth(_tmpDepth);
                final float _tmpEvaluationDepthTop;
                _tmpEvaluationDepthTop = _cursor.getFloat(_cursorIndexOfEvaluationDepthTop);
                _item.setEvaluationDepthTop(_tmpEvaluationDepthTop);
                final float _tmpEvaluationDepthBottom;
                _tmpEvaluationDepthBottom = _cursor.getFloat(_cursorIndexOfEvaluationDepthBottom);
                _item.setEvaluationDepthBottom(_tmpEvaluationDepthBottom);
                final double _tmpExtremumMag;
                _tmpExtremumMag = _cursor.getDouble(_cursorIndexOfExtremumMag);
                _item.setExtremumMag(_tmpExtremumMag);
                final double _tmpExtremumMd;
                _tmpExtremumMd = _cursor.getDouble(_cursorIndexOfExtremumMd);
                _item.setExtremumMd(_tmpExtremumMd);
                final double _tmpMagneticMoment;
                _tmpMagneticMoment = _cursor.getDouble(_cursorIndexOfMagneticMoment);
                _item.setMagneticMoment(_tmpMagneticMoment);
                final String _tmpFieldName;
                if (_cursor.isNull(_cursorIndexOfFieldName)) {
                    _tmpFieldName = null;
                } else {
                    _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
                }
                _item.setFieldName(_tmpFieldName);
                final String _tmpRemark;
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                }
                _item.setRemark(_tmpRemark);
                final String _tmpFilterName;
                if (_cursor.isNull(_cursorIndexOfFilterName)) {
                    _tmpFilterName = null;
                } else {
                    _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
                }
                _item.setFilterName(_tmpFilterName);
                final Boolean _tmpAutomatic;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfAutomatic)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfAutomatic);
                }
                // The Integer-to-Boolean step keeps NULL distinct from false. Collapsing it to a
                // primitive would make an unset flag read back as false.
                if (_tmp_1 == null) {
                    _tmpAutomatic = null;
                } else {
                    _tmpAutomatic = _tmp_1 != 0;
                }
                _item.setAutomatic(_tmpAutomatic);
                final double _tmpCompensation;
                _tmpCompensation = _cursor.getDouble(_cursorIndexOfCompensation);
                _item.setCompensation(_tmpCompensation);
                final double _tmpLsq;
                _tmpLsq = _cursor.getDouble(_cursorIndexOfLsq);
                _item.setLsq(_tmpLsq);
                final double _tmpEvalBoundsX1;
                _tmpEvalBoundsX1 = _cursor.getDouble(_cursorIndexOfEvalBoundsX1);
                _item.setEvalBoundsX1(_tmpEvalBoundsX1);
                final double _tmpEvalBoundsX2;
                _tmpEvalBoundsX2 = _cursor.getDouble(_cursorIndexOfEvalBoundsX2);
                _item.setEvalBoundsX2(_tmpEvalBoundsX2);
                final double _tmpEvalBoundsY1;
                _tmpEvalBoundsY1 = _cursor.getDouble(_cursorIndexOfEvalBoundsY1);
                _item.setEvalBoundsY1(_tmpEvalBoundsY1);
                final double _tmpEvalBoundsY2;
                _tmpEvalBoundsY2 = _cursor.getDouble(_cursorIndexOfEvalBoundsY2);
                _item.setEvalBoundsY2(_tmpEvalBoundsY2);
                final double _tmpDepthConfirmed;
                _tmpDepthConfirmed = _cursor.getDouble(_cursorIndexOfDepthConfirmed);
                _item.setDepthConfirmed(_tmpDepthConfirmed);
                final double _tmpQuantityConfirmed;
                _tmpQuantityConfirmed = _cursor.getDouble(_cursorIndexOfQuantityConfirmed);
                _item.setQuantityConfirmed(_tmpQuantityConfirmed);
                final double _tmpCostsConfirmed;
                _tmpCostsConfirmed = _cursor.getDouble(_cursorIndexOfCostsConfirmed);
                _item.setCostsConfirmed(_tmpCostsConfirmed);
                final String _tmpTypeConfirmed;
                if (_cursor.isNull(_cursorIndexOfTypeConfirmed)) {
                    _tmpTypeConfirmed = null;
                } else {
                    _tmpTypeConfirmed = _cursor.getString(_cursorIndexOfTypeConfirmed);
                }
                _item.setTypeConfirmed(_tmpTypeConfirmed);
                final String _tmpAdditionalJsonData;
                if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                    _tmpAdditionalJsonData = null;
                } else {
                    _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
                }
                _item.setAdditionalJsonData(_tmpAdditionalJsonData);
                // Rows are added in cursor order. The query has no ORDER BY, so that order is
                // whatever SQLite returns.
                _result.add(_item);
            }
            // The returned list belongs to the caller. The cursor and the statement are released
            // in finally, whether mapping succeeds or throws.
            return _result;
        } finally {
            // The cursor is closed before the statement is released. After release the
            // RoomSQLiteQuery may be handed to another acquire, so it must not be touched again
            // here.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up the time stored in targetsmod for one entity id and returns it as a Date. It
     * returns null when no row matches or when the stored time is NULL.
     */
    @Override
    public Date getTimeByEntityId(final long targetId) {
        // There is no ORDER BY and no LIMIT, so when several targetsmod rows share the entityId,
        // the row read is simply the first one SQLite returns.
        final String _sql = "SELECT time FROM targetsmod WHERE entityId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, targetId);
        database.assertNotSuspendingTransaction();
        // The result stays null unless a row is found, so to the caller a missing entity and a
        // NULL time look the same.
        Date _result = null;
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Only the first row is examined. Any further matching rows are ignored and freed when
            // the cursor closes.
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                // Column 0 is the only selected column. The Long wrapper carries NULL through to
                // the converter instead of reading it as a number.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                // The shared DateConverter turns the stored long back into a Date. The same
                // instance writes this column in the DatedLong insert adapter, so both directions
                // use one encoding.
                _result = __dateConverter.toDate(_tmp);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Proposes the next id_number for a project as the largest existing one plus one. The result
     * is not reserved, so two callers reading it before either inserts get the same number;
     * existsIdNumber can check a candidate.
     */
    @Override
    public long getNextIdNumber(final long projectId) {
        // SQL computes MAX, so for id_numbers 1, 2 and 5 the result is 6, not 4, and gaps are not
        // filled. An aggregate without GROUP BY always yields one row; for a project with no
        // targets, or only NULL id_numbers, that row holds NULL, because NULL + 1 stays NULL.
        final String _sql = "SELECT MAX(id_number) + 1 FROM targets WHERE projectId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, projectId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Because the aggregate row always exists, moveToFirst succeeds, and the 0L fallback
            // is reached only if the cursor comes back empty. A NULL in that row is read through
            // getLong.
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports whether the project already has a target with this id_number. The suffix is not
     * compared, so labels 3 and 3a count as the same number.
     */
    @Override
    public boolean existsIdNumber(final long projectId, final int idNumber) {
        // EXISTS stops at the first match and yields a single 0 or 1, so the cost does not grow
        // with the number of duplicates. Plain = is used here, unlike the IS in the SELECT *
        // queries, though for bound longs both behave alike.
        final String _sql = "SELECT EXISTS(SELECT 1 FROM targets WHERE projectId = ? AND id_number = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, projectId);
        // The int idNumber widens to a long without loss when it is bound.
        _statement.bindLong(2, idNumber);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Any non-zero value counts as true. The false fallback covers only an empty cursor,
            // which EXISTS does not produce.
            return _cursor.moveToFirst() ? _cursor.getInt(0) != 0 : false;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts one target and returns the row id reported by SQLite. It runs in its own
     * transaction, so the insert is committed only after it succeeds.
     */
    @Override
    public long insertTarget(final Target2 target) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter's INSERT OR ABORT throws on a constraint conflict. The exception skips
            // setTransactionSuccessful, and endTransaction then rolls back.
            final long _result = __insertionAdapterOfTarget.insertAndReturnId(target);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction in finally runs on success and on failure, so no path leaves the
            // transaction open.
            database.endTransaction();
        }
    }

    /**
     * Writes every column of the target over the row whose id equals target.getId(). A target
     * whose id has no row changes nothing and raises no error.
     */
    @Override
    public void updateTarget(final Target2 target) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds the object and runs the UPDATE OR ABORT once. A conflict throws before
            // the transaction is marked successful, so the row keeps its old values.
            __updateAdapterOfTarget.handle(target);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Every statement, cursor and transaction in this class goes through this database. The
     * adapters below are created against it in the constructor.
     */
    public final RoomDatabase database;
    /**
     * Insert adapter for targets, shared by insertTarget and insertAll.
     */
    public final EntityInsertionAdapter<Target2> __insertionAdapterOfTarget;
    /**
     * Insert adapter for DatedLong rows in targetsmod, used by insertTargetMod.
     */
    public final EntityInsertionAdapter<DatedLong> __insertionAdapterOfDatedLong;
    /**
     * Deletes targets by primary key, used by deleteAll.
     */
    public final EntityDeletionOrUpdateAdapter<Target2> __deletionAdapterOfTarget;
    /**
     * Full-row UPDATE keyed by id, used by updateTarget.
     */
    public final EntityDeletionOrUpdateAdapter<Target2> __updateAdapterOfTarget;
    /**
     * A reusable DELETE-by-uuid statement. Like the other SharedSQLiteStatements, each use must
     * acquire it and then release it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;
    /**
     * Backs deleteByProjectId, which pairs acquire and release around a single execution.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByProject;
    /**
     * A DELETE of the targetsmod rows for one entity id.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByEntity;
    /**
     * One converter instance is shared by the DatedLong adapter, getTimeByEntityId and loadMods,
     * so Date encoding is the same for writes and reads.
     */
    public final DateConverter __dateConverter = new DateConverter();
    /**
     * Builds every adapter and shared statement up front against the given database. The adapters
     * compile their SQL when first acquired, not here.
     */
    public TargetDao2(final RoomDatabase _db) {
        this.database = _db;
        // Binds a Target2 into a 39-column insert. Bind positions must follow the column list in
        // createQuery exactly, so adding a column means updating both together, plus the update
        // adapter.
        this.__insertionAdapterOfTarget = new EntityInsertionAdapter<Target2>(_db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, which leaves the key for the table to
                // assign, while a non-zero id is inserted as given. Example: a new Target2 with id
                // 0 gets a fresh row id, which insertTarget returns.
                return "INSERT OR ABORT INTO `targets` (`id`,`projectId`,`name`,`uuid`,`sensorName`,`sensorType`,`status`,`phi`,`theta`,`depth`,`evaluationDepthTop`,`evaluationDepthBottom`,`extremumMag`,`extremumMd`,`magneticMoment`,`fieldName`,`fieldUUID`,`remark`,`filter_name`,`automatic`,`compensation`,`lsq`,`eval_bounds_x1`,`eval_bounds_x2`,`eval_bounds_y1`,`eval_bounds_y2`,`depth_confirmed`,`quantity_confirmed`,`costs_confirmed`,`type_confirmed`,`additionalJsonData`,`meterX`,`meterY`,`meterZ`,`latitude`,`longitude`,`heightAbvEllipsoid`,`id_number`,`id_suffix`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Target2 value) {
                // The id is bound as a plain long even when it is 0, since the nullif in the SQL
                // does the 0-to-NULL step.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getProjectId());
                // Each nullable String is bound as NULL rather than an empty string, so readers
                // get null back through their isNull checks.
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getUuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUuid());
                }
                if (value.getSensorName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSensorName());
                }
                // sensorType is bound with no null branch: Converters.fromSensorType gets the
                // getter's value directly, and its int is stored.
                stmt.bindLong(6, Converters.fromSensorType(value.getSensorType()));
                // status passes through OptionalIntConverter to an Integer. A null result is
                // stored as NULL, and readers turn that back into the converter's null case.
                final Integer _tmp = OptionalIntConverter.toInteger(value.getStatus());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                // These float and double fields are stored with bindDouble, so the float values
                // widen exactly and are read back as floats or doubles depending on the column.
                stmt.bindDouble(8, value.getPhi());
                stmt.bindDouble(9, value.getTheta());
                stmt.bindDouble(10, value.getDepth());
                stmt.bindDouble(11, value.getEvaluationDepthTop());
                stmt.bindDouble(12, value.getEvaluationDepthBottom());
                stmt.bindDouble(13, value.getExtremumMag());
                stmt.bindDouble(14, value.getExtremumMd());
                stmt.bindDouble(15, value.getMagneticMoment());
                if (value.getFieldName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getFieldName());
                }
                if (value.getFieldUuid() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getFieldUuid());
                }
                if (value.getRemark() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getRemark());
                }
                if (value.getFilterName() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getFilterName());
                }
                final Integer _tmp_1;
                // The Boolean becomes 1 or 0, with NULL kept for an unset flag. This is the
                // inverse of the non-zero test used by the readers.
                if (value.getAutomatic() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getAutomatic() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, _tmp_1);
                }
                stmt.bindDouble(21, value.getCompensation());
                stmt.bindDouble(22, value.getLsq());
                stmt.bindDouble(23, value.getEvalBoundsX1());
                stmt.bindDouble(24, value.getEvalBoundsX2());
                stmt.bindDouble(25, value.getEvalBoundsY1());
                stmt.bindDouble(26, value.getEvalBoundsY2());
                stmt.bindDouble(27, value.getDepthConfirmed());
                stmt.bindDouble(28, value.getQuantityConfirmed());
                stmt.bindDouble(29, value.getCostsConfirmed());
                if (value.getTypeConfirmed() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getTypeConfirmed());
                }
                if (value.getAdditionalJsonData() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getAdditionalJsonData());
                }
                // A null position writes three NULLs, the exact state the readers test for to
                // return a null Coordinate. A non-null position stores its three values through
                // bindDouble.
                final Coordinate _tmpCoordinate;
                _tmpCoordinate = value.getPosition();
                if (_tmpCoordinate != null) {
                    stmt.bindDouble(32, _tmpCoordinate.getMeterX());
                    stmt.bindDouble(33, _tmpCoordinate.getMeterY());
                    stmt.bindDouble(34, _tmpCoordinate.getMeterZ());
                } else {
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                }
                final GeoPosition _tmpGeoPosition;
                _tmpGeoPosition = value.getGeoPosition();
                // The geographic position follows the same three-slot rule at positions 35 to 37:
                // a null object writes NULL in each.
                if (_tmpGeoPosition != null) {
                    stmt.bindDouble(35, _tmpGeoPosition.getLatitude());
                    stmt.bindDouble(36, _tmpGeoPosition.getLongitude());
                    stmt.bindDouble(37, _tmpGeoPosition.getHeightAbvEllipsoid());
                } else {
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                }
                final VersionNumber _tmpIdNumber;
                // The label's number and suffix use positions 38 and 39. A null label writes both
                // as NULL; a label with a null suffix writes the number and a NULL suffix.
                _tmpIdNumber = value.getLabel();
                if (_tmpIdNumber != null) {
                    stmt.bindLong(38, _tmpIdNumber.getNumber());
                    if (_tmpIdNumber.getSuffix() == null) {
                        stmt.bindNull(39);
                    } else {
                        stmt.bindString(39, _tmpIdNumber.getSuffix());
                    }
                } else {
                    stmt.bindNull(38);
                    stmt.bindNull(39);
                }
            }
        };
        // Adapter for targetsmod rows, the entity-id and time pairs that loadMods and
        // getTimeByEntityId read back.
        this.__insertionAdapterOfDatedLong = new EntityInsertionAdapter<DatedLong>(_db) {
            @Override
            public String createQuery() {
                // OR REPLACE removes a conflicting existing row and inserts the new one, so
                // re-inserting a DatedLong whose id already exists overwrites it instead of
                // failing. An id of 0 again becomes NULL through nullif.
                return "INSERT OR REPLACE INTO `targetsmod` (`id`,`entityId`,`time`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DatedLong value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getEntityId());
                // A null Date becomes NULL through the converter's Long result, which matches the
                // NULL checks in loadMods and getTimeByEntityId.
                final Long _tmp = __dateConverter.fromDate(value.getTime());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
            }
        };
        // Deletes by primary key only, so the other fields of the passed Target2 play no part.
        this.__deletionAdapterOfTarget = new EntityDeletionOrUpdateAdapter<Target2>(_db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `targets` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Target2 value) {
                // Only getId is read. A target whose id is 0 or missing from the table deletes
                // nothing.
                stmt.bindLong(1, value.getId());
            }
        };
        // Uses the same column order and bindings as the insert adapter, plus one extra parameter
        // for the WHERE clause.
        this.__updateAdapterOfTarget = new EntityDeletionOrUpdateAdapter<Target2>(_db) {
            @Override
            public String createQuery() {
                // id appears both in SET and in WHERE. Both get the same value, so the row keeps
                // its key and only its other columns change.
                return "UPDATE OR ABORT `targets` SET `id` = ?,`projectId` = ?,`name` = ?,`uuid` = ?,`sensorName` = ?,`sensorType` = ?,`status` = ?,`phi` = ?,`theta` = ?,`depth` = ?,`evaluationDepthTop` = ?,`evaluationDepthBottom` = ?,`extremumMag` = ?,`extremumMd` = ?,`magneticMoment` = ?,`fieldName` = ?,`fieldUUID` = ?,`remark` = ?,`filter_name` = ?,`automatic` = ?,`compensation` = ?,`lsq` = ?,`eval_bounds_x1` = ?,`eval_bounds_x2` = ?,`eval_bounds_y1` = ?,`eval_bounds_y2` = ?,`depth_confirmed` = ?,`quantity_confirmed` = ?,`costs_confirmed` = ?,`type_confirmed` = ?,`additionalJsonData` = ?,`meterX` = ?,`meterY` = ?,`meterZ` = ?,`latitude` = ?,`longitude` = ?,`heightAbvEllipsoid` = ?,`id_number` = ?,`id_suffix` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Target2 value) {
                // Positions 1 to 39 mirror the insert adapter. Position 40 feeds the trailing
                // WHERE id = ?.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getProjectId());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getUuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUuid());
                }
                if (value.getSensorName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSensorName());
                }
                stmt.bindLong(6, Converters.fromSensorType(value.getSensorType()));
                final Integer _tmp = OptionalIntConverter.toInteger(value.getStatus());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                stmt.bindDouble(8, value.getPhi());
                stmt.bindDouble(9, value.getTheta());
                stmt.bindDouble(10, value.getDepth());
                stmt.bindDouble(11, value.getEvaluationDepthTop());
                stmt.bindDouble(12, value.getEvaluationDepthBottom());
                stmt.bindDouble(13, value.getExtremumMag());
                stmt.bindDouble(14, value.getExtremumMd());
                stmt.bindDouble(15, value.getMagneticMoment());
                if (value.getFieldName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getFieldName());
                }
                if (value.getFieldUuid() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getFieldUuid());
                }
                if (value.getRemark() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getRemark());
                }
                if (value.getFilterName() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getFilterName());
                }
                final Integer _tmp_1;
                if (value.getAutomatic() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getAutomatic() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, _tmp_1);
                }
                stmt.bindDouble(21, value.getCompensation());
                stmt.bindDouble(22, value.getLsq());
                stmt.bindDouble(23, value.getEvalBoundsX1());
                stmt.bindDouble(24, value.getEvalBoundsX2());
                stmt.bindDouble(25, value.getEvalBoundsY1());
                stmt.bindDouble(26, value.getEvalBoundsY2());
                stmt.bindDouble(27, value.getDepthConfirmed());
                stmt.bindDouble(28, value.getQuantityConfirmed());
                stmt.bindDouble(29, value.getCostsConfirmed());
                if (value.getTypeConfirmed() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getTypeConfirmed());
                }
                if (value.getAdditionalJsonData() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getAdditionalJsonData());
                }
                final Coordinate _tmpCoordinate;
                _tmpCoordinate = value.getPosition();
                if (_tmpCoordinate != null) {
                    stmt.bindDouble(32, _tmpCoordinate.getMeterX());
                    stmt.bindDouble(33, _tmpCoordinate.getMeterY());
                    stmt.bindDouble(34, _tmpCoordinate.getMeterZ());
                } else {
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                }
                final GeoPosition _tmpGeoPosition;
                _tmpGeoPosition = value.getGeoPosition();
                if (_tmpGeoPosition != null) {
                    stmt.bindDouble(35, _tmpGeoPosition.getLatitude());
                    stmt.bindDouble(36, _tmpGeoPosition.getLongitude());
                    stmt.bindDouble(37, _tmpGeoPosition.getHeightAbvEllipsoid());
                } else {
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                }
                final VersionNumber _tmpIdNumber;
                _tmpIdNumber = value.getLabel();
                if (_tmpIdNumber != null) {
                    stmt.bindLong(38, _tmpIdNumber.getNumber());
                    if (_tmpIdNumber.getSuffix() == null) {
                        stmt.bindNull(39);
                    } else {
                        stmt.bindString(39, _tmpIdNumber.getSuffix());
                    }
                } else {
                    stmt.bindNull(38);
                    stmt.bindNull(39);
                }
                // This is bound last because the 40th placeholder is the WHERE id. Left unbound,
                // SQLite would compare against NULL and no row would match.
                stmt.bindLong(40, value.getId());
            }
        };
        // uuid IS ? also matches rows whose uuid is NULL when NULL is bound, which = would not.
        this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM targets WHERE uuid IS ?";
                return _query;
            }
        };
        // projectId is compared with IS in the same way.
        this.__preparedStmtOfDeleteByProject = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM targets WHERE projectId IS ?";
                return _query;
            }
        };
        // entityId uses plain =, so a NULL binding would match no rows.
        this.__preparedStmtOfDeleteByEntity = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM targetsmod WHERE entityId = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole collection in one transaction, so a conflict on any element also rolls
     * back the elements inserted before it.
     */
    @Override
    public void insertAll(final Collection<Target2> targets) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insert walks the collection, rebinding and executing the shared statement once per
            // element. An empty collection inserts nothing and still commits.
            __insertionAdapterOfTarget.insert(targets);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes one modification row in its own transaction, the same pattern the other writers use.
     */
    @Override
    public void insertTargetMod(final DatedLong targetsmod) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Because of OR REPLACE, this call does not throw on an id conflict; the old row is
            // replaced.
            __insertionAdapterOfDatedLong.insert(targetsmod);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * Deletes every target of the project and returns how many rows were removed.
     */
    @Override
    public int deleteByProjectId(long projectId) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, and it has to be paired with the
        // release in the finally below, which runs even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProject.acquire();
        int _argIndex = 1;
        // The project id is bound before the transaction opens; binding touches only the
        // statement, not the database.
        _stmt.bindLong(_argIndex, projectId);
        database.beginTransaction();
        final int _result;
        try {
            // executeUpdateDelete returns the number of rows changed, so a project with no targets
            // yields 0.
            _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Releasing in finally returns the statement to the shared slot whether the delete
            // committed or rolled back.
            __preparedStmtOfDeleteByProject.release(_stmt);
        }
        return _result;
    }

    /**
     * Loads each target of the project together with its targetsmod rows. One pass collects ids,
     * loadMods fetches the matching rows, and a second pass maps the targets and pairs each with
     * its list.
     */
    @Override
    public List<TargetWithLastModified> getTargetsWithMods(final long projectId) {
        final String _sql = "SELECT * FROM targets WHERE projectId IS ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, projectId);
        database.assertNotSuspendingTransaction();
        // The transaction keeps the targets query and the later targetsmod queries on one
        // consistent view, so a write landing between them cannot pair a target with modifications
        // that no longer match.
        database.beginTransaction();
        try {
            // true lets DBUtil copy the cursor into memory when needed, because this cursor is
            // walked twice, with the loadMods queries in between.
            final Cursor _cursor = DBUtil.query(database, _statement, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                final int _cursorIndexOfSensorName = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorName");
                final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorType");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                final int _cursorIndexOfPhi = CursorUtil.getColumnIndexOrThrow(_cursor, "phi");
                final int _cursorIndexOfTheta = CursorUtil.getColumnIndexOrThrow(_cursor, "theta");
                final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
                final int _cursorIndexOfEvaluationDepthTop = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthTop");
                final int _cursorIndexOfEvaluationDepthBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthBottom");
                final int _cursorIndexOfExtremumMag = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMag");
                final int _cursorIndexOfExtremumMd = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMd");
                final int _cursorIndexOfMagneticMoment = CursorUtil.getColumnIndexOrThrow(_cursor, "magneticMoment");
                final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldName");
                final int _cursorIndexOfFieldUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldUUID");
                final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                final int _cursorIndexOfFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_name");
                final int _cursorIndexOfAutomatic = CursorUtil.getColumnIndexOrThrow(_cursor, "automatic");
                final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
                final int _cursorIndexOfLsq = CursorUtil.getColumnIndexOrThrow(_cursor, "lsq");
                final int _cursorIndexOfEvalBoundsX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x1");
                final int _cursorIndexOfEvalBoundsX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x2");
                final int _cursorIndexOfEvalBoundsY1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y1");
                final int _cursorIndexOfEvalBoundsY2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y2");
                final int _cursorIndexOfDepthConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "depth_confirmed");
                final int _cursorIndexOfQuantityConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_confirmed");
                final int _cursorIndexOfCostsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "costs_confirmed");
                final int _cursorIndexOfTypeConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "type_confirmed");
                final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
                final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
                final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
                final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
                final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "id_suffix");
                // Maps each target id to the list loadMods will fill. The same list objects are
                // attached to the results later, so filling them here fills the results.
                LongSparseArray<ArrayList<DatedLong>> _collectionModifications = new LongSparseArray<>();
                // The first pass only registers keys. A repeated id reuses its existing list
                // instead of creating a second one.
                while(_cursor.moveToNext()) {
                    long _curKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<DatedLong> _tmpModificationsItem = _collectionModifications.get(_curKey);
                    if(_tmpModificationsItem == null) {
                        _tmpModificationsItem = new ArrayList<DatedLong>();
                        _collectionModifications.put(_curKey, _tmpModificationsItem);
                    }
                }
                // Rewinds to before the first row so the second loop's moveToNext starts from row
                // 0 again.
                _cursor.moveToPosition(-1);
                // Runs the targetsmod lookup for every collected id before any target is built.
                // Afterwards each list holds that target's rows, or stays empty if it has none.
                loadMods(_collectionModifications);
                // The size comes from getCount, which is still valid after the rewind.
                final List<TargetWithLastModified> _result = new ArrayList<TargetWithLastModified>(_cursor.getCount());
                // The second pass maps each row in the same way as getTargetsByProjectId.
                while (_cursor.moveToNext()) {
                    final Target2 _item;
                    final long _tmpProjectId;
                    _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpUuid;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                    }
                    final TargetState _tmpStatus;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfStatus)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfStatus);
                    }
                    _tmpStatus = OptionalIntConverter.fromInteger(_tmp);
                    final String _tmpFieldUuid;
                    if (_cursor.isNull(_cursorIndexOfFieldUuid)) {
                        _tmpFieldUuid = null;
                    } else {
                        _tmpFieldUuid = _cursor.getString(_cursorIndexOfFieldUuid);
                    }
                    final Coordinate _tmpCoordinate;
                    // The position columns follow the same rule as in the plain readers: all NULL
                    // means no Coordinate.
                    if (!(_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ))) {
                        final float _tmpMeterX;
                        _tmpMeterX = _cursor.getFloat(_cursorIndexOfMeterX);
                        final float _tmpMeterY;
                        _tmpMeterY = _cursor.getFloat(_cursorIndexOfMeterY);
                        final float _tmpMeterZ;
                        _tmpMeterZ = _cursor.getFloat(_cursorIndexOfMeterZ);
                        _tmpCoordinate = new Coordinate(_tmpMeterX, _tmpMeterY, _tmpMeterZ);
                    } else {
                        _tmpCoordinate = null;
                    }
                    final GeoPosition _tmpGeoPosition;
                    if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid))) {
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final double _tmpHeightAbvEllipsoid;
                        _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
                        _tmpGeoPosition = new GeoPosition(_tmpLatitude, _tmpLongitude, _tmpHeightAbvEllipsoid);
                    } else {
                        _tmpGeoPosition = null;
                    }
                    final VersionNumber _tmpIdNumber;
                    // The label is built as in the other readers and is null only when both label
                    // columns are NULL.
                    if (!(_cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfSuffix))) {
                        final int _tmpNumber;
                        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                        final String _tmpSuffix;
                        if (_cursor.isNull(_cursorIndexOfSuffix)) {
                            _tmpSuffix = null;
                        } else {
                            _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
                        }
                        _tmpIdNumber = new VersionNumber(_tmpNumber, _tmpSuffix);
                    } else {
                        _tmpIdNumber = null;
                    }
                    // Construction and setters match getTargetsByProjectId. Only the wrapping
                    // after the mapping differs.
                    _item = new Target2(_tmpProjectId, _tmpName, _tmpIdNumber, _tmpUuid, _tmpCoordinate, _tmpGeoPosition, _tmpStatus, _tmpFieldUuid);
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _item.setId(_tmpId);
                    final String _tmpSensorName;
                    if (_cursor.isNull(_cursorIndexOfSensorName)) {
                        _tmpSensorName = null;
                    } else {
                        _tmpSensorName = _cursor.getString(_cursorIndexOfSensorName);
                    }
                    _item.setSensorName(_tmpSensorName);
                    final SensorType _tmpSensorType;
                    // The sensor type is converted from its stored int with no null branch, as in
                    // the other readers.
                    _tmpSensorType = Converters.toSensorType(_cursor.getInt(_cursorIndexOfSensorType));
                    _item.setSensorType(_tmpSensorType);
                    final float _tmpPhi;
                    _tmpPhi = _cursor.getFloat(_cursorIndexOfPhi);
                    _item.setPhi(_tmpPhi);
                    final float _tmpTheta;
                    _tmpTheta = _cursor.getFloat(_cursorIndexOfTheta);
                    _item.setTheta(_tmpTheta);
                    final float _tmpDepth;
                    _tmpDepth = _cursor.getFloat(_cursorIndexOfDepth);
                    _item.setDepth(_tmpDepth);
                    final float _tmpEvaluationDepthTop;
                    _tmpEvaluationDepthTop = _cursor.getFloat(_cursorIndexOfEvaluationDepthTop);
                    _item.setEvaluationDepthTop(_tmpEvaluationDepthTop);
                    final float _tmpEvaluationDepthBottom;
                    _tmpEvaluationDepthBottom = _cursor.getFloat(_cursorIndexOfEvaluationDepthBottom);
                    _item.setEvaluationDepthBottom(_tmpEvaluationDepthBottom);
                    final double _tmpExtremumMag;
                    _tmpExtremumMag = _cursor.getDouble(_cursorIndexOfExtremumMag);
                    _item.setExtremumMag(_tmpExtremumMag);
                    final double _tmpExtremumMd;
                    _tmpExtremumMd = _cursor.getDouble(_cursorIndexOfExtremumMd);
                    _item.setExtremumMd(_tmpExtremumMd);
                    final double _tmpMagneticMoment;
                    _tmpMagneticMoment = _cursor.getDouble(_cursorIndexOfMagneticMoment);
                    _item.setMagneticMoment(_tmpMagneticMoment);
                    final String _tmpFieldName;
                    if (_cursor.isNull(_cursorIndexOfFieldName)) {
                        _tmpFieldName = null;
                    } else {
                        _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
                    }
                    _item.setFieldName(_tmpFieldName);
                    final String _tmpRemark;
                    if (_cursor.isNull(_cursorIndexOfRemark)) {
                        _tmpRemark = null;
                    } else {
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                    }
                    _item.setRemark(_tmpRemark);
                    final String _tmpFilterName;
                    if (_cursor.isNull(_cursorIndexOfFilterName)) {
                        _tmpFilterName = null;
                    } else {
                        _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
                    }
                    _item.setFilterName(_tmpFilterName);
                    final Boolean _tmpAutomatic;
                    final Integer _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfAutomatic)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfAutomatic);
                    }
                    // The unset automatic flag stays null here too, so wrappers expose the same
                    // three states as plain targets.
                    if (_tmp_1 == null) {
                        _tmpAutomatic = null;
                    } else {
                        _tmpAutomatic = _tmp_1 != 0;
                    }
                    _item.setAutomatic(_tmpAutomatic);
                    final double _tmpCompensation;
                    _tmpCompensation = _cursor.getDouble(_cursorIndexOfCompensation);
                    _item.setCompensation(_tmpCompensation);
                    final double _tmpLsq;
                    _tmpLsq = _cursor.getDouble(_cursorIndexOfLsq);
                    _item.setLsq(_tmpLsq);
                    final double _tmpEvalBoundsX1;
                    _tmpEvalBoundsX1 = _cursor.getDouble(_cursorIndexOfEvalBoundsX1);
                    _item.setEvalBoundsX1(_tmpEvalBoundsX1);
                    final double _tmpEvalBoundsX2;
                    _tmpEvalBoundsX2 = _cursor.getDouble(_cursorIndexOfEvalBoundsX2);
                    _item.setEvalBoundsX2(_tmpEvalBoundsX2);
                    final double _tmpEvalBoundsY1;
                    _tmpEvalBoundsY1 = _cursor.getDouble(_cursorIndexOfEvalBoundsY1);
                    _item.setEvalBoundsY1(_tmpEvalBoundsY1);
                    final double _tmpEvalBoundsY2;
                    _tmpEvalBoundsY2 = _cursor.getDouble(_cursorIndexOfEvalBoundsY2);
                    _item.setEvalBoundsY2(_tmpEvalBoundsY2);
                    final double _tmpDepthConfirmed;
                    _tmpDepthConfirmed = _cursor.getDouble(_cursorIndexOfDepthConfirmed);
                    _item.setDepthConfirmed(_tmpDepthConfirmed);
                    final double _tmpQuantityConfirmed;
                    _tmpQuantityConfirmed = _cursor.getDouble(_cursorIndexOfQuantityConfirmed);
                    _item.setQuantityConfirmed(_tmpQuantityConfirmed);
                    final double _tmpCostsConfirmed;
                    _tmpCostsConfirmed = _cursor.getDouble(_cursorIndexOfCostsConfirmed);
                    _item.setCostsConfirmed(_tmpCostsConfirmed);
                    final String _tmpTypeConfirmed;
                    if (_cursor.isNull(_cursorIndexOfTypeConfirmed)) {
                        _tmpTypeConfirmed = null;
                    } else {
                        _tmpTypeConfirmed = _cursor.getString(_cursorIndexOfTypeConfirmed);
                    }
                    _item.setTypeConfirmed(_tmpTypeConfirmed);
                    final String _tmpAdditionalJsonData;
                    if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                        _tmpAdditionalJsonData = null;
                    } else {
                        _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
                    }
                    _item.setAdditionalJsonData(_tmpAdditionalJsonData);
                    ArrayList<DatedLong> _tmpModificationsCollection;
                    // The id is read again to find this row's list. The first pass stored a list
                    // for every id in the cursor, so the lookup finds one.
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    _tmpModificationsCollection = _collectionModifications.get(_tmpKey);
                    // If no list is stored for the key, the wrapper gets an empty list rather than
                    // null.
                    if (_tmpModificationsCollection == null) {
                        _tmpModificationsCollection = new ArrayList<DatedLong>();
                    }
                    // The wrapper receives the list object from the map itself. Two rows with the
                    // same id would share one list.
                    TargetWithLastModified _tmpEmbedded = new TargetWithLastModified(_item, _tmpModificationsCollection);
                    _result.add(_tmpEmbedded);
                }
                // Success is marked only after every row is wrapped, so an exception in loadMods
                // or in mapping ends the transaction unmarked.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the statement released inside the transaction block,
                // before endTransaction in the outer finally.
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The same two-pass relation load as getTargetsWithMods, except that each target and its
     * modification list are wrapped in ModificationTarget instead.
     */
    @Override
    public List<ModificationTarget> getTargetGroups(final long projectId) {
        final String _sql = "SELECT * FROM targets WHERE projectId IS ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, projectId);
        database.assertNotSuspendingTransaction();
        // The transaction spans the targets query and every batch loadMods issues, for the same
        // consistency reason as in getTargetsWithMods.
        database.beginTransaction();
        try {
            // Copying is allowed here as well, because the rows are read twice around the loadMods
            // call.
            final Cursor _cursor = DBUtil.query(database, _statement, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                final int _cursorIndexOfSensorName = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorName");
                final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorType");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                final int _cursorIndexOfPhi = CursorUtil.getColumnIndexOrThrow(_cursor, "phi");
                final int _cursorIndexOfTheta = CursorUtil.getColumnIndexOrThrow(_cursor, "theta");
                final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
                final int _cursorIndexOfEvaluationDepthTop = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthTop");
                final int _cursorIndexOfEvaluationDepthBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthBottom");
                final int _cursorIndexOfExtremumMag = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMag");
                final int _cursorIndexOfExtremumMd = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMd");
                final int _cursorIndexOfMagneticMoment = CursorUtil.getColumnIndexOrThrow(_cursor, "magneticMoment");
                final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldName");
                final int _cursorIndexOfFieldUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldUUID");
                final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                final int _cursorIndexOfFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_name");
                final int _cursorIndexOfAutomatic = CursorUtil.getColumnIndexOrThrow(_cursor, "automatic");
                final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
                final int _cursorIndexOfLsq = CursorUtil.getColumnIndexOrThrow(_cursor, "lsq");
                final int _cursorIndexOfEvalBoundsX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x1");
                final int _cursorIndexOfEvalBoundsX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x2");
                final int _cursorIndexOfEvalBoundsY1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y1");
                final int _cursorIndexOfEvalBoundsY2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y2");
                final int _cursorIndexOfDepthConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "depth_confirmed");
                final int _cursorIndexOfQuantityConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_confirmed");
                final int _cursorIndexOfCostsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "costs_confirmed");
                final int _cursorIndexOfTypeConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "type_confirmed");
                final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
                final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
                final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
                final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
                final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "id_suffix");
                // The id-to-list map is built fresh for each call, so lists are never shared
                // between calls.
                LongSparseArray<ArrayList<DatedLong>> _collectionModifications = new LongSparseArray<>();
                // The key pass reads only the id column. Other columns are decoded only in the
                // second pass.
                while(_cursor.moveToNext()) {
                    long _curKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<DatedLong> _tmpModificationsItem = _collectionModifications.get(_curKey);
                    if(_tmpModificationsItem == null) {
                        _tmpModificationsItem = new ArrayList<DatedLong>();
                        _collectionModifications.put(_curKey, _tmpModificationsItem);
                    }
                }
                // Without this rewind the second loop would start past the last row and return an
                // empty list.
                _cursor.moveToPosition(-1);
                // Must run before the second pass, since the wrappers take the lists by reference
                // and expect them to be filled already.
                loadMods(_collectionModifications);
                final List<ModificationTarget> _result = new ArrayList<ModificationTarget>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Target2 _item;
                    final long _tmpProjectId;
                    _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpUuid;
                    if (_cursor.isNull(_cursorIndexOfUuid)) {
                        _tmpUuid = null;
                    } else {
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                    }
                    final TargetState _tmpStatus;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfStatus)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfStatus);
                    }
                    _tmpStatus = OptionalIntConverter.fromInteger(_tmp);
                    final String _tmpFieldUuid;
                    if (_cursor.isNull(_cursorIndexOfFieldUuid)) {
                        _tmpFieldUuid = null;
                    } else {
                        _tmpFieldUuid = _cursor.getString(_cursorIndexOfFieldUuid);
                    }
                    final Coordinate _tmpCoordinate;
                    // A target stored without a position maps to a null Coordinate, the same as in
                    // the other readers.
                    if (!(_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ))) {
                        final float _tmpMeterX;
                        _tmpMeterX = _cursor.getFloat(_cursorIndexOfMeterX);
                        final float _tmpMeterY;
                        _tmpMeterY = _cursor.getFloat(_cursorIndexOfMeterY);
                        final float _tmpMeterZ;
                        _tmpMeterZ = _cursor.getFloat(_cursorIndexOfMeterZ);
                        _tmpCoordinate = new Coordinate(_tmpMeterX, _tmpMeterY, _tmpMeterZ);
                    } else {
                        _tmpCoordinate = null;
                    }
                    final GeoPosition _tmpGeoPosition;
                    if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid))) {
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final double _tmpHeightAbvEllipsoid;
                        _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
                        _tmpGeoPosition = new GeoPosition(_tmpLatitude, _tmpLongitude, _tmpHeightAbvEllipsoid);
                    } else {
                        _tmpGeoPosition = null;
                    }
                    final VersionNumber _tmpIdNumber;
                    // A label whose number and suffix columns are both NULL becomes null; any
                    // other combination builds a VersionNumber.
                    if (!(_cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfSuffix))) {
                        final int _tmpNumber;
                        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                        final String _tmpSuffix;
                        if (_cursor.isNull(_cursorIndexOfSuffix)) {
                            _tmpSuffix = null;
                        } else {
                            _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
                        }
                        _tmpIdNumber = new VersionNumber(_tmpNumber, _tmpSuffix);
                    } else {
                        _tmpIdNumber = null;
                    }
                    // The eight-argument constructor again, followed by the id and the
                    // setter-based fields.
                    _item = new Target2(_tmpProjectId, _tmpName, _tmpIdNumber, _tmpUuid, _tmpCoordinate, _tmpGeoPosition, _tmpStatus, _tmpFieldUuid);
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _item.setId(_tmpId);
                    final String _tmpSensorName;
                    if (_cursor.isNull(_cursorIndexOfSensorName)) {
                        _tmpSensorName = null;
                    } else {
                        _tmpSensorName = _cursor.getString(_cursorIndexOfSensorName);
                    }
                    _item.setSensorName(_tmpSensorName);
                    final SensorType _tmpSensorType;
                    _tmpSensorType = Converters.toSensorType(_cursor.getInt(_cursorIndexOfSensorType));
                    _item.setSensorType(_tmpSensorType);
                    final float _tmpPhi;
                    _tmpPhi = _cursor.getFloat(_cursorIndexOfPhi);
                    _item.setPhi(_tmpPhi);
                    final float _tmpTheta;
                    _tmpTheta = _cursor.getFloat(_cursorIndexOfTheta);
                    _item.setTheta(_tmpTheta);
                    final float _tmpDepth;
                    _tmpDepth = _cursor.getFloat(_cursorIndexOfDepth);
                    _item.setDepth(_tmpDepth);
                    final float _tmpEvaluationDepthTop;
                    _tmpEvaluationDepthTop = _cursor.getFloat(_cursorIndexOfEvaluationDepthTop);
                    _item.setEvaluationDepthTop(_tmpEvaluationDepthTop);
                    final float _tmpEvaluationDepthBottom;
                    _tmpEvaluationDepthBottom = _cursor.getFloat(_cursorIndexOfEvaluationDepthBottom);
                    _item.setEvaluationDepthBottom(_tmpEvaluationDepthBottom);
                    final double _tmpExtremumMag;
                    _tmpExtremumMag = _cursor.getDouble(_cursorIndexOfExtremumMag);
                    _item.setExtremumMag(_tmpExtremumMag);
                    final double _tmpExtremumMd;
                    _tmpExtremumMd = _cursor.getDouble(_cursorIndexOfExtremumMd);
                    _item.setExtremumMd(_tmpExtremumMd);
                    final double _tmpMagneticMoment;
                    _tmpMagneticMoment = _cursor.getDouble(_cursorIndexOfMagneticMoment);
                    _item.setMagneticMoment(_tmpMagneticMoment);
                    final String _tmpFieldName;
                    if (_cursor.isNull(_cursorIndexOfFieldName)) {
                        _tmpFieldName = null;
                    } else {
                        _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
                    }
                    _item.setFieldName(_tmpFieldName);
                    final String _tmpRemark;
                    if (_cursor.isNull(_cursorIndexOfRemark)) {
                        _tmpRemark = null;
                    } else {
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                    }
                    _item.setRemark(_tmpRemark);
                    final String _tmpFilterName;
                    if (_cursor.isNull(_cursorIndexOfFilterName)) {
                        _tmpFilterName = null;
                    } else {
                        _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
                    }
                    _item.setFilterName(_tmpFilterName);
                    final Boolean _tmpAutomatic;
                    final Integer _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfAutomatic)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfAutomatic);
                    }
                    // A NULL automatic flag stays null and a non-zero value becomes true, so a
                    // stored 0 is the only value that reads false.
                    if (_tmp_1 == null) {
                        _tmpAutomatic = null;
                    } else {
                        _tmpAutomatic = _tmp_1 != 0;
                    }
                    _item.setAutomatic(_tmpAutomatic);
                    final double _tmpCompensation;
                    _tmpCompensation = _cursor.getDouble(_cursorIndexOfCompensation);
                    _item.setCompensation(_tmpCompensation);
                    final double _tmpLsq;
                    _tmpLsq = _cursor.getDouble(_cursorIndexOfLsq);
                    _item.setLsq(_tmpLsq);
                    final double _tmpEvalBoundsX1;
                    _tmpEvalBoundsX1 = _cursor.getDouble(_cursorIndexOfEvalBoundsX1);
                    _item.setEvalBoundsX1(_tmpEvalBoundsX1);
                    final double _tmpEvalBoundsX2;
                    _tmpEvalBoundsX2 = _cursor.getDouble(_cursorIndexOfEvalBoundsX2);
                    _item.setEvalBoundsX2(_tmpEvalBoundsX2);
                    final double _tmpEvalBoundsY1;
                    _tmpEvalBoundsY1 = _cursor.getDouble(_cursorIndexOfEvalBoundsY1);
                    _item.setEvalBoundsY1(_tmpEvalBoundsY1);
                    final double _tmpEvalBoundsY2;
                    _tmpEvalBoundsY2 = _cursor.getDouble(_cursorIndexOfEvalBoundsY2);
                    _item.setEvalBoundsY2(_tmpEvalBoundsY2);
                    final double _tmpDepthConfirmed;
                    _tmpDepthConfirmed = _cursor.getDouble(_cursorIndexOfDepthConfirmed);
                    _item.setDepthConfirmed(_tmpDepthConfirmed);
                    final double _tmpQuantityConfirmed;
                    _tmpQuantityConfirmed = _cursor.getDouble(_cursorIndexOfQuantityConfirmed);
                    _item.setQuantityConfirmed(_tmpQuantityConfirmed);
                    final double _tmpCostsConfirmed;
                    _tmpCostsConfirmed = _cursor.getDouble(_cursorIndexOfCostsConfirmed);
                    _item.setCostsConfirmed(_tmpCostsConfirmed);
                    final String _tmpTypeConfirmed;
                    if (_cursor.isNull(_cursorIndexOfTypeConfirmed)) {
                        _tmpTypeConfirmed = null;
                    } else {
                        _tmpTypeConfirmed = _cursor.getString(_cursorIndexOfTypeConfirmed);
                    }
                    _item.setTypeConfirmed(_tmpTypeConfirmed);
                    final String _tmpAdditionalJsonData;
                    if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                        _tmpAdditionalJsonData = null;
                    } else {
                        _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
                    }
                    _item.setAdditionalJsonData(_tmpAdditionalJsonData);
                    ArrayList<DatedLong> _tmpModificationsCollection;
                    // The same key lookup as in getTargetsWithMods, pairing this row with the list
                    // loadMods filled.
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    _tmpModificationsCollection = _collectionModifications.get(_tmpKey);
                    if (_tmpModificationsCollection == null) {
                        _tmpModificationsCollection = new ArrayList<DatedLong>();
                    }
                    // ModificationTarget takes the same two arguments as TargetWithLastModified:
                    // the mapped target and its list of DatedLong rows.
                    ModificationTarget _tmpEmbedded = new ModificationTarget(_item, _tmpModificationsCollection);
                    _result.add(_tmpEmbedded);
                }
                // The transaction commits only after every group is built. It holds no writes, so
                // committing just ends the read cleanly.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            // endTransaction in the outer finally also covers failures thrown before the cursor
            // existed, such as a failing query.
            database.endTransaction();
        }
    }

    // LiveData Variante

    @Override
    public LiveData<List<Target2>> observeByFieldUuidAndSensorType(final String fieldUuid,
                                                                      final SensorType sensorType) {
        // A LiveData of targets with a given field uuid and sensor type, recomputed whenever
        // targets changes. Unlike the other observers, its callable runs without an explicit
        // transaction.
        final String _sql = "SELECT * FROM targets WHERE fieldUUID IS ? AND sensorType IS ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null fieldUuid binds NULL, and IS then selects rows whose fieldUUID is NULL, so
        // callers can observe targets that have no field.
        if (fieldUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fieldUuid);
        }
        _argIndex = 2;
        // The enum is stored as an int, so the argument goes through the same converter the insert
        // adapter uses at position 6.
        _statement.bindLong(_argIndex, Converters.fromSensorType(sensorType));
        // false keeps the computation on the ordinary query executor, in line with call() opening
        // no transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"targets"}, false, new Callable<List<Target2>>() {
            @Override
            public List<Target2> call() {
                // A single read is enough here; one SELECT already sees a consistent state, and no
                // second query depends on it.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfSensorName = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorName");
                    final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorType");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfPhi = CursorUtil.getColumnIndexOrThrow(_cursor, "phi");
                    final int _cursorIndexOfTheta = CursorUtil.getColumnIndexOrThrow(_cursor, "theta");
                    final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
                    final int _cursorIndexOfEvaluationDepthTop = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthTop");
                    final int _cursorIndexOfEvaluationDepthBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthBottom");
                    final int _cursorIndexOfExtremumMag = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMag");
                    final int _cursorIndexOfExtremumMd = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMd");
                    final int _cursorIndexOfMagneticMoment = CursorUtil.getColumnIndexOrThrow(_cursor, "magneticMoment");
                    final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldName");
                    final int _cursorIndexOfFieldUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldUUID");
                    final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                    final int _cursorIndexOfFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_name");
                    final int _cursorIndexOfAutomatic = CursorUtil.getColumnIndexOrThrow(_cursor, "automatic");
                    final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
                    final int _cursorIndexOfLsq = CursorUtil.getColumnIndexOrThrow(_cursor, "lsq");
                    final int _cursorIndexOfEvalBoundsX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x1");
                    final int _cursorIndexOfEvalBoundsX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x2");
                    final int _cursorIndexOfEvalBoundsY1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y1");
                    final int _cursorIndexOfEvalBoundsY2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y2");
                    final int _cursorIndexOfDepthConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "depth_confirmed");
                    final int _cursorIndexOfQuantityConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_confirmed");
                    final int _cursorIndexOfCostsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "costs_confirmed");
                    final int _cursorIndexOfTypeConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "type_confirmed");
                    final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
                    final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
                    final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
                    final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
                    final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "id_suffix");
                    // Sized from the cursor's row count, and an empty list is emitted when nothing
                    // matches.
                    final List<Target2> _result = new ArrayList<Target2>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Target2 _item;
                        final long _tmpProjectId;
                        _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        final TargetState _tmpStatus;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfStatus);
                        }
                        _tmpStatus = OptionalIntConverter.fromInteger(_tmp);
                        final String _tmpFieldUuid;
                        if (_cursor.isNull(_cursorIndexOfFieldUuid)) {
                            _tmpFieldUuid = null;
                        } else {
                            _tmpFieldUuid = _cursor.getString(_cursorIndexOfFieldUuid);
                        }
                        final Coordinate _tmpCoordinate;
                        // The all-NULL test here matches the three NULLs the adapters write for a
                        // null position.
                        if (!(_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ))) {
                            final float _tmpMeterX;
                            _tmpMeterX = _cursor.getFloat(_cursorIndexOfMeterX);
                            final float _tmpMeterY;
                            _tmpMeterY = _cursor.getFloat(_cursorIndexOfMeterY);
                            final float _tmpMeterZ;
                            _tmpMeterZ = _cursor.getFloat(_cursorIndexOfMeterZ);
                            _tmpCoordinate = new Coordinate(_tmpMeterX, _tmpMeterY, _tmpMeterZ);
                        } else {
                            _tmpCoordinate = null;
                        }
                        final GeoPosition _tmpGeoPosition;
                        if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid))) {
                            final double _tmpLatitude;
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                            final double _tmpLongitude;
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                            final double _tmpHeightAbvEllipsoid;
                            _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
                            _tmpGeoPosition = new GeoPosition(_tmpLatitude, _tmpLongitude, _tmpHeightAbvEllipsoid);
                        } else {
                            _tmpGeoPosition = null;
                        }
                        final VersionNumber _tmpIdNumber;
                        // The suffix alone can keep the label non-null: a NULL id_number with
                        // suffix b still builds a VersionNumber.
                        if (!(_cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfSuffix))) {
                            final int _tmpNumber;
                            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                            final String _tmpSuffix;
                            if (_cursor.isNull(_cursorIndexOfSuffix)) {
                                _tmpSuffix = null;
                            } else {
                                _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
                            }
                            _tmpIdNumber = new VersionNumber(_tmpNumber, _tmpSuffix);
                        } else {
                            _tmpIdNumber = null;
                        }
                        // This mapping block must stay in step with the adapters' column set; a
                        // new column needs a read here as well.
                        _item = new Target2(_tmpProjectId, _tmpName, _tmpIdNumber, _tmpUuid, _tmpCoordinate, _tmpGeoPosition, _tmpStatus, _tmpFieldUuid);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpSensorName;
                        if (_cursor.isNull(_cursorIndexOfSensorName)) {
                            _tmpSensorName = null;
                        } else {
                            _tmpSensorName = _cursor.getString(_cursorIndexOfSensorName);
                        }
                        _item.setSensorName(_tmpSensorName);
                        final SensorType _tmpSensorType;
                        // Every row here was selected by this sensor type's int, so the conversion
                        // returns the argument's type for each item.
                        _tmpSensorType = Converters.toSensorType(_cursor.getInt(_cursorIndexOfSensorType));
                        _item.setSensorType(_tmpSensorType);
                        final float _tmpPhi;
                        _tmpPhi = _cursor.getFloat(_cursorIndexOfPhi);
                        _item.setPhi(_tmpPhi);
                        final float _tmpTheta;
                        _tmpTheta = _cursor.getFloat(_cursorIndexOfTheta);
                        _item.setTheta(_tmpTheta);
                        final float _tmpDepth;
                        _tmpDepth = _cursor.getFloat(_cursorIndexOfDepth);
                        _item.setDepth(_tmpDepth);
                        final float _tmpEvaluationDepthTop;
                        _tmpEvaluationDepthTop = _cursor.getFloat(_cursorIndexOfEvaluationDepthTop);
                        _item.setEvaluationDepthTop(_tmpEvaluationDepthTop);
                        final float _tmpEvaluationDepthBottom;
                        _tmpEvaluationDepthBottom = _cursor.getFloat(_cursorIndexOfEvaluationDepthBottom);
                        _item.setEvaluationDepthBottom(_tmpEvaluationDepthBottom);
                        final double _tmpExtremumMag;
                        _tmpExtremumMag = _cursor.getDouble(_cursorIndexOfExtremumMag);
                        _item.setExtremumMag(_tmpExtremumMag);
                        final double _tmpExtremumMd;
                        _tmpExtremumMd = _cursor.getDouble(_cursorIndexOfExtremumMd);
                        _item.setExtremumMd(_tmpExtremumMd);
                        final double _tmpMagneticMoment;
                        _tmpMagneticMoment = _cursor.getDouble(_cursorIndexOfMagneticMoment);
                        _item.setMagneticMoment(_tmpMagneticMoment);
                        final String _tmpFieldName;
                        if (_cursor.isNull(_cursorIndexOfFieldName)) {
                            _tmpFieldName = null;
                        } else {
                            _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
                        }
                        _item.setFieldName(_tmpFieldName);
                        final String _tmpRemark;
                        if (_cursor.isNull(_cursorIndexOfRemark)) {
                            _tmpRemark = null;
                        } else {
                            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        }
                        _item.setRemark(_tmpRemark);
                        final String _tmpFilterName;
                        if (_cursor.isNull(_cursorIndexOfFilterName)) {
                            _tmpFilterName = null;
                        } else {
                            _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
                        }
                        _item.setFilterName(_tmpFilterName);
                        final Boolean _tmpAutomatic;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfAutomatic)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfAutomatic);
                        }
                        // The Boolean is built from the Integer with the usual non-zero rule,
                        // keeping NULL as null.
                        if (_tmp_1 == null) {
                            _tmpAutomatic = null;
                        } else {
                            _tmpAutomatic = _tmp_1 != 0;
                        }
                        _item.setAutomatic(_tmpAutomatic);
                        final double _tmpCompensation;
                        _tmpCompensation = _cursor.getDouble(_cursorIndexOfCompensation);
                        _item.setCompensation(_tmpCompensation);
                        final double _tmpLsq;
                        _tmpLsq = _cursor.getDouble(_cursorIndexOfLsq);
                        _item.setLsq(_tmpLsq);
                        final double _tmpEvalBoundsX1;
                        _tmpEvalBoundsX1 = _cursor.getDouble(_cursorIndexOfEvalBoundsX1);
                        _item.setEvalBoundsX1(_tmpEvalBoundsX1);
                        final double _tmpEvalBoundsX2;
                        _tmpEvalBoundsX2 = _cursor.getDouble(_cursorIndexOfEvalBoundsX2);
                        _item.setEvalBoundsX2(_tmpEvalBoundsX2);
                        final double _tmpEvalBoundsY1;
                        _tmpEvalBoundsY1 = _cursor.getDouble(_cursorIndexOfEvalBoundsY1);
                        _item.setEvalBoundsY1(_tmpEvalBoundsY1);
                        final double _tmpEvalBoundsY2;
                        _tmpEvalBoundsY2 = _cursor.getDouble(_cursorIndexOfEvalBoundsY2);
                        _item.setEvalBoundsY2(_tmpEvalBoundsY2);
                        final double _tmpDepthConfirmed;
                        _tmpDepthConfirmed = _cursor.getDouble(_cursorIndexOfDepthConfirmed);
                        _item.setDepthConfirmed(_tmpDepthConfirmed);
                        final double _tmpQuantityConfirmed;
                        _tmpQuantityConfirmed = _cursor.getDouble(_cursorIndexOfQuantityConfirmed);
                        _item.setQuantityConfirmed(_tmpQuantityConfirmed);
                        final double _tmpCostsConfirmed;
                        _tmpCostsConfirmed = _cursor.getDouble(_cursorIndexOfCostsConfirmed);
                        _item.setCostsConfirmed(_tmpCostsConfirmed);
                        final String _tmpTypeConfirmed;
                        if (_cursor.isNull(_cursorIndexOfTypeConfirmed)) {
                            _tmpTypeConfirmed = null;
                        } else {
                            _tmpTypeConfirmed = _cursor.getString(_cursorIndexOfTypeConfirmed);
                        }
                        _item.setTypeConfirmed(_tmpTypeConfirmed);
                        final String _tmpAdditionalJsonData;
                        if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                            _tmpAdditionalJsonData = null;
                        } else {
                            _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
                        }
                        _item.setAdditionalJsonData(_tmpAdditionalJsonData);
                        _result.add(_item);
                    }
                    // No commit step is needed because call() opened no transaction; the cursor
                    // closes in finally.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the statement to the pool only when the LiveData's Callable is collected,
            // since each recomputation reuses it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // LiveData Variante

    @Override
    public LiveData<TargetWithLastModified> observeById(final Long id) {
        // Observes one target with its modification rows. It is recomputed when either targetsmod
        // or targets changes, and it emits null when no target has the id.
        final String _sql = "SELECT * FROM targets WHERE id IS ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and id IS NULL then matches a row only if its id is NULL.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, id);
        }
        // Watching targetsmod as well means inserting a DatedLong refreshes this observer even
        // though the targets row is unchanged. true again runs the computation on the transaction
        // executor.
        return database.getInvalidationTracker().createLiveData(new String[]{"targetsmod","targets"}, true, new Callable<TargetWithLastModified>() {
            @Override
            public TargetWithLastModified call() {
                // The transaction spans the target read and the loadMods query so both reflect the
                // same state.
                database.beginTransaction();
                try {
                    // Copying is allowed because, even for one row, the cursor is walked for keys,
                    // rewound and then read again.
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                        final int _cursorIndexOfSensorName = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorName");
                        final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorType");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfPhi = CursorUtil.getColumnIndexOrThrow(_cursor, "phi");
                        final int _cursorIndexOfTheta = CursorUtil.getColumnIndexOrThrow(_cursor, "theta");
                        final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
                        final int _cursorIndexOfEvaluationDepthTop = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthTop");
                        final int _cursorIndexOfEvaluationDepthBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthBottom");
                        final int _cursorIndexOfExtremumMag = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMag");
                        final int _cursorIndexOfExtremumMd = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMd");
                        final int _cursorIndexOfMagneticMoment = CursorUtil.getColumnIndexOrThrow(_cursor, "magneticMoment");
                        final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldName");
                        final int _cursorIndexOfFieldUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldUUID");
                        final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                        final int _cursorIndexOfFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_name");
                        final int _cursorIndexOfAutomatic = CursorUtil.getColumnIndexOrThrow(_cursor, "automatic");
                        final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
                        final int _cursorIndexOfLsq = CursorUtil.getColumnIndexOrThrow(_cursor, "lsq");
                        final int _cursorIndexOfEvalBoundsX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x1");
                        final int _cursorIndexOfEvalBoundsX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x2");
                        final int _cursorIndexOfEvalBoundsY1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y1");
                        final int _cursorIndexOfEvalBoundsY2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y2");
                        final int _cursorIndexOfDepthConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "depth_confirmed");
                        final int _cursorIndexOfQuantityConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_confirmed");
                        final int _cursorIndexOfCostsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "costs_confirmed");
                        final int _cursorIndexOfTypeConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "type_confirmed");
                        final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
                        final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
                        final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
                        final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
                        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                        final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
                        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
                        final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "id_suffix");
                        // Even a single target goes through the sparse array and loadMods, the
                        // same path the list queries use.
                        LongSparseArray<ArrayList<DatedLong>> _collectionModifications = new LongSparseArray<>();
                        while(_cursor.moveToNext()) {
                            long _curKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<DatedLong> _tmpModificationsItem = _collectionModifications.get(_curKey);
                            if(_tmpModificationsItem == null) {
                                _tmpModificationsItem = new ArrayList<DatedLong>();
                                _collectionModifications.put(_curKey, _tmpModificationsItem);
                            }
                        }
                        // After this rewind moveToFirst below moves back to row 0. The rewind
                        // keeps the same shape as the list queries, where it is needed.
                        _cursor.moveToPosition(-1);
                        // Fills the one list, or the lists if the query returned several rows,
                        // before the wrapper is built.
                        loadMods(_collectionModifications);
                        final TargetWithLastModified _result;
                        // Only the first row is mapped. When id is unique the query yields at most
                        // one row, and an empty cursor produces null.
                        if(_cursor.moveToFirst()) {
                            final Target2 _tmpTarget;
                            final long _tmpProjectId;
                            _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                            }
                            final String _tmpUuid;
                            if (_cursor.isNull(_cursorIndexOfUuid)) {
                                _tmpUuid = null;
                            } else {
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                            }
                            final TargetState _tmpStatus;
                            final Integer _tmp;
                            if (_cursor.isNull(_cursorIndexOfStatus)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getInt(_cursorIndexOfStatus);
                            }
                            _tmpStatus = OptionalIntConverter.fromInteger(_tmp);
                            final String _tmpFieldUuid;
                            if (_cursor.isNull(_cursorIndexOfFieldUuid)) {
                                _tmpFieldUuid = null;
                            } else {
                                _tmpFieldUuid = _cursor.getString(_cursorIndexOfFieldUuid);
                            }
                            final Coordinate _tmpCoordinate;
                            // Position handling is the same as in the list readers: three NULL
                            // meter columns give no Coordinate.
                            if (!(_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ))) {
                                final float _tmpMeterX;
                                _tmpMeterX = _cursor.getFloat(_cursorIndexOfMeterX);
                                final float _tmpMeterY;
                                _tmpMeterY = _cursor.getFloat(_cursorIndexOfMeterY);
                                final float _tmpMeterZ;
                                _tmpMeterZ = _cursor.getFloat(_cursorIndexOfMeterZ);
                                _tmpCoordinate = new Coordinate(_tmpMeterX, _tmpMeterY, _tmpMeterZ);
                            } else {
                                _tmpCoordinate = null;
                            }
                            final GeoPosition _tmpGeoPosition;
                            if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid))) {
                                final double _tmpLatitude;
                                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                                final double _tmpLongitude;
                                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                                final double _tmpHeightAbvEllipsoid;
                                _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
                                _tmpGeoPosition = new GeoPosition(_tmpLatitude, _tmpLongitude, _tmpHeightAbvEllipsoid);
                            } else {
                                _tmpGeoPosition = null;
                            }
                            final VersionNumber _tmpIdNumber;
                            // The label again: null only when id_number and id_suffix are both
                            // NULL.
                            if (!(_cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfSuffix))) {
                                final int _tmpNumber;
                                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                                final String _tmpSuffix;
                                if (_cursor.isNull(_cursorIndexOfSuffix)) {
                                    _tmpSuffix = null;
                                } else {
                                    _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
                                }
                                _tmpIdNumber = new VersionNumber(_tmpNumber, _tmpSuffix);
                            } else {
                                _tmpIdNumber = null;
                            }
                            // Built as _tmpTarget rather than _item because only one object is
                            // produced, but the fields and their order match the loops.
                            _tmpTarget = new Target2(_tmpProjectId, _tmpName, _tmpIdNumber, _tmpUuid, _tmpCoordinate, _tmpGeoPosition, _tmpStatus, _tmpFieldUuid);
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            _tmpTarget.setId(_tmpId);
                            final String _tmpSensorName;
                            if (_cursor.isNull(_cursorIndexOfSensorName)) {
                                _tmpSensorName = null;
                            } else {
                                _tmpSensorName = _cursor.getString(_cursorIndexOfSensorName);
                            }
                            _tmpTarget.setSensorName(_tmpSensorName);
                            final SensorType _tmpSensorType;
                            _tmpSensorType = Converters.toSensorType(_cursor.getInt(_cursorIndexOfSensorType));
                            _tmpTarget.setSensorType(_tmpSensorType);
                            final float _tmpPhi;
                            _tmpPhi = _cursor.getFloat(_cursorIndexOfPhi);
                            _tmpTarget.setPhi(_tmpPhi);
                            final float _tmpTheta;
                            _tmpTheta = _cursor.getFloat(_cursorIndexOfTheta);
                            _tmpTarget.setTheta(_tmpTheta);
                            final float _tmpDepth;
                            _tmpDepth = _cursor.getFloat(_cursorIndexOfDepth);
                            _tmpTarget.setDepth(_tmpDepth);
                            final float _tmpEvaluationDepthTop;
                            _tmpEvaluationDepthTop = _cursor.getFloat(_cursorIndexOfEvaluationDepthTop);
                            _tmpTarget.setEvaluationDepthTop(_tmpEvaluationDepthTop);
                            final float _tmpEvaluationDepthBottom;
                            _tmpEvaluationDepthBottom = _cursor.getFloat(_cursorIndexOfEvaluationDepthBottom);
                            _tmpTarget.setEvaluationDepthBottom(_tmpEvaluationDepthBottom);
                            final double _tmpExtremumMag;
                            _tmpExtremumMag = _cursor.getDouble(_cursorIndexOfExtremumMag);
                            _tmpTarget.setExtremumMag(_tmpExtremumMag);
                            final double _tmpExtremumMd;
                            _tmpExtremumMd = _cursor.getDouble(_cursorIndexOfExtremumMd);
                            _tmpTarget.setExtremumMd(_tmpExtremumMd);
                            final double _tmpMagneticMoment;
                            _tmpMagneticMoment = _cursor.getDouble(_cursorIndexOfMagneticMoment);
                            _tmpTarget.setMagneticMoment(_tmpMagneticMoment);
                            final String _tmpFieldName;
                            if (_cursor.isNull(_cursorIndexOfFieldName)) {
                                _tmpFieldName = null;
                            } else {
                                _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
                            }
                            _tmpTarget.setFieldName(_tmpFieldName);
                            final String _tmpRemark;
                            if (_cursor.isNull(_cursorIndexOfRemark)) {
                                _tmpRemark = null;
                            } else {
                                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                            }
                            _tmpTarget.setRemark(_tmpRemark);
                            final String _tmpFilterName;
                            if (_cursor.isNull(_cursorIndexOfFilterName)) {
                                _tmpFilterName = null;
                            } else {
                                _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
                            }
                            _tmpTarget.setFilterName(_tmpFilterName);
                            final Boolean _tmpAutomatic;
                            final Integer _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfAutomatic)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getInt(_cursorIndexOfAutomatic);
                            }
                            // A NULL automatic value gives null, and any other integer is compared
                            // with 0.
                            if (_tmp_1 == null) {
                                _tmpAutomatic = null;
                            } else {
                                _tmpAutomatic = _tmp_1 != 0;
                            }
                            _tmpTarget.setAutomatic(_tmpAutomatic);
                            final double _tmpCompensation;
                            _tmpCompensation = _cursor.getDouble(_cursorIndexOfCompensation);
                            _tmpTarget.setCompensation(_tmpCompensation);
                            final double _tmpLsq;
                            _tmpLsq = _cursor.getDouble(_cursorIndexOfLsq);
                            _tmpTarget.setLsq(_tmpLsq);
                            final double _tmpEvalBoundsX1;
                            _tmpEvalBoundsX1 = _cursor.getDouble(_cursorIndexOfEvalBoundsX1);
                            _tmpTarget.setEvalBoundsX1(_tmpEvalBoundsX1);
                            final double _tmpEvalBoundsX2;
                            _tmpEvalBoundsX2 = _cursor.getDouble(_cursorIndexOfEvalBoundsX2);
                            _tmpTarget.setEvalBoundsX2(_tmpEvalBoundsX2);
                            final double _tmpEvalBoundsY1;
                            _tmpEvalBoundsY1 = _cursor.getDouble(_cursorIndexOfEvalBoundsY1);
                            _tmpTarget.setEvalBoundsY1(_tmpEvalBoundsY1);
                            final double _tmpEvalBoundsY2;
                            _tmpEvalBoundsY2 = _cursor.getDouble(_cursorIndexOfEvalBoundsY2);
                            _tmpTarget.setEvalBoundsY2(_tmpEvalBoundsY2);
                            final double _tmpDepthConfirmed;
                            _tmpDepthConfirmed = _cursor.getDouble(_cursorIndexOfDepthConfirmed);
                            _tmpTarget.setDepthConfirmed(_tmpDepthConfirmed);
                            final double _tmpQuantityConfirmed;
                            _tmpQuantityConfirmed = _cursor.getDouble(_cursorIndexOfQuantityConfirmed);
                            _tmpTarget.setQuantityConfirmed(_tmpQuantityConfirmed);
                            final double _tmpCostsConfirmed;
                            _tmpCostsConfirmed = _cursor.getDouble(_cursorIndexOfCostsConfirmed);
                            _tmpTarget.setCostsConfirmed(_tmpCostsConfirmed);
                            final String _tmpTypeConfirmed;
                            if (_cursor.isNull(_cursorIndexOfTypeConfirmed)) {
                                _tmpTypeConfirmed = null;
                            } else {
                                _tmpTypeConfirmed = _cursor.getString(_cursorIndexOfTypeConfirmed);
                            }
                            _tmpTarget.setTypeConfirmed(_tmpTypeConfirmed);
                            final String _tmpAdditionalJsonData;
                            if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                                _tmpAdditionalJsonData = null;
                            } else {
                                _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
                            }
                            _tmpTarget.setAdditionalJsonData(_tmpAdditionalJsonData);
                            ArrayList<DatedLong> _tmpModificationsCollection;
                            // The list comes from the map filled by loadMods, keyed by the same id
                            // read from this row.
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            _tmpModificationsCollection = _collectionModifications.get(_tmpKey);
                            if (_tmpModificationsCollection == null) {
                                _tmpModificationsCollection = new ArrayList<DatedLong>();
                            }
                            // The single result carries the target and its full list of
                            // modification rows, in the order SQLite returned them.
                            _result = new TargetWithLastModified(_tmpTarget, _tmpModificationsCollection);
                        }  else  {
                            // With no matching target the LiveData emits null rather than an empty
                            // wrapper, so observers must handle null.
                            _result = null;
                        }
                        // Success is marked in both branches, so a missing target still ends the
                        // read transaction normally.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            public void finalize() {
                // As in the other observers, the statement is kept for reruns and released only
                // when the Callable is collected.
                _statement.release();
            }
        });
    }

    /**
     * Observes a project's targets filtered by field uuid, in a transaction like
     * observeByProjectId.
     */
    @Override
    public LiveData<List<Target2>> observeByProjectAndFieldUuid(final long projectId,
                                                                   final String fieldUuid) {
        // Both conditions use IS, so the field filter can select NULL fieldUUID rows while
        // projectId, being a long, behaves like =.
        final String _sql = "SELECT * FROM targets WHERE projectId IS ? AND fieldUUID IS ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, projectId);
        _argIndex = 2;
        // A null fieldUuid is bound as NULL so the IS comparison finds targets of the project that
        // have no field.
        if (fieldUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fieldUuid);
        }
        // Only targets is watched, so changes to targetsmod do not trigger a recompute of this
        // list.
        return database.getInvalidationTracker().createLiveData(new String[]{"targets"}, true, new Callable<List<Target2>>() {
            @Override
            public List<Target2> call() {
                // A single query inside a transaction. The explicit transaction matches the true
                // flag passed to createLiveData above.
                database.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                        final int _cursorIndexOfSensorName = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorName");
                        final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorType");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfPhi = CursorUtil.getColumnIndexOrThrow(_cursor, "phi");
                        final int _cursorIndexOfTheta = CursorUtil.getColumnIndexOrThrow(_cursor, "theta");
                        final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
                        final int _cursorIndexOfEvaluationDepthTop = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthTop");
                        final int _cursorIndexOfEvaluationDepthBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationDepthBottom");
                        final int _cursorIndexOfExtremumMag = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMag");
                        final int _cursorIndexOfExtremumMd = CursorUtil.getColumnIndexOrThrow(_cursor, "extremumMd");
                        final int _cursorIndexOfMagneticMoment = CursorUtil.getColumnIndexOrThrow(_cursor, "magneticMoment");
                        final int _cursorIndexOfFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldName");
                        final int _cursorIndexOfFieldUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldUUID");
                        final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
                        final int _cursorIndexOfFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_name");
                        final int _cursorIndexOfAutomatic = CursorUtil.getColumnIndexOrThrow(_cursor, "automatic");
                        final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
                        final int _cursorIndexOfLsq = CursorUtil.getColumnIndexOrThrow(_cursor, "lsq");
                        final int _cursorIndexOfEvalBoundsX1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x1");
                        final int _cursorIndexOfEvalBoundsX2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_x2");
                        final int _cursorIndexOfEvalBoundsY1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y1");
                        final int _cursorIndexOfEvalBoundsY2 = CursorUtil.getColumnIndexOrThrow(_cursor, "eval_bounds_y2");
                        final int _cursorIndexOfDepthConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "depth_confirmed");
                        final int _cursorIndexOfQuantityConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_confirmed");
                        final int _cursorIndexOfCostsConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "costs_confirmed");
                        final int _cursorIndexOfTypeConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "type_confirmed");
                        final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
                        final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
                        final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
                        final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
                        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                        final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
                        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
                        final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "id_suffix");
                        // The list is sized from the row count. An unknown project or field yields
                        // an empty list rather than null.
                        final List<Target2> _result = new ArrayList<Target2>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Target2 _item;
                            final long _tmpProjectId;
                            _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                            }
                            final String _tmpUuid;
                            if (_cursor.isNull(_cursorIndexOfUuid)) {
                                _tmpUuid = null;
                            } else {
                                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                            }
                            final TargetState _tmpStatus;
                            final Integer _tmp;
                            if (_cursor.isNull(_cursorIndexOfStatus)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getInt(_cursorIndexOfStatus);
                            }
                            _tmpStatus = OptionalIntConverter.fromInteger(_tmp);
                            final String _tmpFieldUuid;
                            if (_cursor.isNull(_cursorIndexOfFieldUuid)) {
                                _tmpFieldUuid = null;
                            } else {
                                _tmpFieldUuid = _cursor.getString(_cursorIndexOfFieldUuid);
                            }
                            final Coordinate _tmpCoordinate;
                            // Any non-NULL meter column builds a Coordinate, reading the others
                            // through getFloat.
                            if (!(_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ))) {
                                final float _tmpMeterX;
                                _tmpMeterX = _cursor.getFloat(_cursorIndexOfMeterX);
                                final float _tmpMeterY;
                                _tmpMeterY = _cursor.getFloat(_cursorIndexOfMeterY);
                                final float _tmpMeterZ;
                                _tmpMeterZ = _cursor.getFloat(_cursorIndexOfMeterZ);
                                _tmpCoordinate = new Coordinate(_tmpMeterX, _tmpMeterY, _tmpMeterZ);
                            } else {
                                _tmpCoordinate = null;
                            }
                            final GeoPosition _tmpGeoPosition;
                            if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid))) {
                                final double _tmpLatitude;
                                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                                final double _tmpLongitude;
                                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                                final double _tmpHeightAbvEllipsoid;
                                _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
                                _tmpGeoPosition = new GeoPosition(_tmpLatitude, _tmpLongitude, _tmpHeightAbvEllipsoid);
                            } else {
                                _tmpGeoPosition = null;
                            }
                            final VersionNumber _tmpIdNumber;
                            // VersionNumber is built whenever either label column is present, with
                            // its suffix kept nullable.
                            if (!(_cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfSuffix))) {
                                final int _tmpNumber;
                                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                                final String _tmpSuffix;
                                if (_cursor.isNull(_cursorIndexOfSuffix)) {
                                    _tmpSuffix = null;
                                } else {
                                    _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
                                }
                                _tmpIdNumber = new VersionNumber(_tmpNumber, _tmpSuffix);
                            } else {
                                _tmpIdNumber = null;
                            }
                            // The constructor arguments come first and the setter fields follow,
                            // as in every reader in this class.
                            _item = new Target2(_tmpProjectId, _tmpName, _tmpIdNumber, _tmpUuid, _tmpCoordinate, _tmpGeoPosition, _tmpStatus, _tmpFieldUuid);
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            _item.setId(_tmpId);
                            final String _tmpSensorName;
                            if (_cursor.isNull(_cursorIndexOfSensorName)) {
                                _tmpSensorName = null;
                            } else {
                                _tmpSensorName = _cursor.getString(_cursorIndexOfSensorName);
                            }
                            _item.setSensorName(_tmpSensorName);
                            final SensorType _tmpSensorType;
                            _tmpSensorType = Converters.toSensorType(_cursor.getInt(_cursorIndexOfSensorType));
                            _item.setSensorType(_tmpSensorType);
                            final float _tmpPhi;
                            _tmpPhi = _cursor.getFloat(_cursorIndexOfPhi);
                            _item.setPhi(_tmpPhi);
                            final float _tmpTheta;
                            _tmpTheta = _cursor.getFloat(_cursorIndexOfTheta);
                            _item.setTheta(_tmpTheta);
                            final float _tmpDepth;
                            _tmpDepth = _cursor.getFloat(_cursorIndexOfDepth);
                            _item.setDepth(_tmpDepth);
                            final float _tmpEvaluationDepthTop;
                            _tmpEvaluationDepthTop = _cursor.getFloat(_cursorIndexOfEvaluationDepthTop);
                            _item.setEvaluationDepthTop(_tmpEvaluationDepthTop);
                            final float _tmpEvaluationDepthBottom;
                            _tmpEvaluationDepthBottom = _cursor.getFloat(_cursorIndexOfEvaluationDepthBottom);
                            _item.setEvaluationDepthBottom(_tmpEvaluationDepthBottom);
                            final double _tmpExtremumMag;
                            _tmpExtremumMag = _cursor.getDouble(_cursorIndexOfExtremumMag);
                            _item.setExtremumMag(_tmpExtremumMag);
                            final double _tmpExtremumMd;
                            _tmpExtremumMd = _cursor.getDouble(_cursorIndexOfExtremumMd);
                            _item.setExtremumMd(_tmpExtremumMd);
                            final double _tmpMagneticMoment;
                            _tmpMagneticMoment = _cursor.getDouble(_cursorIndexOfMagneticMoment);
                            _item.setMagneticMoment(_tmpMagneticMoment);
                            final String _tmpFieldName;
                            if (_cursor.isNull(_cursorIndexOfFieldName)) {
                                _tmpFieldName = null;
                            } else {
                                _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
                            }
                            _item.setFieldName(_tmpFieldName);
                            final String _tmpRemark;
                            if (_cursor.isNull(_cursorIndexOfRemark)) {
                                _tmpRemark = null;
                            } else {
                                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                            }
                            _item.setRemark(_tmpRemark);
                            final String _tmpFilterName;
                            if (_cursor.isNull(_cursorIndexOfFilterName)) {
                                _tmpFilterName = null;
                            } else {
                                _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
                            }
                            _item.setFilterName(_tmpFilterName);
                            final Boolean _tmpAutomatic;
                            final Integer _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfAutomatic)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getInt(_cursorIndexOfAutomatic);
                            }
                            // The three-state flag conversion: NULL gives null, 0 gives false,
                            // anything else gives true.
                            if (_tmp_1 == null) {
                                _tmpAutomatic = null;
                            } else {
                                _tmpAutomatic = _tmp_1 != 0;
                            }
                            _item.setAutomatic(_tmpAutomatic);
                            final double _tmpCompensation;
                            _tmpCompensation = _cursor.getDouble(_cursorIndexOfCompensation);
                            _item.setCompensation(_tmpCompensation);
                            final double _tmpLsq;
                            _tmpLsq = _cursor.getDouble(_cursorIndexOfLsq);
                            _item.setLsq(_tmpLsq);
                            final double _tmpEvalBoundsX1;
                            _tmpEvalBoundsX1 = _cursor.getDouble(_cursorIndexOfEvalBoundsX1);
                            _item.setEvalBoundsX1(_tmpEvalBoundsX1);
                            final double _tmpEvalBoundsX2;
                            _tmpEvalBoundsX2 = _cursor.getDouble(_cursorIndexOfEvalBoundsX2);
                            _item.setEvalBoundsX2(_tmpEvalBoundsX2);
                            final double _tmpEvalBoundsY1;
                            _tmpEvalBoundsY1 = _cursor.getDouble(_cursorIndexOfEvalBoundsY1);
                            _item.setEvalBoundsY1(_tmpEvalBoundsY1);
                            final double _tmpEvalBoundsY2;
                            _tmpEvalBoundsY2 = _cursor.getDouble(_cursorIndexOfEvalBoundsY2);
                            _item.setEvalBoundsY2(_tmpEvalBoundsY2);
                            final double _tmpDepthConfirmed;
                            _tmpDepthConfirmed = _cursor.getDouble(_cursorIndexOfDepthConfirmed);
                            _item.setDepthConfirmed(_tmpDepthConfirmed);
                            final double _tmpQuantityConfirmed;
                            _tmpQuantityConfirmed = _cursor.getDouble(_cursorIndexOfQuantityConfirmed);
                            _item.setQuantityConfirmed(_tmpQuantityConfirmed);
                            final double _tmpCostsConfirmed;
                            _tmpCostsConfirmed = _cursor.getDouble(_cursorIndexOfCostsConfirmed);
                            _item.setCostsConfirmed(_tmpCostsConfirmed);
                            final String _tmpTypeConfirmed;
                            if (_cursor.isNull(_cursorIndexOfTypeConfirmed)) {
                                _tmpTypeConfirmed = null;
                            } else {
                                _tmpTypeConfirmed = _cursor.getString(_cursorIndexOfTypeConfirmed);
                            }
                            _item.setTypeConfirmed(_tmpTypeConfirmed);
                            final String _tmpAdditionalJsonData;
                            if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                                _tmpAdditionalJsonData = null;
                            } else {
                                _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
                            }
                            _item.setAdditionalJsonData(_tmpAdditionalJsonData);
                            _result.add(_item);
                        }
                        // Success is marked after the loop, so a mapping error leaves the
                        // transaction to end without commit.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            // The bound statement stays alive for as long as the LiveData can rerun call(), and is
            // released only here.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Deletes each passed target by id inside one transaction. Targets with no matching row are
     * skipped without error, and a failure partway rolls back the earlier deletes.
     */
    @Override
    public void deleteAll(final Collection<Target2> targets) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple binds and executes the DELETE once per element. An empty collection
            // deletes nothing.
            __deletionAdapterOfTarget.handleMultiple(targets);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * For each key in the map, fills that key's list with the targetsmod rows whose entityId
     * equals the key. Callers create one list per key beforehand and keep references to those
     * lists, which is how results reach them.
     */
    public final void loadMods(final LongSparseArray<ArrayList<DatedLong>> _map) {
        // With no keys there is nothing to look up, so no query is run and the lists stay as they
        // are.
        if (_map.isEmpty()) {
            return;
        }
        // check if the size is too big except for this try again using the recursion.
        if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // split the map into pieces
            LongSparseArray<ArrayList<DatedLong>> _tmpInnerMap = new LongSparseArray<ArrayList<DatedLong>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            // Oversized maps are split into chunks of MAX_BIND_PARAMETER_CNT keys, each loaded by
            // a recursive call. The chunks hold the same list objects as the outer map, so rows
            // added in a recursive call land in the caller's lists. With a limit of 999, 2100 keys
            // go out as chunks of 999, 999 and 102.
            int _mapIndex = 0;
            final int _limit = _map.size();
            int _tmpIndex = 0;
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // When a chunk is full it is loaded, a fresh chunk is started and the counter
                // resets, so no recursive call gets more keys than the limit.
                if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadMods(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<DatedLong>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Flushes the last partial chunk. When the key count is an exact multiple of the
            // limit, the counter is 0 here and nothing extra runs.
            if(_tmpIndex > 0) {
                loadMods(_tmpInnerMap);
            }
            // This return stops the oversized map from also being queried in one statement below.
            return;
        }
        // One IN query per call, with one placeholder per key.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`entityId`,`time` FROM `targetsmod` WHERE `entityId` IN (");
        final int _inputSize = _map.size();
        // appendPlaceholders writes n comma-separated question marks, so for 3 keys the SQL ends
        // with IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the key count, which the size check above keeps at or below
        // MAX_BIND_PARAMETER_CNT.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the sparse array's ascending key order. Only their number has to match
        // the placeholders; the order of the placeholders carries no meaning in IN.
        for(int i=0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Not copied, because this cursor is read once, front to back.
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // getColumnIndex returns -1 instead of throwing. In that case nothing is loaded and
            // the lists stay empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entityId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // These fixed positions follow the column order of the SELECT list written above, so
            // reordering that list requires changing them.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfEntityId = 1;
            final int _cursorIndexOfTime = 2;
            while(_cursor.moveToNext()) {
                final ArrayList<DatedLong> _tmpModificationsList;
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Rows are routed to lists by their entityId. The null check skips a row whose key
                // has no list in this map.
                _tmpModificationsList = _map.get(_tmpKey);
                if (_tmpModificationsList != null) {
                    final DatedLong _item_1;
                    final long _tmpEntityId;
                    // The entity id is read again from column 1 to build the DatedLong, although
                    // it equals the routing key just used.
                    _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
                    final Date _tmpTime;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfTime)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfTime);
                    }
                    // A NULL time reaches the converter as null, mirroring how the adapter stores
                    // a null Date.
                    _tmpTime = __dateConverter.toDate(_tmp);
                    // DatedLong's constructor takes the entity id and the time. Its primary key is
                    // set separately just below.
                    _item_1 = new DatedLong(_tmpEntityId, _tmpTime);
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _item_1.setId(_tmpId);
                    // Rows are appended in cursor order, and with no ORDER BY in the query that
                    // order is whatever SQLite returns.
                    _tmpModificationsList.add(_item_1);
                }
            }
        } finally {
            // The cursor is closed in finally, including on the early return when the entityId
            // column is missing.
            _cursor.close();
        }
    }

    /**
     * This DAO needs no type converters supplied by the database: it creates its own DateConverter
     * and calls Converters and OptionalIntConverter statically.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
