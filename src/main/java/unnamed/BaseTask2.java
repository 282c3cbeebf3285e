package unnamed;

/**
 * Database task with the DAO references of {@link BaseTask}; the callback and operation are also
 * reachable under the names some tasks use (resultListener, eventType, responseType).
 */
public abstract class BaseTask2 extends BaseTask {
    public final ResultCallback resultListener;
    public final AppContext eventType;
    public final AppContext responseType;

    public BaseTask2(AppContext context, ResultCallback callback) {
        super(context, callback);
        this.resultListener = callback;
        this.eventType = context;
        this.responseType = context;
    }
}
