/*
 * A RecyclerView adapter shows text rows, each with a radio button that is checked only at the
 * selected position. It keeps its own copy of the items. Clicks and long clicks on a row go by
 * position to an optional ItemActionListener. setSelectedPosition rebinds only the rows whose
 * checked state changes.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.radiobutton.MaterialRadioButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import unnamed.IdRes;
import unnamed.LayoutIds;

/**
 * A simple RecyclerView adapter that displays a list of {@link MaterialRadioButton} items.
 */
public final class ScaleListAdapter extends RecyclerView.Adapter<ScaleListAdapter.RadioItemHolder> {

    /**
     * The adapter's own copy, filled by setItems; changes to the caller's list appear only after
     * the next setItems call.
     */
    public final List<String> items = new ArrayList<>();
    /**
     * -1 means no row is checked.
     */
    public int selectedPosition = -1;
    public boolean showRadio = true;
    public ScaleListAdapter.ItemActionListener listener;

    public final void setItems(final List<String> newData) {
        items.clear();
        items.addAll(newData);
        // Rebinds every row, which also refreshes the position captured by each row's click
        // listeners.
        notifyDataSetChanged();
    }

    /**
     * Only the old and the new rows rebind; for example, moving from 2 to 5 refreshes rows 2 and
     * 5, and -1 on either side is skipped.
     */
    public final void setSelectedPosition(final int position) {
        final int oldPosition = selectedPosition;
        selectedPosition = position;
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public final void setListener(final ScaleListAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ScaleListAdapter.RadioItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.pref_list_item, parent, false);
        return new ScaleListAdapter.RadioItemHolder(view);
    }

    /**
     * A click is ignored when no listener is set.
     */
    public static final void handleClick(final ScaleListAdapter adapter, final int position, final View view) {
        final ScaleListAdapter.ItemActionListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Returns true even without a listener, which consumes the long press so no normal click
     * follows it.
     */
    public static final boolean handleLongClick(final ScaleListAdapter adapter, final int position, final View view) {
        final ScaleListAdapter.ItemActionListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemLongClick(position);
        }
        return true;
    }

    @Override
    public void onBindViewHolder(final ScaleListAdapter.RadioItemHolder holder, final int position) {
        holder.getRadioButton().setText(items.get(position));
        // The listeners capture the position at bind time; they are reset on every bind, so a
        // recycled row never reports its earlier position.
        holder.getRow().setOnClickListener(v -> handleClick(ScaleListAdapter.this, position, v));
        holder.getRow().setOnLongClickListener(v -> handleLongClick(ScaleListAdapter.this, position, v));
        holder.getRadioButton().setVisibility(showRadio ? View.VISIBLE : View.GONE);
        // Setting the state on every bind also clears the check that a recycled row kept from its
        // earlier position.
        holder.getRadioButton().setChecked(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Interface for handling user interactions with items in the RecyclerView.
     */
    public interface ItemActionListener {
        void onItemClick(final int position);

        void onItemLongClick(final int position);
    }

    /**
     * ViewHolder for scale list items, holding a radio button and its root view.
     */
    public static final class RadioItemHolder extends RecyclerView.ViewHolder {
        public final View row;
        public final MaterialRadioButton radioButton;

        /**
         * The cast requires the list item layout to contain a MaterialRadioButton under this id.
         */
        public RadioItemHolder(final View view) {
            super(view);
            this.row = view;
            final View findViewById = view.findViewById(IdRes.pref_list_item_radio_btn);
            this.radioButton = (MaterialRadioButton) findViewById;
        }

        public final MaterialRadioButton getRadioButton() {
            return radioButton;
        }

        public final View getRow() {
            return row;
        }

        /**
         * Two holders are equal when their row views are equal, and hashCode uses the same row, so
         * the two methods agree.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ScaleListAdapter.RadioItemHolder)) {
                return false;
            }
            final ScaleListAdapter.RadioItemHolder other = (ScaleListAdapter.RadioItemHolder) o;
            return Intrinsics.areEqual(this.row, other.row);
        }

        @Override
        public int hashCode() {
            return this.row.hashCode();
        }

        @Override
        public String toString() {
            return "ViewHolder(view=" + this.row + ")";
        }
    }
}
