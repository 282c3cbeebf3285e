/*
 * Lists export options in a RecyclerView and reports a tap on a row to the callback given at
 * construction. setOptions replaces the whole list and redraws it. Each row is built from one
 * layout with a title and an icon. onBindViewHolder picks the title and icon by option subtype,
 * greys both out for disabled options, and wires the click. OptionViewHolder looks up the two
 * child views once, so binding does no view searches.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ExportOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1<ExportOption2, Unit> onOptionSelected;
    /**
     * The adapter owns this list, and only setOptions changes it.
     */
    public final List<ExportOption2> options;

    /**
     * @param onOptionSelected will be called when an item is selected from the list
     */
    public ExportOptionAdapter(Function1<? super ExportOption2, Unit> onOptionSelected) {
        super();
        Intrinsics.checkNotNullParameter(onOptionSelected, "onOptionSelected");
        this.onOptionSelected = (Function1<ExportOption2, Unit>) onOptionSelected;
        this.options = new ArrayList<>();
    }

    /**
     * The click handler is static and takes the adapter explicitly, so it calls the callback of
     * the adapter that bound the row.
     */
    public static final void onOptionClicked(ExportOptionAdapter adapter, ExportOption2 option, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(option, "$option");
        adapter.onOptionSelected.invoke(option);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public final void setOptions(List<? extends ExportOption2> newData) {
        Intrinsics.checkNotNullParameter(newData, "newData");
        // The list is cleared and refilled in place rather than replaced, and notifyDataSetChanged
        // then redraws every row, since no finer change events are sent.
        options.clear();
        options.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Any holder of another type is left unbound.
        OptionViewHolder storeOptionViewHolder = holder instanceof OptionViewHolder ? (OptionViewHolder) holder : null;
        if (storeOptionViewHolder != null) {
            ExportOption2 option = options.get(position);

            // The background is reset on every bind because recycled rows keep whatever was set on
            // them before.
            storeOptionViewHolder.getRootView().setBackground(ResourceCompat.backgrounds.getDrawable(storeOptionViewHolder.getRootView().getContext(), ColorIds.exportOptionItemBackground));
            // The lambda captures the option for this position, so a recycled row always reports
            // the option it currently shows.
            storeOptionViewHolder.getRootView().setOnClickListener((View view) -> onOptionClicked(this, option, view));
            // Disabled options are only shown as disabled; the click listener is still set, so the
            // callback also fires for them.
            storeOptionViewHolder.getTitleView().setEnabled(!option.isDisabled());
            storeOptionViewHolder.getIconView().setEnabled(!option.isDisabled());
            
            // An option of a subtype not handled below keeps the title and icon left over from its
            // last bind.
            if (option instanceof ExportOption2.Primary) {
                storeOptionViewHolder.getTitleView().setText(option.getLabel());
                storeOptionViewHolder.getIconView().setImageResource(DrawableIds3.primaryOptionIcon);
            
            } else if (option instanceof ExportOption2.Secondary) {
                storeOptionViewHolder.getTitleView().setText(option.getLabel());
                storeOptionViewHolder.getIconView().setImageResource(DrawableIds3.secondaryOptionIcon);
            
            } else if (option instanceof ExportOption2.Tertiary) {
                storeOptionViewHolder.getTitleView().setText(option.getLabel());
                storeOptionViewHolder.getIconView().setImageResource(DrawableIds3.tertiaryOptionIcon);

            } else if (option instanceof ExportOption2.Fixed) {
               // this option shows a fixed title from the resources instead of its label
               storeOptionViewHolder.getTitleView().setText(storeOptionViewHolder.getRootView().getContext().getString(StringRes.fixedOptionTitle));
               storeOptionViewHolder.getIconView().setImageResource(DrawableIds3.fixedOptionIcon);
            }
        }        
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.exportOptionItem, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…tion_item, parent, false)");
        
        return new OptionViewHolder(view);
    }

    /**
     * View holder for a single export option: holds the root view, its title and its icon.
     */
    public static final class OptionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;
        public final View rootView;

        /**
        * Class constructor
        * 
        * @param view export option item
        */
        public OptionViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootView = view;
            View foundTitle = view.findViewById(IdRes.exportOptionItemText);

            // If either view is missing from the layout, the check throws here when the holder is
            // built, not later while binding.
            Intrinsics.checkNotNullExpressionValue(foundTitle, "view.findViewById(R.id.d…_export_option_item_text)");
            this.titleView = (TextView) foundTitle;
            View foundIcon = view.findViewById(IdRes.exportOptionItemIcon);
            Intrinsics.checkNotNullExpressionValue(foundIcon, "view.findViewById(R.id.d…_export_option_item_icon)");
            this.iconView = (ImageView) foundIcon;
        }

        /**
        * Get method for the icon view
        * 
        * @return iconView
        */
        public final ImageView getIconView() {
            return this.iconView;
        }

        /**
        * Get method for the title view
        * 
        * @return titleView
        */
        public final TextView getTitleView() {
            return this.titleView;
        }

        /**
        * Get method for the root view
        * 
        * @return rootView
        */
        public final View getRootView() {
            return this.rootView;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OptionViewHolder)) {
                return false;
            }
            OptionViewHolder storeOptionViewHolder = (OptionViewHolder) other;
            // Holders are equal only when they wrap the same root view, which keeps hashCode
            // consistent with equals.
            if (!Intrinsics.areEqual(this.rootView, storeOptionViewHolder.rootView)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.rootView.hashCode();
        }
        
        @Override
        public String toString() {
            return "StoreOptionViewHolder(view=" + this.rootView + ")";
        }
    }
}
