/*
 * Callback interface through which a single DataPoint result is delivered to onResult.
 */
package unnamed;

public interface ResultCallback4 {
    void onResult(DataPoint result);
}
