/*
 * Callback that receives a ViewStyle result through its single method.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(ViewStyle result);
}
