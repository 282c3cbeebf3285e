/*
 * Contract a hosting screen offers its fragments: replacing or rooting fragments, back navigation,
 * action bar visibility, loading and edit states, drawer access, and notices of archive or
 * selection changes.
 */
package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

public interface NavigationHost {
    View getContentView();

    void setLoading(boolean loading);

    ToolbarController getNavigator();
    
    boolean goBack();
    
    void setEditToolbar(boolean edit);

    void hideActionBar();

    void replaceFragment(Fragment fragment, boolean backStack);
    
    void setRootFragment(Fragment fragment);
    
    void showActionBar();

    void setEditMode(boolean locked);

    DrawerLayout getDrawerLayout();

    View getRightDrawerButton();

    void onArchiveStateChanged(boolean archived);

    void onSelectionChanged(boolean selected);
}
