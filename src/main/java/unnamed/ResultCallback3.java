/*
 * Callback interface through which a single CallbackResult is delivered to its implementer.
 */
package unnamed;

public interface ResultCallback3 {
    void onResult(CallbackResult result);
}
