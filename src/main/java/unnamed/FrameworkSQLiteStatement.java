/*
 * Implements SupportSQLiteStatement over an Android SQLiteStatement, forwarding insert and
 * update/delete execution to it; the base class gets the same delegate.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class FrameworkSQLiteStatement extends BaseSqliteStatement implements SupportSQLiteStatement {
    public final SQLiteStatement statement;

    public FrameworkSQLiteStatement(SQLiteStatement delegate) {
        super(delegate);
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.statement = delegate;
    }

    @Override
    public long executeInsert() {
        // Returns the inserted row's id, or -1 if the insert failed.
        return this.statement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        // Returns the number of rows the statement affected.
        return this.statement.executeUpdateDelete();
    }
}
