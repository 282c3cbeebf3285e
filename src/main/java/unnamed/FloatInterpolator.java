/*
 * Abstract Android interpolator that also reports a float factor through getFactor.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class FloatInterpolator implements Interpolator {

  public abstract float getFactor();

  public FloatInterpolator() {
  }
}
