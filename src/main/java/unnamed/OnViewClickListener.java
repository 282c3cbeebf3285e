/*
 * Callback whose single method receives the view that was clicked.
 */
package unnamed;

import android.view.View;

public interface OnViewClickListener {
  void onClick(View view);
}
