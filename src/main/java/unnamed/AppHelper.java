package unnamed;

import android.content.Context;

/**
 * Created lazily by the application with its context; the app calls no member of it.
 */
public final class AppHelper {

    public final Context context;

    public AppHelper(Context context) {
        this.context = context;
    }
}
