/*
 * Room data access object for the users table. Each query binds its arguments, runs the SQL
 * through DBUtil, and maps cursor rows into CurrentUser objects, converting the createdAt
 * timestamp with DateConverter. Writes go through an insertion adapter, an update adapter and a
 * shared UPDATE statement, each inside a transaction that is marked successful only when the write
 * returns without throwing. Cursors and pooled queries are released in finally blocks. Booleans
 * are stored as 1 or 0 and read back as nonzero.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class UserDao implements NamedEntryDao {

    /**
     * Converts createdAt to a Long timestamp for binding and converts a stored timestamp back to a
     * Date; a null timestamp is passed to toDate as null.
     */
    public final DateConverter converter = new DateConverter();
    public final RoomDatabase database;
    public final EntityInsertionAdapter<CurrentUser> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<CurrentUser> updateAdapter;
    public final SharedSQLiteStatement deactivateAllStatement;

    public UserDao(RoomDatabase database) {
        this.database = database;
        // Parameter positions 1 to 5 must follow the column order in createQuery, and a null name
        // or createdAt is bound as SQL NULL.
        insertionAdapter = new EntityInsertionAdapter<CurrentUser>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CurrentUser user) {
                statement.bindLong(1, user.getId());
                if (user.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, user.getName());
                }
                statement.bindLong(3, user.isActive() ? 1 : 0);
                statement.bindLong(4, user.isDeleted() ? 1 : 0);
                Long createdAt = converter.toTimestamp(user.getCreatedAt());
                if (createdAt == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, createdAt);
                }
            }

            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL before it reaches the id column. OR ABORT
                // makes a constraint violation fail this statement, and insert then throws.
                return "INSERT OR ABORT INTO `users` (`id`,`name`,`active`,`deleted`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        // Binds the same five values as the insert, then binds the current id again as parameter 6
        // for the WHERE clause, so the row is matched by the id it already has.
        updateAdapter = new EntityDeletionOrUpdateAdapter<CurrentUser>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CurrentUser user) {
                statement.bindLong(1, user.getId());
                if (user.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, user.getName());
                }
                statement.bindLong(3, user.isActive() ? 1 : 0);
                statement.bindLong(4, user.isDeleted() ? 1 : 0);
                Long createdAt = converter.toTimestamp(user.getCreatedAt());
                if (createdAt == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, createdAt);
                }
                statement.bindLong(6, user.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `users` SET `id` = ?,`name` = ?,`active` = ?,`deleted` = ?,`createdAt` = ? WHERE `id` = ?";
            }
        };
        deactivateAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Clears the active flag on every row, deleted ones included; it takes no
                // parameters.
                return "UPDATE users SET active = 0";
            }
        };
    }

    @Override
    public List<CurrentUser> getAll() {
        // Leaves out rows flagged as deleted but keeps inactive ones.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE deleted = 0", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<CurrentUser> users;
        try {
            // Column positions are looked up by name, so a missing column throws before any row is
            // read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            // An empty result yields an empty list, never null.
            users = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                Long timestamp = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                Date createdAt = converter.toDate(timestamp);
                // The constructor takes only the name and date, so the id and both flags are set
                // afterwards from the row.
                CurrentUser user = new CurrentUser(name, createdAt);
                user.setId(cursor.getLong(idIndex));
                user.setActive(cursor.getInt(activeIndex) != 0);
                user.setDeleted(cursor.getInt(deletedIndex) != 0);
                users.add(user);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return users;
    }

    @Override
    public CurrentUser findFirstByName(String name) {
        // Unlike findByName, this does not filter out deleted rows. A null name binds NULL, and
        // SQL equality with NULL is never true, so it then finds nothing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE name == ? LIMIT 1", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        database.assertNotSuspendingTransaction();
        CurrentUser user = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            // Without ORDER BY, the row that LIMIT 1 picks among several matches is not fixed;
            // when no row matches, the result is null.
            if (cursor.moveToFirst()) {
                String userName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                Long timestamp = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                Date createdAt = converter.toDate(timestamp);
                user = new CurrentUser(userName, createdAt);
                user.setId(cursor.getLong(idIndex));
                user.setActive(cursor.getInt(activeIndex) != 0);
                user.setDeleted(cursor.getInt(deletedIndex) != 0);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return user;
    }

    @Override
    public CurrentUser findByName(final String name) {
        // Maps rows the same way as findFirstByName but only considers rows not flagged as
        // deleted; returns null when none match.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE deleted = 0 AND name == ? LIMIT 1", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        database.assertNotSuspendingTransaction();
        CurrentUser user = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            if (cursor.moveToFirst()) {
                String userName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                Long timestamp = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                Date createdAt = converter.toDate(timestamp);
                user = new CurrentUser(userName, createdAt);
                user.setId(cursor.getLong(idIndex));
                user.setActive(cursor.getInt(activeIndex) != 0);
                user.setDeleted(cursor.getInt(deletedIndex) != 0);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return user;
    }

    @Override
    public CurrentUser findById(final long id) {
        // IS behaves like = here because the bound id is never NULL; an unknown id returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE id IS ? LIMIT 1", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        CurrentUser user = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            if (cursor.moveToFirst()) {
                String userName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                Long timestamp = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                Date createdAt = converter.toDate(timestamp);
                user = new CurrentUser(userName, createdAt);
                user.setId(cursor.getLong(idIndex));
                user.setActive(cursor.getInt(activeIndex) != 0);
                user.setDeleted(cursor.getInt(deletedIndex) != 0);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return user;
    }

    @Override
    public long insert(final CurrentUser user) {
        database.assertNotSuspendingTransaction();
        // If insertAndReturnId throws, the transaction ends without being marked successful and is
        // rolled back.
        database.beginTransaction();
        long id;
        try {
            id = insertionAdapter.insertAndReturnId(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    @Override
    public int update(final CurrentUser user) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        int count;
        try {
            // The count is the number of rows changed, which is 0 when no row has the user's id.
            count = updateAdapter.handle(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    @Override
    public CurrentUser findActive() {
        // Matches active rows whether or not they are flagged as deleted; if several rows are
        // active, which one is returned is not fixed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE active IS 1 LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        CurrentUser user = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            if (cursor.moveToFirst()) {
                String userName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                Long timestamp = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                Date createdAt = converter.toDate(timestamp);
                user = new CurrentUser(userName, createdAt);
                user.setId(cursor.getLong(idIndex));
                user.setActive(cursor.getInt(activeIndex) != 0);
                user.setDeleted(cursor.getInt(deletedIndex) != 0);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return user;
    }

    @Override
    public void deactivateAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the same finally block
        // after the transaction ends, so it goes back to the pool even when the update throws.
        SupportSQLiteStatement statement = deactivateAllStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deactivateAllStatement.release(statement);
        }
    }

    /**
     * Returns an empty list: this DAO declares no converters that must be supplied from outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
