/*
 * Factory that returns a new, unconfigured Android SQLiteQueryBuilder on each call.
 */
package unnamed;

import android.database.sqlite.SQLiteQueryBuilder;

public class QueryBuilders {
    public static SQLiteQueryBuilder newQueryBuilder() {
        return new SQLiteQueryBuilder();
    }
}
