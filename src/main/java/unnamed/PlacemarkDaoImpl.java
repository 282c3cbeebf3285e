/*
 * Room-backed data access for placemarks and their update events. Writes go through two
 * EntityInsertionAdapter instances that bind entity fields to positional SQL parameters, and each
 * write runs in its own transaction. findByProjectId reads placemarks in two cursor passes. The
 * first gathers ids, then loadMods fetches the matching placemarksmod rows into per-id lists, and
 * the second pass builds PlacemarkRelation objects. observeByProjectId returns LiveData that
 * re-runs the placemark query whenever the placemarks table changes. dateConverter is shared by
 * the event writer and loadMods for time values.
 */
package unnamed;

import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlacemarkDaoImpl implements PlaceMarkDao {
    /**
     * Every query and transaction runs against this database, and both insertion adapters are
     * built on it.
     */
    public final RoomDatabase database;
    /**
     * Writes placemarks; a constraint conflict aborts the insert rather than replacing the
     * existing row.
     */
    public final EntityInsertionAdapter<PlaceMark> placemarkInsertionAdapter;
    /**
     * Writes update events into placemarksmod; a row with a conflicting key is replaced.
     */
    public final EntityInsertionAdapter<PlaceMarkUpdateEvent> modInsertionAdapter;
    /**
     * Converts between Date and the Long stored in the time column: toTimestamp when an event is
     * written, toDate when loadMods reads one back.
     */
    public final DateConverter dateConverter = new DateConverter();

    public PlacemarkDaoImpl(RoomDatabase database){
        this.database = database;
        this.placemarkInsertionAdapter = new EntityInsertionAdapter<PlaceMark>(database){
            @Override
            public void bind(SupportSQLiteStatement statement, PlaceMark placeMark) {
                // Parameter positions follow the column list in createQuery: 1 projectId, 2 uuid,
                // 3 text, 4 fixed_length, and so on up to 14. Changing the order on either side
                // means changing both.
                statement.bindLong(1, placeMark.getProjectId());
                // Nullable strings get an explicit bindNull instead of bindString.
                if(placeMark.getUuid() == null){
                    statement.bindNull(2);
                }else{
                    statement.bindString(2,placeMark.getUuid());
                }
                if(placeMark.getText() == null){
                    statement.bindNull(3);
                }else{
                    statement.bindString(3,placeMark.getText());
                }
                statement.bindLong(4, placeMark.getFixedLength());
                // Booleans are stored as integers, 1 for true and 0 for false; the readers turn
                // any nonzero value back into true.
                statement.bindLong(5,placeMark.isLocked() ? 1 : 0);
                statement.bindLong(6,placeMark.isTextDirectionToRight() ? 1 : 0);
                if(placeMark.getAdditionalJsonData() == null){
                    statement.bindNull(7);
                }else{
                    statement.bindString(7,placeMark.getAdditionalJsonData());
                }
                // The id fills the nullif(?, 0) slot, so an id of 0 is written as NULL rather than
                // 0.
                statement.bindLong(8,placeMark.getId());
                // A coordinate fills three columns. A null coordinate writes NULL into all three,
                // which the readers turn back into a null coordinate.
                Coordinate point3d = placeMark.getLocationMeter();
                if(point3d != null){
                    statement.bindDouble(9,point3d.getX());
                    statement.bindDouble(10,point3d.getY());
                    statement.bindDouble(11,point3d.getZ());
                }else{
                    statement.bindNull(9);
                    statement.bindNull(10);
                    statement.bindNull(11);
                }
                // Same three-column scheme for the text location, at positions 12 to 14.
                Coordinate point3d2 = placeMark.getTextLocationMeter();
                if(point3d2 != null){
                    statement.bindDouble(12,point3d2.getX());
                    statement.bindDouble(13,point3d2.getY());
                    statement.bindDouble(14,point3d2.getZ());
                }else{
                    statement.bindNull(12);
                    statement.bindNull(13);
                    statement.bindNull(14);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict, such as a duplicate key, fail this insert
                // instead of overwriting the stored row.
                return "INSERT OR ABORT INTO `placemarks` (`projectId`,`uuid`,`text`,`fixed_length`,`locked`,`text_direction_to_right`,`additionalJsonData`,`id`,`locationmeterX`,`locationmeterY`,`locationmeterZ`,`text_locationmeterX`,`text_locationmeterY`,`text_locationmeterZ`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        this.modInsertionAdapter = new EntityInsertionAdapter<PlaceMarkUpdateEvent>(database){
            @Override
            public void bind(SupportSQLiteStatement statement, PlaceMarkUpdateEvent modEvent) {
                // Position 1 is the event id, sent through nullif(?, 0) like the placemark id.
                // Position 2 is the placemark id that loadMods later matches against.
                statement.bindLong(1,modEvent.getId());
                statement.bindLong(2,modEvent.getEntityId());
                // A null Long from the converter is bound as NULL; otherwise the timestamp is
                // bound as a long.
                Long _tmp = PlacemarkDaoImpl.this.getDateConverter().toTimestamp(modEvent.getTime());
                if(_tmp == null){
                    statement.bindNull(3);
                }else{
                    statement.bindLong(3,_tmp);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row whose key already exists is deleted and the new row is
                // inserted in its place.
                return "INSERT OR REPLACE INTO `placemarksmod` (`id`,`entityId`,`time`) VALUES (nullif(?, 0),?,?)";
            }
        };
    }

    @Override
    public long insert(PlaceMark placeMark) {
        // Room check that this blocking call is not made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // setTransactionSuccessful marks the transaction for commit. endTransaction in the finally
        // block then commits it, or rolls it back if the insert threw before the mark.
        this.database.beginTransaction();
        long rowId;
        try{
            // Returns the row id of the newly inserted placemark.
            rowId = this.placemarkInsertionAdapter.insertAndReturnId(placeMark);
            this.database.setTransactionSuccessful();
        }finally {
            this.database.endTransaction();
        }

        return rowId;
    }

    @Override
    public List<PlacemarkRelation> findByProjectId(long projectId) {
        // IS compares like = but also treats NULL as equal to NULL; here the bound value is always
        // a long.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM placemarks WHERE projectId IS ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, projectId);
        this.database.assertNotSuspendingTransaction();
        // Two tables are read, placemarks here and placemarksmod in loadMods, so both reads share
        // one transaction and see the same data.
        this.database.beginTransaction();
        List<PlacemarkRelation> relations;
        try {
            Cursor _cursor = DBUtil.query(this.database, _statement, true, null);
            try {
                // Column positions are looked up by name once, before any row is read; a column
                // missing from the result throws.
                int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                int _cursorIndexOfUUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed_length");
                int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
                int _cursorIndexOfTextDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "text_direction_to_right");
                int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfLocationX = CursorUtil.getColumnIndexOrThrow(_cursor, "locationmeterX");
                int _cursorIndexOfLocationY = CursorUtil.getColumnIndexOrThrow(_cursor, "locationmeterY");
                int _cursorIndexOfLocationZ = CursorUtil.getColumnIndexOrThrow(_cursor, "locationmeterZ");
                int _cursorIndexOfTextPointLocationX = CursorUtil.getColumnIndexOrThrow(_cursor, "text_locationmeterX");
                int _cursorIndexOfTextPointLocationY = CursorUtil.getColumnIndexOrThrow(_cursor, "text_locationmeterY");
                int _cursorIndexOfTextPointLocationZ = CursorUtil.getColumnIndexOrThrow(_cursor, "text_locationmeterZ");
                // Maps each placemark id to the list that will receive its update events.
                LongSparseArray<ArrayList<PlaceMarkUpdateEvent>> _collectionModList = new LongSparseArray<>();
                long _tmpKey;
                // First pass: one empty list per distinct id. A repeated id keeps the list created
                // for it first.
                while(_cursor.moveToNext()) {
                    _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<PlaceMarkUpdateEvent> _tmpRelation = _collectionModList.get(_tmpKey);
                    if (_tmpRelation == null) {
                        _collectionModList.put(_tmpKey, new ArrayList<>());
                    }
                }

                // Rewinds to before the first row so the second moveToNext loop starts again at
                // row 0.
                _cursor.moveToPosition(-1);
                // Fills every list in the map with matching placemarksmod rows before any relation
                // is built from them.
                this.loadMods(_collectionModList);
                // Sized to the row count, one relation per row.
                List<PlacemarkRelation> _result = new ArrayList<>(_cursor.getCount());

                while(_cursor.moveToNext()) {
                    long _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                    String _tmpUUid = null;
                    if (!_cursor.isNull(_cursorIndexOfUUid)) {
                        _tmpUUid = _cursor.getString(_cursorIndexOfUUid);
                    }

                    String _tmpText = null;
                    if (!_cursor.isNull(_cursorIndexOfText)) {
                        _tmpText = _cursor.getString(_cursorIndexOfText);
                    }

                    int _tmpLength = _cursor.getInt(_cursorIndexOfLength);
                    // Any nonzero integer reads as true.
                    boolean _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                    boolean _tmpTextDirection = _cursor.getInt(_cursorIndexOfTextDirection) != 0;
                    String _tmpAdditionalJsonData = null;
                    if (!_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                        _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
                    }

                    Coordinate _tmpLocationMeter;
                    // A coordinate is built when at least one of its three columns is non-null;
                    // only all three NULL gives a null coordinate.
                    if (!_cursor.isNull(_cursorIndexOfLocationX) || !_cursor.isNull(_cursorIndexOfLocationY) || !_cursor.isNull(_cursorIndexOfLocationZ)) {
                        float _tmpX;
                        _tmpX = _cursor.getFloat(_cursorIndexOfLocationX);
                        float _tmpY;
                        _tmpY = _cursor.getFloat(_cursorIndexOfLocationY);
                        float _tmpZ;
                        _tmpZ = _cursor.getFloat(_cursorIndexOfLocationZ);
                        _tmpLocationMeter = new Coordinate(_tmpX, _tmpY, _tmpZ);
                    } else {
                        _tmpLocationMeter = null;
                    }

                    Coordinate _tmpTextPointLocationMeter;
                    if (!_cursor.isNull(_cursorIndexOfTextPointLocationX) || !_cursor.isNull(_cursorIndexOfTextPointLocationY) || !_cursor.isNull(_cursorIndexOfTextPointLocationZ)) {
                        float _tmpX_1;
                        _tmpX_1 = _cursor.getFloat(_cursorIndexOfTextPointLocationX);
                        float _tmpY_1;
                        _tmpY_1 = _cursor.getFloat(_cursorIndexOfTextPointLocationY);
                        float _tmpZ_1;
                        _tmpZ_1 = _cursor.getFloat(_cursorIndexOfTextPointLocationZ);
                        _tmpTextPointLocationMeter = new Coordinate(_tmpX_1, _tmpY_1, _tmpZ_1);
                    } else {
                        _tmpTextPointLocationMeter = null;
                    }

                    // The id is not a constructor argument, so it is set afterwards from the id
                    // column.
                    PlaceMark _tmpPlaceMark = new PlaceMark(_tmpProjectId, _tmpUUid, _tmpText, _tmpLocationMeter, _tmpTextPointLocationMeter, _tmpLength, _tmpLocked, _tmpTextDirection, _tmpAdditionalJsonData);
                    _tmpPlaceMark.setId(_cursor.getLong(_cursorIndexOfId));
                    _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<PlaceMarkUpdateEvent> _tmpRelationMod = _collectionModList.get(_tmpKey);
                    // Every id received a list in the first pass, so this fallback covers only a
                    // key with no entry in the map.
                    if (_tmpRelationMod == null) {
                        _tmpRelationMod = new ArrayList<>();
                    }

                    // The relation holds the list object from the map itself, so two rows with the
                    // same id share one list.
                    PlacemarkRelation _item = new PlacemarkRelation(_tmpPlaceMark, _tmpRelationMod);
                    _result.add(_item);
                }

                relations = _result;
                // Reached only after every row was built. An exception skips this line, and
                // endTransaction then ends the transaction without commit.
                this.database.setTransactionSuccessful();
            } finally {
                // The cursor and the pooled statement are released even if building a row throws.
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }

        return relations;
    }


    @Override
    public void insertMod(PlaceMarkUpdateEvent modEvent) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try{
            // insert is used instead of insertAndReturnId, so the new row id is not passed back.
            this.modInsertionAdapter.insert(modEvent);
            this.database.setTransactionSuccessful();
        }finally {
            this.database.endTransaction();
        }

    }

    @Override
    public LiveData<List<PlaceMark>> observeByProjectId(long projectId) {
        // The statement is acquired and bound once, so this LiveData always queries the projectId
        // given here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM placemarks WHERE projectId IS ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, projectId);
        // Only placemarks is observed: a change there re-runs the Callable, while changes to
        // placemarksmod do not. false means each run is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"placemarks"}, false, new Callable<List<PlaceMark>>() {
            @Override
            public List<PlaceMark> call() {
                // A single table is read and no update events are loaded, so no transaction is
                // opened here.
                Cursor _cursor = DBUtil.query(PlacemarkDaoImpl.this.database, _statement, false, null);
                List<PlaceMark> places;
                try {
                    int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    int _cursorIndexOfUUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed_length");
                    int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
                    int _cursorIndexOfTextDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "text_direction_to_right");
                    int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLocationX = CursorUtil.getColumnIndexOrThrow(_cursor, "locationmeterX");
                    int _cursorIndexOfLocationY = CursorUtil.getColumnIndexOrThrow(_cursor, "locationmeterY");
                    int _cursorIndexOfLocationZ = CursorUtil.getColumnIndexOrThrow(_cursor, "locationmeterZ");
                    int _cursorIndexOfTextPointLocationX = CursorUtil.getColumnIndexOrThrow(_cursor, "text_locationmeterX");
                    int _cursorIndexOfTextPointLocationY = CursorUtil.getColumnIndexOrThrow(_cursor, "text_locationmeterY");
                    int _cursorIndexOfTextPointLocationZ = CursorUtil.getColumnIndexOrThrow(_cursor, "text_locationmeterZ");
                    List<PlaceMark> _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        long _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                        String _tmpUUid = null;
                        if (!_cursor.isNull(_cursorIndexOfUUid)) {
                            _tmpUUid = _cursor.getString(_cursorIndexOfUUid);
                        }

                        String _tmpText = null;
                        if (!_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }

                        int _tmpLength = _cursor.getInt(_cursorIndexOfLength);
                        boolean _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
                        boolean _tmpTextDirection = _cursor.getInt(_cursorIndexOfTextDirection) != 0;
                        String _tmpAdditionalJsonData = null;
                        if (!_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                            _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
                        }

                        Coordinate _tmpLocationMeter;
                        if (!_cursor.isNull(_cursorIndexOfLocationX) || !_cursor.isNull(_cursorIndexOfLocationY) || !_cursor.isNull(_cursorIndexOfLocationZ)) {
                            float _tmpX;
                            _tmpX = _cursor.getFloat(_cursorIndexOfLocationX);
                            float _tmpY;
                            _tmpY = _cursor.getFloat(_cursorIndexOfLocationY);
                            float _tmpZ;
                            _tmpZ = _cursor.getFloat(_cursorIndexOfLocationZ);
                            _tmpLocationMeter = new Coordinate(_tmpX, _tmpY, _tmpZ);
                        } else {
                            _tmpLocationMeter = null;
                        }

                        Coordinate _tmpTextPointLocationMeter;
                        if (!_cursor.isNull(_cursorIndexOfTextPointLocationX) || !_cursor.isNull(_cursorIndexOfTextPointLocationY) || !_cursor.isNull(_cursorIndexOfTextPointLocationZ)) {
                            float _tmpX_1;
                            _tmpX_1 = _cursor.getFloat(_cursorIndexOfTextPointLocationX);
                            float _tmpY_1;
                            _tmpY_1 = _cursor.getFloat(_cursorIndexOfTextPointLocationY);
                            float _tmpZ_1;
                            _tmpZ_1 = _cursor.getFloat(_cursorIndexOfTextPointLocationZ);
                            _tmpTextPointLocationMeter = new Coordinate(_tmpX_1, _tmpY_1, _tmpZ_1);
                        } else {
                            _tmpTextPointLocationMeter = null;
                        }

                        // Same row mapping as findByProjectId, without the update-event lookup.
                        PlaceMark _item = new PlaceMark(_tmpProjectId, _tmpUUid, _tmpText, _tmpLocationMeter, _tmpTextPointLocationMeter, _tmpLength, _tmpLocked, _tmpTextDirection, _tmpAdditionalJsonData);
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        _result.add(_item);
                    }

                    places = _result;
                } finally {
                    // Only the cursor is closed after each run; the statement stays alive for the
                    // next invalidation.
                    _cursor.close();
                }

                return places;
            }

            // The pooled statement is reused by every run, so it is returned only when this
            // Callable is finalized by the garbage collector.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Fills each list in mods, keyed by placemark id, with the placemarksmod rows whose entityId
     * equals that key. The lists are changed in place and nothing is returned. An empty map
     * returns without any query.
     */
    public final void loadMods(LongSparseArray<ArrayList<PlaceMarkUpdateEvent>> mods){
        if(!mods.isEmpty()){
            // SQLite limits the number of bound variables, so large key sets are queried in chunks of 999
            if(mods.size() > 999){
                // A chunk holds the same list objects as mods, so events loaded for a chunk land
                // in the caller's lists.
                LongSparseArray<ArrayList<PlaceMarkUpdateEvent>> _tmpInnerMap = new LongSparseArray<>(999);
                int _mapIndex = 0;
                int _tmpIndex = 0;
                // Example: 2500 keys give recursive calls with 999, 999 and 502 keys; the last
                // partial chunk is sent after the loop.
                for(;_mapIndex < mods.size();++_mapIndex) {
                    _tmpInnerMap.put(mods.keyAt(_mapIndex), mods.valueAt(_mapIndex));
                    ++_tmpIndex;
                    if(_tmpIndex == 999){
                        this.loadMods(_tmpInnerMap);
                        _tmpInnerMap = new LongSparseArray<>(999);
                        _tmpIndex = 0;
                    }
                }
                // Sends the leftover keys when the count is not a multiple of 999. With exactly
                // 1998 keys, _tmpIndex is 0 here and no extra call is made.
                if(_tmpIndex > 0) {
                    this.loadMods(_tmpInnerMap);
                }
            }else {
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("SELECT `id`,`entityId`,`time` FROM `placemarksmod` WHERE `entityId` IN (");
                int _inputSize = mods.size();
                // Appends one ? per key, separated by commas, so three keys give IN (?,?,?).
                StringUtil.appendPlaceholders(_stringBuilder,_inputSize);
                _stringBuilder.append(")");
                String _sql = _stringBuilder.toString();
                // One bound argument per key; the query has no other parameters.
                int _argCount = 0 + _inputSize;
                RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
                int _argIndex = 1;

                // Keys are bound in map order to parameters 1 to n, one for each placeholder.
                for (int i = 0; i < mods.size(); ++i) {
                    long _item = mods.keyAt(i);
                    _stmt.bindLong(_argIndex, _item);
                    ++_argIndex;
                }

                Cursor _cursor = DBUtil.query(this.database, _stmt, false, null);
                try {
                    // If the entityId column is missing, the method returns and the lists stay
                    // unchanged; the finally block still closes the cursor.
                    int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entityId");
                    if(_itemKeyIndex == -1) {
                        return;
                    }
                    // These fixed positions match the column order written in the SELECT above.
                    final int _cursorIndexOfId = 0;
                    final int _cursorIndexOfEntityId = 1;
                    final int _cursorIndexOfTime = 2;
                    while (_cursor.moveToNext()) {
                        // Each row goes to the list of its entityId; a row whose entityId has no
                        // list in mods is skipped.
                        ArrayList<PlaceMarkUpdateEvent> _tmpRelation = mods.get(_cursor.getLong(_itemKeyIndex));
                        if(_tmpRelation != null){
                            Long _tmp;
                            long _tmpEntityId;
                            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
                            // A NULL time becomes a null Long before it reaches the converter.
                            if(_cursor.isNull(_cursorIndexOfTime)){
                                _tmp = null;
                            }else {
                                _tmp = _cursor.getLong(_cursorIndexOfTime);
                            }
                            Date _tmpTime = this.dateConverter.toDate(_tmp);
                            BaseEntity _item_1 = new PlaceMarkUpdateEvent(_tmpEntityId,_tmpTime);
                            // The id is not a constructor argument, so it is set separately from
                            // column 0.
                            _item_1.setId(_cursor.getLong(_cursorIndexOfId));
                            // The cast holds because _item_1 was created as a
                            // PlaceMarkUpdateEvent.
                            _tmpRelation.add((PlaceMarkUpdateEvent) _item_1);
                        }
                    }
                }finally {
                    _cursor.close();
                }
            }
        }
    }

    /**
     * Returns an immutable empty list; this DAO names no converter classes.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Lets the anonymous event adapter reach the shared converter through PlacemarkDaoImpl.this.
     */
    private DateConverter getDateConverter() {
        return this.dateConverter;
    }
}
