/*
 * Joins the AppMenu type with Android's SubMenu and adds no members of its own.
 */
package unnamed;

import android.view.SubMenu;

public interface AppSubMenu extends AppMenu, SubMenu
{
}
