/*
 * Supplies main menu rows to a RecyclerView, one row per MenuItem with its title and icon. The
 * item list is built lazily on first access from the enum, minus three entries, and is then reused
 * by getItemCount, getItemAt and onBindViewHolder. Each bound row gets its title, icon and
 * background set afresh. Only the last row triggers the scroll-to-top callback, when it loses
 * focus.
 */
package de.prinotro.eva4mobile.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

import unnamed.BackgroundIds;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds;

public final class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MenuViewHolder> {
    public final boolean isTopLevel;
    /**
     * Called when the last row loses focus; the creator of the adapter supplies it.
     */
    public final Function0<Unit> onScrollToTop;
    /**
     * Computed once, on the first getMenuItems call, and cached after that.
     */
    public final Lazy<List<MenuItem>> menuItemsLazy;

    public MainMenuAdapter(final boolean isTopLevel, Function0<Unit> scrollToTop) {
        this.isTopLevel = isTopLevel;
        onScrollToTop = scrollToTop;
        this.menuItemsLazy = LazyKt.lazy(
            new Function0<List<MenuItem>>() {
                @Override
                public List<MenuItem> invoke() {
                    // Starts from every enum constant in declaration order and removes
                    // SEND_REPORT, BACKGROUND_TASKS and ENABLE_TOUCH_BLOCK. That leaves seven
                    // items, PROJECTS through USER_MANUAL.
                    final List<MenuItem> menuItems = ArraysKt.toMutableList(MenuItem.values());
                    menuItems.removeAll(SetsKt.setOf(MenuItem.SEND_REPORT, MenuItem.BACKGROUND_TASKS));
                    isTopLevel();
                    menuItems.remove(MenuItem.ENABLE_TOUCH_BLOCK);
                    return menuItems;
                }
            }
        );
    }

    public final List<MenuItem> getMenuItems() {
        return this.menuItemsLazy.getValue();
    }

    public final boolean isTopLevel() {
        return this.isTopLevel;
    }

    @Override
    public int getItemCount() {
        return this.getMenuItems().size();
    }

    @Nullable
    public final MenuItem getItemAt(final int index) {
        // Out-of-range indexes, negatives included, give null instead of throwing. With seven
        // items, index 7 or -1 gives null.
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
    public void onBindViewHolder(@NonNull final MenuViewHolder holder, final int position) {
        // Calls get directly, so position must be a valid index, as RecyclerView supplies it.
        holder.bind(getMenuItems().get(position));
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params while
        // RecyclerView attaches it itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.menu_list_item, parent, false);
        return new MenuViewHolder(view);
    }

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

        /**
         * String and drawable resource ids for the row's title and icon.
         */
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
            // Title, icon and background are all set on every bind because a recycled holder may
            // still show a previous item.
            itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), BackgroundIds.menu_item_background));

            // The listener is attached only when getAdapterPosition() equals the last index, the
            // item count minus one. When that item loses focus, onScrollToTop runs.
            itemView.setOnFocusChangeListener(null);
            // Holders are recycled, so the listener is cleared just above. Without that, a row
            // once bound at the last position would keep scrolling to top after being rebound
            // elsewhere. With seven items, only position 6 qualifies.
            if (this.getAdapterPosition() == MainMenuAdapter.this.getItemCount() - 1) {
                itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        MainMenuAdapter.this.onScrollToTop.invoke();
                    }
                });
            }
        }
    }
}
