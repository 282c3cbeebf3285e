/*
 * Shared base for list-shaped popup menus built on the AppCompat menu classes: subclasses add a
 * MenuBuilder and position the popup through the abstract setters, while this class supplies the
 * common pieces. Static helpers check whether any visible item has an icon, measure the widest
 * item view of a list adapter up to a limit, and reach the MenuAdapter behind a list that may be
 * wrapped for headers. A tap on a list row is sent back to the item's menu through
 * performItemAction, with this object as the presenter. The epicenter rectangle is only stored and
 * returned.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

public abstract class MenuPopupBase implements ListPopup, MenuPresenter, AdapterView.OnItemClickListener {
    public Rect bounds;

    public abstract void addMenu(MenuBuilder var1);

    /**
     * Stops at the first item that is both visible and has an icon; an empty menu, or one whose
     * icon items are all hidden, gives false.
     */
    public static boolean hasVisibleIcons(MenuBuilder menu) {
        int menuSize = menu.size();
        boolean hasVisibleIcons = false;

        for (int i = 0; i < menuSize; ++i) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                hasVisibleIcons = true;
                break;
            }
        }

        return hasVisibleIcons;
    }

    /**
     * Returns the widest item view, capped at maxAllowedWidth. Example: widths 120 then 300 with a
     * limit of 250 return 250 at the second item without measuring any later ones; an empty
     * adapter returns 0.
     */
    public static int measureContentWidth(ListAdapter adapter, ViewGroup parentContext, Context context, int maxAllowedWidth) {
        // Mode 0 is MeasureSpec.UNSPECIFIED, so each item reports its natural size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = adapter.getCount();
        int viewType = 0;
        int maxWidth = 0;
        View itemView = null;
        ViewGroup parent = parentContext;

        for (int i = 0; i < count; ++i) {
            int positionType = adapter.getItemViewType(i);
            // A recycled view goes back to getView only for an item of the same view type; a type
            // change drops it so the adapter creates a fitting one.
            if (positionType != viewType) {
                viewType = positionType;
                itemView = null;
            }

            // Without a parent, one FrameLayout is created and reused so getView always has a
            // parent to inflate against.
            if (parent == null) {
                parent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth >= maxAllowedWidth) {
                return maxAllowedWidth;
            }

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        return maxWidth;
    }

    public static MenuAdapter asMenuAdapter(ListAdapter adapter) {
        // A list with headers or footers wraps its real adapter in HeaderViewListAdapter, so it is
        // unwrapped first; anything that is not a MenuAdapter underneath makes the cast throw
        // ClassCastException.
        if (adapter instanceof HeaderViewListAdapter) {
            return (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            return (MenuAdapter) adapter;
        }
    }

    public Rect getEpicenter() {
        return this.bounds;
    }

    public abstract void setAnchorView(View anchor);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setVerticalOffset(int offset);

    public void setEpicenter(Rect epicenter) {
        this.bounds = epicenter;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        // no-op
    }

    public boolean showsIcons() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list's own adapter, then the menu behind it runs that item's
        // action with this presenter; the flag passed depends on showsIcons.
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        asMenuAdapter(adapter).mAdapterMenu.performItemAction(
                (MenuItem) adapter.getItem(position),
                this,
                showsIcons() ? 0 : 4);
    }

    @Override
    public boolean f(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean g(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    public abstract void setDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setModal(boolean flag);
}
