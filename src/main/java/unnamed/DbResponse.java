/*
 * Pairs a result with the AppContext of the request it answers. Each group of getters returns the
 * same field, so callers may use any name.
 */
package unnamed;

/** The result of a database operation, with the operation it answers. */
public class DbResponse<T> {
    private final AppContext type;
    /**
     * Not checked for null, so a response may carry null data.
     */
    private final T data;

    public DbResponse(AppContext type, T data) {
        this.type = type;
        this.data = data;
    }

    public AppContext getType() { return type; }
    public AppContext getOperation() { return type; }
    public AppContext getRequest() { return type; }
    public AppContext getEvent() { return type; }
    public AppContext getCommand() { return type; }

    public T getData() { return data; }
    public T getResult() { return data; }
    public T getPayload() { return data; }
    public T getValue() { return data; }
}
