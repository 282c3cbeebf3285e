/*
 * Creates a platform EdgeEffect from a context and an attribute set, adding no extra setup.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public final class EdgeEffects {

  public static EdgeEffect createEdgeEffect(Context context, AttributeSet attributeSet) {
    return new EdgeEffect(context, attributeSet);
  }
}
