/*
 * Extends UnsetValues with an onScaled hook whose body throws NullPointerException on every call.
 */
package unnamed;

import android.view.View;

public class ScalableLayer extends UnsetValues {
    public void onScaled(float scale, View view) {
        throw new NullPointerException();
    }
}
