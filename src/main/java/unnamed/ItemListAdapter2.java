/*
 * Shows a list of export entries in a RecyclerView, each row holding a name text and a state text.
 * Callers hand over the list with setItems and then call refresh, or call startSearching to put
 * every row into search mode. Both trigger notifyDataSetChanged, which makes RecyclerView run
 * onCreateViewHolder and onBindViewHolder again. onCreateViewHolder inflates a row and finds its
 * two text views. onBindViewHolder fills them from the item, choosing the state text from the
 * item's status and the searching flag.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class ItemListAdapter2 extends RecyclerView.Adapter<ItemListAdapter2.ItemViewHolder> {
   /**
    * Read by getItemCount and onBindViewHolder. Replacing it through setItems rebinds nothing
    * until refresh or startSearching runs. Null counts as an empty list.
    */
   public List<ExportItem> items;
   /**
    * Starts false, and startSearching is the only place in this class that changes it. While it is
    * true, every row whose status is not an error shows a search text instead of its own status.
    */
   public boolean searching;

   /**
    * Keeps the row's two text views, so binding a recycled row does not have to look them up
    * again.
    */
   public final class ItemViewHolder extends RecyclerView.ViewHolder {
      public final TextView nameView;
      public final TextView stateView;

      public ItemViewHolder(View layoutContainer, TextView itemNameTv, TextView itemStateTv) {
         super(layoutContainer);
         Intrinsics.checkNotNullParameter(layoutContainer, "layoutContainer");
         Intrinsics.checkNotNullParameter(itemNameTv, "itemNameTv");
         Intrinsics.checkNotNullParameter(itemStateTv, "itemStateTv");
         this.nameView = itemNameTv;
         this.stateView = itemStateTv;
      }

      // Bit 2 and bit 4 of the mask take the name and state views from the layout
      public ItemViewHolder(View layoutContainer, TextView itemNameTv, TextView itemStateTv, int defaultsMask, DefaultConstructorMarker marker) {
         // Example: onCreateViewHolder passes mask 6, which is 2 | 4, so both views come from
         // findViewById and the null arguments are ignored.
         this(layoutContainer,
               (defaultsMask & 2) != 0 ? (TextView) layoutContainer.findViewById(ResourceIds8.item_name) : itemNameTv,
               (defaultsMask & 4) != 0 ? (TextView) layoutContainer.findViewById(ResourceIds8.item_state) : itemStateTv);
      }

      public final TextView getNameView() {
         return this.nameView;
      }

      public final TextView getStateView() {
         return this.stateView;
      }
   }

   @Override
   public void onBindViewHolder(ItemListAdapter2.ItemViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // An item exists only when the list is set. The position must then lie below items.size(),
      // which holds as long as the adapter was notified after the list changed.
      List<ExportItem> itemList = this.items;
      ExportItem item;
      if (itemList != null) {
         item = itemList.get(position);
      } else {
         item = null;
      }

      String label;
      if (item != null) {
         label = item.getLabel();
      } else {
         label = null;
      }

      ExportState state;
      if (item != null) {
         state = item.getStatus();
      } else {
         state = null;
      }

      holder.getNameView().setText(label);
      EntryKind kind;
      if (item != null) {
         kind = item.getKind();
      } else {
         kind = null;
      }

      TextView stateView;
      // Both branches set a typeface because rows are recycled: a row that was bound to a project
      // before would otherwise stay bold.
      if (kind == EntryKind.PROJECT) {
         holder.getNameView().setTypeface(Typeface.DEFAULT_BOLD);
         holder.getStateView().setTypeface(Typeface.DEFAULT_BOLD);
      } else {
         holder.getNameView().setTypeface(Typeface.DEFAULT);
         holder.getStateView().setTypeface(Typeface.DEFAULT);
      }

      Context context = holder.getNameView().getContext();
      // The state text follows a fixed precedence: an error status always wins, then the searching
      // flag, then the item's own status.
      if (state == ExportState.ERROR) {
         stateView = holder.getStateView();
         String errorText;
         if (context != null) {
            // This is reached only with a non-null item, because the state is non-null only when
            // an item was found. The item's own string resource replaces the generic error text
            // when it is present.
            Integer overrideRes = item.getStringResOverride();
            int resId;
            if (overrideRes != null) {
               resId = overrideRes;
            } else {
               resId = state.getStringRes();
            }

            errorText = context.getString(resId);
         } else {
            errorText = null;
         }

         stateView.setText(errorText);
      } else if (this.searching) {
         // While searching, every row that is not an error reads as searching, except a row being
         // cancelled, which shows the cancelling text.
         if (state != ExportState.CANCELLING) {
            TextView searchingView = holder.getStateView();
            String searchingText;
            if (context != null) {
               searchingText = context.getString(ResourceIds7.state_searching);
            } else {
               searchingText = null;
            }

            searchingView.setText(searchingText);
         } else {
            stateView = holder.getStateView();
            String cancellingText;
            if (context != null) {
               cancellingText = context.getString(ResourceIds7.state_cancelling);
            } else {
               cancellingText = null;
            }

            stateView.setText(cancellingText);
         }
      } else if (state != null) {
         TextView plainStateView = holder.getStateView();
         String stateText;
         if (context != null) {
            stateText = context.getString(state.getStringRes());
         } else {
            stateText = null;
         }

         plainStateView.setText(stateText);
      }
   }

   @Override
   public ItemListAdapter2.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // Inflated with attachToRoot false, because RecyclerView adds the row to the parent itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.list_item_name_state, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      return new ItemListAdapter2.ItemViewHolder(view, null, null, 6, null);
   }

   public final void setItems(List<ExportItem> items) {
      this.items = items;
   }

   public final void startSearching() {
      this.searching = true;
      this.notifyDataSetChanged();
   }

   /** Rebinds all rows after setItems. */
   public final void refresh() {
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      int count;
      if (this.items != null) {
         count = this.items.size();
      } else {
         count = 0;
      }

      return count;
   }
}
