/*
 * Listener that receives a boolean telling whether an operation succeeded.
 */
package unnamed;

public interface Callback {
    void onResult(boolean success);
}
