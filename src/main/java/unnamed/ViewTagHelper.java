/*
 * Stores a view model store owner in a view's tag under ViewTagKeys.viewTagKey.
 */
package unnamed;

import android.view.View;

public class ViewTagHelper {
    static public void setViewModelOwner(View view, ViewModelStoreOwner owner) {
        view.setTag(ViewTagKeys.viewTagKey, owner);
    }
}
