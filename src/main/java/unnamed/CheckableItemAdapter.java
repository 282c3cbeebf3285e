/*
 * Shows a list of RouteItem2 entries in a RecyclerView, one row per entry with a title and a
 * checkbox, and reports each tap through a callback that gets the item's kind and the checkbox's
 * new state. The adapter never edits the list in place: moveItem copies the current list, swaps
 * two entries and submits the copy. ListAdapter then diffs old against new with DiffCallback,
 * which treats rows with the same kind as the same row, and rebinds only what changed.
 */
package unnamed;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class CheckableItemAdapter extends ListAdapter<RouteItem2, RecyclerView.ViewHolder> {
   /**
    * Invoked from every row click with the clicked item's kind and the checkbox state after the
    * toggle.
    */
   public final Function2<ItemKind, Boolean, Unit> checkedChangedCallback;

   public CheckableItemAdapter(Function2<? super ItemKind, ? super Boolean, Unit> checkedChangedCallback) {
      super(new CheckableItemAdapter.DiffCallback());
      this.checkedChangedCallback = (Function2<ItemKind, Boolean, Unit>) checkedChangedCallback;
   }

   /**
    * Swaps rather than shifts: moving 0 to 2 in [A, B, C] gives [C, B, A], not [B, C, A]. The copy
    * is needed because ListAdapter's current list is read-only. Either position out of range makes
    * Collections.swap throw IndexOutOfBoundsException.
    */
   public final void moveItem(int fromPosition, int toPosition) {
      List<RouteItem2> currentList = CollectionsKt.toMutableList(this.getCurrentList());
      Collections.swap(currentList, fromPosition, toPosition);
      this.submitList(currentList);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      CheckableItemAdapter.ItemViewHolder itemHolder;
      // Holders of any other type are left untouched instead of failing on a cast.
      if (holder instanceof CheckableItemAdapter.ItemViewHolder) {
         itemHolder = (CheckableItemAdapter.ItemViewHolder) holder;
      } else {
         itemHolder = null;
      }

      if (itemHolder != null) {
         RouteItem2 item = this.getItem(position);
         // A null item leaves the row showing whatever it was last bound to.
         if (item == null) {
            return;
         }

         itemHolder.bind(item, this.checkedChangedCallback);
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Passes false for attachToRoot because RecyclerView attaches the row view itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.checkable_list_item, parent, false);
      return new CheckableItemAdapter.ItemViewHolder(view);
   }

   /**
    * Rebinds every row without changing the list, so rows redraw from their items; with an empty
    * list the range has zero items.
    */
   public final void notifyListChanged() {
      this.notifyItemRangeChanged(0, this.getCurrentList().size());
   }

   public static final class ItemViewHolder extends RecyclerView.ViewHolder {
      public final TextView titleView;
      public final CheckBox checkBox;

      public ItemViewHolder(View itemView) {
         super(itemView);
         this.titleView = (TextView) itemView.findViewById(ResourceIds8.item_title);
         this.checkBox = (CheckBox) itemView.findViewById(ResourceIds8.item_checkbox);
      }

      /**
       * Sets the checkbox from the item on every bind because holders are reused across rows. The
       * click listener is replaced on each bind so it always captures the item now shown.
       */
      public final void bind(RouteItem2 item, Function2<? super ItemKind, ? super Boolean, Unit> checkedChangedCallback) {
         this.titleView.setText(this.itemView.getContext().getString(item.getKind().getTitleRes()));
         this.checkBox.setChecked(item.isChecked());
         CheckableItemAdapter.ItemViewHolder holder = this;
         this.itemView.setOnClickListener(view -> onItemClicked(holder, checkedChangedCallback, item, view));
      }

      /**
       * Toggles before invoking so the callback receives the new state. The RouteItem2 in the list
       * keeps its old checked value until a new list is submitted.
       */
      public static final void onItemClicked(CheckableItemAdapter.ItemViewHolder holder, Function2 checkedChangedCallback, RouteItem2 item, View view) {
         holder.checkBox.toggle();
         checkedChangedCallback.invoke(item.getKind(), holder.checkBox.isChecked());
      }
   }

   public static final class DiffCallback extends DiffUtil.ItemCallback<RouteItem2> {
      @Override
      public boolean areContentsTheSame(RouteItem2 oldItem, RouteItem2 newItem) {
         // Any difference reported by equals, such as a changed checked state, marks the row for
         // rebinding.
         return Objects.equals(oldItem, newItem);
      }

      @Override
      public boolean areItemsTheSame(RouteItem2 oldItem, RouteItem2 newItem) {
         // Kinds are compared by identity and act as row keys, so two items of the same kind count
         // as one row for diffing.
         return oldItem.getKind() == newItem.getKind();
      }
   }
}
