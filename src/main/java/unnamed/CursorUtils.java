/*
 * Sets a Bundle of extras on a Cursor after null checks on both arguments; INSTANCE exists beside
 * the static method.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;

public final class CursorUtils {
    public static final CursorUtils INSTANCE = new CursorUtils();

    public static final void setCursorExtras(Cursor cursor, Bundle extras) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(extras, "extras");
        cursor.setExtras(extras);
    }
}
