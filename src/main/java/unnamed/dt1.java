/*
 * Schema step built with 8 and 9 and shared as instance c; it adds a non-null run_in_foreground
 * column, default 0, to workspec.
 */
package unnamed;

public final class dt1 extends us1 {
    public static final dt1 c;

    @Override
    public void a(tx2 db) {
        ab1.g(db, "db");
        db.o("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0");
    }

    public dt1() {
        super(8, 9);
    }

    static {
        dt1 instance = new dt1();
        c = instance;
    }
}
