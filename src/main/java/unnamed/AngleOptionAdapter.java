/*
 * Shows a list of angle values in a RecyclerView, with each row labelled by the angle plus a
 * suffix string and marked by an icon when that angle is already measured. setAngles rebuilds the
 * backing list of AngleOption rows from the possible and measured angle lists. onBindViewHolder
 * fills each row and wires its click to the listener, and select moves the highlighted row by
 * index. A row click only reports the angle and its measured flag; moving the highlight is left to
 * whoever calls select.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class AngleOptionAdapter extends RecyclerView.Adapter<AngleOptionAdapter.AngleViewHolder> {

    /**
     * Backing rows in display order. setAngles clears and refills this same list in place, so the
     * list object never changes.
     */
    public final List<AngleOption> options = new ArrayList<>();
    public final OnAngleSelectedListener listener;
    /**
     * Index of the highlighted row, 0 until select is called. setAngles does not reset it, so
     * after a refill it points at whatever row now sits at that index.
     */
    public int selectedPosition;

    @Override
    public AngleViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.itemBhMdAngle, parent, false);
        return new AngleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AngleViewHolder holder, final int position) {
        final AngleOption item = options.get(position);
        holder.getTitleText().setText(
                item.getAngleValue() + holder.getRootView().getContext().getString(StringIds.angleSuffix)
        );
        // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or not
        // a row is measured.
        holder.getIconView().setVisibility(item.isAlreadyMeasured() ? View.VISIBLE : View.INVISIBLE);
        // The lambda captures this row's item, so a recycled holder gets a fresh listener that
        // matches its new position on every bind.
        holder.getRootView().setOnClickListener(v ->
                listener.onAngleSelected(item.getAngleValue(), item.isAlreadyMeasured())
        );

        holder.getRootView().setBackground(BackgroundFactory.INSTANCE.getDrawable(holder.getRootView().getContext(), DrawableIds.angleItemBackground));
        // Every row is explicitly marked selected or unselected on bind, which clears any state
        // left on a recycled view, so a state-aware background can show the highlight.
        holder.getRootView().setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setAngles(final List<Integer> possibleAngles, final List<Integer> measuredAngles) {
        options.clear();
        for (final int angle : possibleAngles) {
            // contains compares boxed values, so an angle counts as measured when the same number
            // appears anywhere in measuredAngles. Duplicates in possibleAngles give duplicate
            // rows.
            options.add(new AngleOption(angle, measuredAngles.contains(angle)));
        }
        // Refreshes the whole list, since any number of rows may have changed.
        notifyDataSetChanged();
    }

    /**
     * Moves the selection to the given position; positions outside the list are ignored.
     */
    public void select(final int position) {
        // Out-of-range positions, including -1 and any position on an empty list, leave the
        // selection as it was.
        if (position < 0 || position >= options.size()) {
            return;
        }
        final int prev = selectedPosition;
        selectedPosition = position;
        // Both the old and new rows are rebound so the old highlight clears and the new one
        // appears. For example, select(3) after row 1 refreshes rows 1 and 3.
        if (prev >= 0) notifyItemChanged(prev);
        if (position >= 0) notifyItemChanged(position);
    }

    public AngleOptionAdapter(final OnAngleSelectedListener listener) {
        super();
        this.listener = listener;
    }

    public interface OnAngleSelectedListener {
        void onAngleSelected(final int angleValue, final boolean isAlreadyMeasured);
    }

    public static final class AngleOption {

        public final int angleValue;

        public final boolean alreadyMeasured;

        public AngleOption(final int angleValue, final boolean alreadyMeasured) {
            this.angleValue = angleValue;
            this.alreadyMeasured = alreadyMeasured;
        }

        public final boolean isAlreadyMeasured() {
            return this.alreadyMeasured;
        }

        public final int getAngleValue() {
            return this.angleValue;
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof AngleOption)) {
                return false;
            }
            final AngleOption that = (AngleOption) other;
            if (this.angleValue != that.angleValue) {
                return false;
            }
            return (this.alreadyMeasured == that.alreadyMeasured);
        }

        @Override
        public int hashCode() {
            // Combines the angle and the flag: 45 measured gives 45*31 + 1 = 1396, and 45
            // unmeasured gives 1395. This is consistent with equals, which compares both fields.
            final int result = this.angleValue * 31;
            final int measuredBit;
            final boolean measured = this.alreadyMeasured;
            if (measured) {
                measuredBit = 1;
            } else {
                measuredBit = measured ? 1 : 0;
            }
            return (result + measuredBit);
        }

        @Override
        public String toString() {
            return (((("MdAngleOption(angleValue=" + this.angleValue) + ", alreadyMeasured=")
                     + this.alreadyMeasured)
                    + ")");
        }

    }
    public static final class AngleViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;

        public final TextView titleText;

        public final ImageView iconView;

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getTitleText() {
            return this.titleText;
        }

        public final View getRootView() {
            return this.rootView;
        }

        /**
         * Looks up the title and icon once per holder, so binding does not search the view tree
         * again.
         */
        public AngleViewHolder(final View view) {
            super(view);
            this.rootView = view;
            this.titleText = view.findViewById(ViewIds.itemBhMdAngleText);
            this.iconView = view.findViewById(ViewIds.itemBhMdAngleIcon);
        }

        @Override
        public String toString() {
            return ("ViewHolder(view=" + this.rootView) + ')';
        }

        @Override
        public int hashCode() {
            // Identity follows the row view: holders wrapping the same view are equal and hash
            // alike.
            return this.rootView.hashCode();
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof AngleViewHolder)) {
                return false;
            }
            final AngleViewHolder that = (AngleViewHolder) other;
            return Intrinsics.areEqual(this.rootView, that.rootView);
        }

    }
}
