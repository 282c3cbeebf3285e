/*
 * Declares two callbacks that each take a View, alongside anything inherited from
 * BaseViewListener.
 */
package unnamed;

import android.view.View;

public interface ViewVisibilityListener extends BaseViewListener {

    void onViewShown(View v);

    void onViewHidden(View v);
}
