/*
 * Database migration from version 12 to 13 that replaces NULLs in two workspec columns:
 * required_network_type with 0 and content_uri_triggers with a zero-length blob.
 */
package unnamed;

public final class Migration12To13 extends IndexedAction
{
    public static final Migration12To13 MIGRATION_12_13;
    
    @Override
    public void apply(final SupportDatabase supportDatabase) {
       supportDatabase.execSQLNoArgs("UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ");
       supportDatabase.execSQLNoArgs("UPDATE workspec SET content_uri_triggers = x'' WHERE content_uri_triggers is NULL");
    }
    
    public Migration12To13() {
        super(12, 13);
    }
    
    static {
        MIGRATION_12_13 = new Migration12To13();
    }
}
