/*
 * Adapts an AppSubMenu to Android's SubMenu interface by forwarding each header and icon call to
 * the wrapped submenu. The setters return this wrapper instead of the delegate's result, so
 * chained calls stay on the wrapper and keep its SubMenu type. All other menu behaviour comes from
 * BaseMenuWrapper.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends BaseMenuWrapper implements SubMenu {
    public final AppSubMenu subMenu;

    public SubMenuWrapper(Context context, AppSubMenu subMenu2) {
        super(context, subMenu2);
        this.subMenu = subMenu2;
    }

    @Override
    public SubMenu setHeaderIcon(int i) {
        this.subMenu.setHeaderIcon(i);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable drawable) {
        this.subMenu.setHeaderIcon(drawable);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int i) {
        this.subMenu.setHeaderTitle(i);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence charSequence) {
        this.subMenu.setHeaderTitle(charSequence);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        this.subMenu.setHeaderView(view);
        return this;
    }

    @Override
    public void clearHeader() {
        this.subMenu.clearHeader();
    }

    @Override
    public SubMenu setIcon(int i) {
        this.subMenu.setIcon(i);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable drawable) {
        this.subMenu.setIcon(drawable);
        return this;
    }

    @Override
    public MenuItem getItem() {
        // The item goes through the base class's wrapMenuItem, so callers get a platform MenuItem
        // instead of the app's own item type.
        return wrapMenuItem(this.subMenu.getItem());
    }
}
