/*
 * Stores long values by key in the Preference table through Room-style helpers. insert runs an
 * INSERT OR REPLACE inside a transaction, so writing an existing key overwrites its value.
 * getLongValue selects long_value for one key and returns null both when no row exists and when
 * the stored value is NULL. Calls on a suspending transaction are rejected by the assertions.
 */
package unnamed;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

/**
 * {@link PreferenceStore} implementation for {@link PreferenceEntity}.
 */
public final class PreferenceDao implements PreferenceStore
{
    public final RoomDatabase database;
    public final EntityInsertionAdapter<PreferenceEntity> insertionAdapter;

    public PreferenceDao(RoomDatabase database)
    {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PreferenceEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PreferenceEntity value) {
                // A null key or value is bound as SQL NULL rather than skipped.
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getValue());
                }
            }
        };
    }

    @Override
    public Long getLongValue(String str)
    {
        Long l = null;
        // The query is acquired with one bind slot and handed back in the finally block, together
        // with closing the cursor.
        RoomSQLiteQuery sQLiteQuery = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1);
        if (str == null) {
            sQLiteQuery.bindNull(1);
        } else {
            sQLiteQuery.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, sQLiteQuery, false, null);
        try {
            // moveToFirst is false when no row matches, so l stays null.
            if (query.moveToFirst() && !query.isNull(0)) {
                l = Long.valueOf(query.getLong(0));
            }
            return l;
        } finally {
            query.close();
            sQLiteQuery.release();
        }
    }

    @Override
    public void insert(PreferenceEntity entity)
    {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(entity);
            // Marking success before endTransaction commits the write; an exception skips it and
            // the transaction is not committed.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * @return DB converters.
     */
    public static List<Class<?>> getRequiredConverters()
    {
        // The table uses no type converters, so the list is empty.
        return Collections.emptyList();
    }
}
