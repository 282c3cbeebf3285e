package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.database.PrinotroDatabase;

/**
 * Background database task that reaches the data-access objects through the app's database.
 */
public abstract class AppComponent extends DbTask {
    public final PrinotroDatabase app = PrinotroApp.getInstance().getDatabase();

    public AppComponent(AppContext appContext, ResultCallback callback) {
        super(appContext, callback);
    }
}
