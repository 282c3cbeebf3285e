/*
 * Shows a list of GeoContourPoint entries as RecyclerView rows. Each row has an upper-case letter
 * label taken from its 1-based position, plus its latitude and longitude joined by " / ". Taps go
 * to an ItemActionListener by adapter position: the drag handle triggers the primary action and
 * the whole row triggers the secondary one. The editable flag decides at bind time whether the
 * handle is shown and the listeners are set. setEditable rebinds every row so that a change takes
 * effect at once.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
    /**
     * The list is held by reference, so changes the owner makes reach getItemCount and binding
     * only after a notify call.
     */
    public final List<GeoContourPoint> items;
    public final ItemActionListener listener;
    public boolean editable = true;

    public ItemListAdapter(List<GeoContourPoint> items, ItemActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        GeoPosition routePoint = items.get(position).getPosition();
        // Labels are 1-based: position 0 asks indexToLetters for 1, and position 1 asks for 2.
        final int itemIdx = position + 1;
        String index = FieldGeoUtils.indexToLetters(itemIdx).toUpperCase();
        holder.indexView.setText(index);

        StringBuilder sb = new StringBuilder();
        sb.append(FieldGeoUtils.FULL_DECIMAL_FORMAT.format(routePoint.getLatitude()));
        sb.append(" / ");
        sb.append(FieldGeoUtils.FULL_DECIMAL_FORMAT.format(routePoint.getLongitude()));
        holder.valuesView.setText(sb.toString());
        if (editable) {
            holder.dragHandle.setVisibility(View.VISIBLE);
            holder.dragHandle.setOnClickListener(v -> notifyPrimaryAction(position, v));
            holder.itemView.setOnClickListener(v -> notifySecondaryAction(position, v));
        } else {
            // INVISIBLE keeps the handle's space so the row layout does not shift. The listeners
            // are cleared so that a recycled holder keeps no callback from an earlier editable
            // bind.
            holder.dragHandle.setVisibility(View.INVISIBLE);
            holder.dragHandle.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutRes.itemLayout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
        // Rebinds all rows so each one re-reads the flag.
        notifyDataSetChanged();
    }

    private void notifyPrimaryAction(final int position, final View view) {
        listener.onPrimaryAction(position);
    }

    private void notifySecondaryAction(final int position, final View view) {
        listener.onSecondaryAction(position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView indexView;
        public final TextView valuesView;
        public final ImageView dragHandle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(IdRes.itemIndex);
            valuesView = itemView.findViewById(IdRes.itemValues);
            dragHandle = itemView.findViewById(IdRes.itemDragHandle);
        }
    }

    public interface ItemActionListener {
        void onSecondaryAction(final int position);

        void onPrimaryAction(final int position);
    }
}
