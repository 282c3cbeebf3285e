package unnamed;

/**
 * Background database task; subclasses take their data-access objects from {@link DaoRegistry}.
 */
public abstract class BaseComponent extends DbTask {
    public BaseComponent(AppContext appContext, ResultCallback callback) {
        super(appContext, callback);
    }
}
