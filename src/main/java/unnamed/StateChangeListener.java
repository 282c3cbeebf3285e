/*
 * Single-method callback reporting an int state together with a doubleTap flag.
 */
package unnamed;

public interface StateChangeListener {
    void onStateChanged(int state, boolean doubleTap);
}
