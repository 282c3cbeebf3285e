/*
 * Data access for the bh_grid_items table, where each RankedMeasurement maps to an id, a fieldId
 * and three nullable meter coordinates. Statements are built once in the constructor and reused,
 * and each of the four write methods runs inside a transaction that commits only if the statement
 * finishes without throwing. Reads rebuild RankedMeasurement objects from cursor columns, turning
 * three NULL coordinates back into a null FieldPoint. The id column is written from getLastUpdate
 * and read back through setLastUpdate, while the fieldId column comes from getId on write and goes
 * into the constructor on read.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of the GridItemDao.
 */
public final class GridItemDao_Impl implements GridItemDao
{
    /**
     * Every statement compiles against this database, and its transactions wrap every write.
     */
    public final RoomDatabase database;
    /**
     * Binds one entity to the five INSERT placeholders and is reused by both insert methods.
     */
    public final EntityInsertionAdapter<RankedMeasurement> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<RankedMeasurement> deletionAdapter;
    /**
     * Pooled statement for deleteByFieldId; each acquire must be paired with a release.
     */
    public final SharedSQLiteStatement deleteByFieldIdStatement;

    public GridItemDao_Impl(RoomDatabase database)
    {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<RankedMeasurement>(database)
        {
            @Override
            public void bind(SupportSQLiteStatement statement, RankedMeasurement gridItem)
            {
                // Placeholder 1 feeds nullif(?, 0), so a getLastUpdate value of 0 stores NULL in
                // id; placeholder 2 is fieldId, taken from getId.
                statement.bindLong(1, gridItem.getLastUpdate());
                statement.bindLong(2, gridItem.getId());
                FieldPoint position = gridItem.getMeasurement();
                // A null FieldPoint writes NULL to all three meter columns, which getByFieldId
                // turns back into a null position.
                if (position != null)
                {
                    statement.bindDouble(3, position.getX());
                    statement.bindDouble(4, position.getY());
                    statement.bindDouble(5, position.getZ());
                }
                else
                {
                    statement.bindNull(3);
                    statement.bindNull(4);
                    statement.bindNull(5);
                }
            }

            @Override
            public String createQuery()
            {
                // OR ABORT makes a constraint violation fail the statement, so the insert call
                // throws.
                return "INSERT OR ABORT INTO `bh_grid_items` (`id`,`fieldId`,`meterX`,`meterY`,`meterZ`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<RankedMeasurement>(database)
        {
            @Override
            public String createQuery()
            {
                return "DELETE FROM `bh_grid_items` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RankedMeasurement gridItem)
            {
                // The only placeholder is the id match, bound from getLastUpdate as in the insert.
                statement.bindLong(1, gridItem.getLastUpdate());
            }
        };
        deleteByFieldIdStatement = new SharedSQLiteStatement(database)
        {
            @Override
            public String createQuery()
            {
                // Removes every row of one field in a single statement.
                return "DELETE FROM bh_grid_items WHERE fieldId = ?";
            }
        };
    }

    /**
     * Insert all GridItems into the database
     * @param gridItems a List of GridItems
     * @return an array containing all IDs for the inserted GridItems
     */
    @Override
    public long[] insertAll(Collection<RankedMeasurement> gridItems)
    {
        // Room guard that throws instead of letting this blocking call run inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long[] ids;
        try
        {
            // All rows share one transaction: if any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row.
            ids = insertionAdapter.insertAndReturnIdsArray(gridItems);
            database.setTransactionSuccessful();
        }
        finally
        {
            // In finally so the transaction always closes, committing only when it was marked
            // successful.
            database.endTransaction();
        }
        return ids;
    }

    /**
     * Insert a GridItem into the databases
     * @param gridItem a GridItem
     * @return the ID of the saved GridItem
     */
    @Override
    public long insert(RankedMeasurement gridItem)
    {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long id;
        try
        {
            // Returns the new row id; a failing insert throws before the transaction is marked
            // successful.
            id = insertionAdapter.insertAndReturnId(gridItem);
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
        return id;
    }

    /**
     * Delete all GridItems by the GridItem IDs
     * @param ids the IDs of the GridItems
     */
    @Override
    public void deleteByIds(long[] ids)
    {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM bh_grid_items WHERE id IN (");
        // Compiled on each call because the placeholder count follows ids.length, so three ids
        // give IN (?,?,?).
        StringUtil.appendPlaceholders(builder, ids.length);
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        int argIndex = 1;
        // Placeholders are 1-based, so the first id binds to index 1.
        for (long id : ids)
        {
            statement.bindLong(argIndex, id);
            argIndex++;
        }
        // Binding happens outside the transaction; only the execution is wrapped.
        database.beginTransaction();
        try
        {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Delete all for a given field ID
     * @param fieldId the fieldId to filter by
     */
    @Override
    public void deleteByFieldId(long fieldId)
    {
        database.assertNotSuspendingTransaction();
        // Borrowed from the shared statement; the release in finally returns it even when the
        // delete throws.
        SupportSQLiteStatement statement = deleteByFieldIdStatement.acquire();
        statement.bindLong(1, fieldId);
        database.beginTransaction();
        try
        {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
            deleteByFieldIdStatement.release(statement);
        }
    }

    /**
     * Get all for a given fieldId
     * @param fieldId the fieldId to filter by
     * @return all GridItems in a field
     */
    @Override
    public List<RankedMeasurement> getByFieldId(long fieldId)
    {
        // IS matches like = here, since the bound long is never NULL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM bh_grid_items WHERE fieldId IS ?", 1);
        query.bindLong(1, fieldId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<RankedMeasurement> gridItems;
        try
        {
            // Each column index is looked up once by name and throws if the column is missing.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fieldIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fieldId");
            int meterXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meterX");
            int meterYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meterY");
            int meterZIndex = CursorUtil.getColumnIndexOrThrow(cursor, "meterZ");
            gridItems = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                long itemFieldId = cursor.getLong(fieldIdIndex);
                FieldPoint position;
                // Position is null only when all three coordinates are NULL; otherwise a
                // FieldPoint is built from the three values.
                if (cursor.isNull(meterXIndex) && cursor.isNull(meterYIndex) && cursor.isNull(meterZIndex))
                {
                    position = null;
                }
                else
                {
                    float meterX = cursor.getFloat(meterXIndex);
                    float meterY = cursor.getFloat(meterYIndex);
                    float meterZ = cursor.getFloat(meterZIndex);
                    position = new FieldPoint(meterX, meterY, meterZ);
                }
                // fieldId goes into the constructor, and the id column is stored through
                // setLastUpdate.
                RankedMeasurement gridItem = new RankedMeasurement(itemFieldId, position);
                gridItem.setLastUpdate(cursor.getLong(idIndex));
                gridItems.add(gridItem);
            }
        }
        finally
        {
            // The cursor closes and the pooled query is released even if reading fails.
            cursor.close();
            query.release();
        }
        return gridItems;
    }

    /**
     * Empty, since this DAO uses no type converters.
     */
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }
}
