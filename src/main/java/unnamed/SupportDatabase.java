package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

/**
 * Abstraction over the {@link android.database.sqlite.SQLiteDatabase} API.
 */
@SuppressWarnings("unused")
public interface SupportDatabase extends Closeable {

    /**
     * Begins a transaction in EXCLUSIVE mode.
     * <p>
     * Here is the standard idiom for transactions:
     *
     * <pre>
     *   db.beginTransaction();
     *   try {
     *     ...
     *     db.setTransactionSuccessful();
     *   } finally {
     *     db.endTransaction();
     *   }
     * </pre>
     */
    void beginTransaction();

    /**
     * Begins a transaction in DEFERRED mode.
     *
     * @see #beginTransaction()
     */
    void beginTransactionNonExclusive();

    /**
     * Ends the current transaction.
     *
     * @see #beginTransaction()
     */
    void endTransaction();

    /**
     * Marks the current transaction as successful.
     */
    void setTransactionSuccessful();

    /**
     * Runs the given query with a cancellation signal.
     *
     * @param query         query
     * @param signal        cancellation signal
     * @return Cursor
     */
    Cursor queryWithSignal(SupportQuery query, CancellationSignal signal);

    /**
     * Runs the given query.
     *
     * @param query query
     * @return Cursor
     */
    Cursor query(SupportQuery query);

    /**
     * Compiles the given SQL statement.
     *
     * @param sql SQL statement to compile
     * @return compiled statement
     */
    SupportStatement compileStatement(String sql);

    /**
     * Runs the given query on the database.
     *
     * @param query The SQL query
     * @return The cursor for the given query.
     */
    Cursor rawQuery(String query);

    /**
     * Runs the given query on the database.
     *
     * @param sql      The SQL query.
     * @param bindArgs The set of arguments that should be bound to the query.
     * @return The cursor for the given query.
     */
    Cursor rawQueryWithArgs(String sql, Object[] bindArgs);

    /**
     * Updates rows in the table {@code table}.
     *
     * @param table             the table to update
     * @param conflictAlgorithm the conflict algorithm to use
     * @param values            new values of the rows
     * @param whereClause       the where clause
     * @param whereArgs         the arguments of the where clause
     */
    int update(String table, int conflictAlgorithm,
                ContentValues values, String whereClause, Object[] whereArgs);

    /**
     * Executes the given SQL statement.
     *
     * @param sql      the SQL statement to be executed.
     * @param bindArgs the arguments bound to the statement.
     */
    void execSQL(String sql, Object[] bindArgs);

    /**
     * Executes the given SQL statement without arguments.
     *
     * @param sql the SQL statement to be executed.
     */
    void execSQLNoArgs(String sql);

    /**
     * Whether the database is locked by the current thread.
     */
    boolean isDbLockedByCurrentThread();

    /**
     * Returns true if the database is open.
     *
     * @return True if the database is open.
     */
    boolean isOpen();

    /**
     * Returns the database path.
     *
     * @return The database path.
     */
    String getPath();

    /**
     * Return a list of pairs of (database name, database path)
     *
     * @return list of attached db's
     */
    List<Pair<String, String>> getAttachedDbs();

    /**
     * Whether currently in transaction or not.
     *
     * @return true if currently in transaction.
     */
    boolean inTransaction();
}
