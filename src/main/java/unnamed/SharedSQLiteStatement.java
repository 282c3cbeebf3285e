/*
 * Shares one lazily compiled SQL statement among callers. acquire hands out the cached statement
 * when it is free and otherwise compiles a fresh one from createQuery, and release frees the
 * cached one for the next caller. Each acquire first calls database.c().
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSQLiteStatement {

    public final RoomDatabase database;

    public final AtomicBoolean statementInUse;

    /**
     * Built on the first getValue by calling createNewStatement through createStatementOf.
     */
    public final Lazy<SupportSQLiteStatement> lazyStatement;

    public SharedSQLiteStatement(RoomDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        this.database = database;
        this.statementInUse = new AtomicBoolean(false);
        final class StatementInitializer extends Lambda<SupportSQLiteStatement> implements Function0<SupportSQLiteStatement> {
            public StatementInitializer() {
                super(0);
            }

            @Override
            public final SupportSQLiteStatement invoke() {
                return SharedSQLiteStatement.createStatementOf(SharedSQLiteStatement.this);
            }
        }
        this.lazyStatement = LazyKt.lazy(new StatementInitializer());
    }


    public abstract String createQuery();

    public SupportSQLiteStatement acquire () {
        this.assertNotMainThread();
        // compareAndSet lets only one caller claim the cached statement; a caller arriving while
        // it is held gets a new statement from database.g.
        return this.getStatement(this.statementInUse.compareAndSet(false, true));
    }

    public void assertNotMainThread() {
        this.database.c();
    }

    public final SupportSQLiteStatement createNewStatement() {
        String sql = this.createQuery();
        return this.database.g(sql);
    }

    public final SupportSQLiteStatement getStatement(boolean canUseCached) {
        return canUseCached ? this.getLazyStatement() : this.createNewStatement();
    }

    public final SupportSQLiteStatement getLazyStatement() {
        return this.lazyStatement.getValue();
    }

    public void release(SupportSQLiteStatement statement) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        // Only the cached statement clears the flag and other statements are ignored. The
        // comparison compiles the cached statement if it was never built.
        if (statement == this.getLazyStatement()) {
            this.statementInUse.set(false);
        }

    }

    public static final SupportSQLiteStatement createStatementOf(SharedSQLiteStatement owner) {
        return owner.createNewStatement();
    }
}
