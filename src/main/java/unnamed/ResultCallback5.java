/*
 * A callback that receives either a result value or the exception that prevented one.
 */
package unnamed;

public interface ResultCallback5<T> {
    public void onSuccess(T value);
    public void onError(Exception exception);
}
