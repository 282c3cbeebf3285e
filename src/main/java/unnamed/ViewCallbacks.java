/*
 * Callbacks that report when a view is tapped, shown or hidden.
 */
package unnamed;

import android.view.View;

public interface ViewCallbacks {
  void onViewTapped(View view);
  void onViewShown(View view);
  void onViewHidden(View view);
}
