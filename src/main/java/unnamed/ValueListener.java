/*
 * Receives a changed value, as an Integer and a Double, and dismissal.
 */
package unnamed;

public interface ValueListener {
    void onValueChanged(Integer intValue, Double doubleValue);

    void onDismiss();
}
