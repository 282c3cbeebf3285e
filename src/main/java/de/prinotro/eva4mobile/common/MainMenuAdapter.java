package de.prinotro.eva4mobile.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.BackgroundIds;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds;
import unnamed.ez0;
import unnamed.h2;
import unnamed.qa3;
import unnamed.r9;
import unnamed.ve1;
import unnamed.xe1;
import unnamed.yr2;

/**
 * The menu list is built on first access from MenuItem, not when the adapter is created.
 */
public final class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MenuViewHolder> {
    public final boolean isTopLevel;
    public final ez0<qa3> onScrollToTop;
    public final ve1 menuItemsLazy;

    public MainMenuAdapter(final boolean isTopLevel, ez0<qa3> scrollToTop) {
        this.isTopLevel = isTopLevel;
        onScrollToTop = scrollToTop;
        this.menuItemsLazy = xe1.a(
            new ez0<List<MenuItem>>() {
                @Override
                public List<MenuItem> invoke() {
                    // Starts from every enum value in declaration order, so the menu order follows
                    // the enum.
                    final List<MenuItem> menuItems = r9.E(MenuItem.values());
                    // SEND_REPORT and BACKGROUND_TASKS never appear.
                    menuItems.removeAll(yr2.g(MenuItem.SEND_REPORT, MenuItem.BACKGROUND_TASKS));
                    isTopLevel();
                    // ENABLE_TOUCH_BLOCK is removed on every call, so the 10 enum values leave 7
                    // menu entries.
                    menuItems.remove(MenuItem.ENABLE_TOUCH_BLOCK);
                    return menuItems;
                }
            }
        );
    }

    public final List<MenuItem> getMenuItems() {
        return (List<MenuItem>) this.menuItemsLazy.getValue();
    }

    public final boolean isTopLevel() {
        return this.isTopLevel;
    }

    /**
     * The count comes from the filtered list, not from MenuItem.values().
     */
    @Override
    public int j() {
        return this.getMenuItems().size();
    }

    @Nullable
    public final MenuItem getItemAt(final int index) {
        // An out-of-range index returns null instead of throwing. With 7 entries, index 7 or -1
        // gives null.
        final boolean b = index >= 0 && index < this.getMenuItems().size();
        MenuItem menuItem;
        if (b) {
            menuItem = this.getMenuItems().get(index);
        } else {
            menuItem = null;
        }
        return menuItem;
    }

    @Override
    public void w(@NonNull final MenuViewHolder holder, final int position) {
        holder.bind(getMenuItems().get(position));
    }

    @NonNull
    @Override
    public MenuViewHolder y(@NonNull final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.menu_list_item, parent, false);
        return new MenuViewHolder(view);
    }

    /**
     * A new constant shows up in the menu unless the lazy list removes it. Its position in the
     * enum sets its position in the menu.
     */
    public enum MenuItem {
        PROJECTS(StringIds.menu_projects, DrawableIds.ic_projects),
        CARRIER_SYSTEMS(StringIds.menu_carrier_systems, DrawableIds.ic_carrier_systems),
        USERS(StringIds.menu_users, DrawableIds.ic_users),
        SETTINGS(StringIds.menu_settings, DrawableIds.ic_settings),
        SENSOR_CHECK(StringIds.menu_sensor_check, DrawableIds.ic_sensor_check),
        DATA_TRANSFER(StringIds.menu_data_transfer, DrawableIds.ic_data_transfer),
        USER_MANUAL(StringIds.menu_user_manual, DrawableIds.ic_user_manual),
        SEND_REPORT(StringIds.menu_send_report, DrawableIds.ic_send_report),
        BACKGROUND_TASKS(StringIds.menu_background_tasks, DrawableIds.ic_background_tasks),
        ENABLE_TOUCH_BLOCK(StringIds.enable_touch_block, DrawableIds.ic_touch_block);

        public final int titleRes;
        public final int iconRes;

        MenuItem(final int titleRes, final int iconRes) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }

        public final int getIconRes() {
            return this.iconRes;
        }

        public final int getTitleRes() {
            return this.titleRes;
        }
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public MenuViewHolder(final View view) {
            super(view);
        }

        public final void bind(@NonNull final MenuItem menuItem) {
            View itemView = this.itemView;

            ((TextView) itemView.findViewById(ViewIds.menu_item_title)).setText(menuItem.getTitleRes());
            ((ImageView) itemView.findViewById(ViewIds.menu_item_icon)).setImageResource(menuItem.getIconRes());
            itemView.setBackground(h2.a.b(itemView.getContext(), BackgroundIds.menu_item_background));

            // The listener is attached only when k() equals the last index, the item count minus
            // one. When that item loses focus, onScrollToTop runs.
            if (this.k() == MainMenuAdapter.this.j() - 1) {
                itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        MainMenuAdapter.this.onScrollToTop.invoke();
                    }
                });
            }
        }
    }
}
