/*
 * Feeds a RecyclerView with one row per target, or with a single placeholder row when the list is
 * empty. setTargets replaces the list and refreshes all rows, and setSelectedIndex highlights one
 * row. getItemViewType picks the row kind, which onCreateViewHolder and onBindViewHolder use to
 * build and fill each row. Clicks and long presses on rows go through static handlers to the
 * optional OnTargetListener. Distances are measured against the reference position given to the
 * constructor, with a fallback to the target's own planar position.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.view.LayoutInflater;
import kotlin.NoWhenBranchMatchedException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TargetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion();
    /**
     * May be null; then only targets with a planar position get a distance.
     */
    public final GeoPosition referencePosition;
    /**
     * The adapter owns this list; setTargets clears and refills it instead of replacing the
     * reference, which lets the field stay final.
     */
    public final List<Target2> targets;
    /**
     * -1 means no row is selected. setTargets does not reset it, so it can point past the end of a
     * shorter list, which getSelectedTarget guards against.
     */
    public int selectedIndex;
    /**
     * Optional receiver of row taps; every handler checks it for null before calling it.
     */
    public OnTargetListener listener;

    /**
     * Callbacks for taps and long presses on rows; the placeholder row reports through
     * onTargetLongClick with a null target and position 0.
     */
    public interface OnTargetListener {
        void onTargetClick(Target2 target, int position);

        void onTargetLongClick(Target2 target, int position);
    }

    /**
     * Holder for the single placeholder row shown while there are no targets.
     */
    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView placeholderView;

        public EmptyViewHolder(View view) {
            super(view);
            this.view = view;
            // The layout must provide this id as a TextView; a view of another type makes the cast
            // throw.
            View placeholder = view.findViewById(R.id.cev_empty_list_placeholder);
            this.placeholderView = (TextView) placeholder;
        }

        public final TextView getPlaceholderView() {
            return this.placeholderView;
        }

        public final View getRoot() {
            return this.view;
        }

        /**
         * Two holders are equal when their root views are equal, and hashCode hashes that same
         * view so the two stay consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof EmptyViewHolder)) {
                return false;
            }
            return this.view.equals(((EmptyViewHolder) o).view);
        }

        @Override
        public int hashCode() {
            return this.view.hashCode();
        }

        @Override
        public String toString() {
            return "EmptyViewHolder(view=" + this.view + ")";
        }
    }

    /**
     * Holder for a target row that keeps references to its text and icon views, so binding doesn't
     * look them up again.
     */
    public static final class TargetViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView idView;
        public final TextView nameView;
        public final TextView depthView;
        public final TextView distanceView;
        public final TextView magneticMomentView;
        public final ImageView stateIconView;

        public TargetViewHolder(View view) {
            super(view);
            this.view = view;
            View targetId = view.findViewById(R.id.targetid);
            this.idView = (TextView) targetId;
            View targetName = view.findViewById(R.id.targetname);
            this.nameView = (TextView) targetName;
            View targetDepth = view.findViewById(R.id.targetdepth);
            this.depthView = (TextView) targetDepth;
            View targetDistance = view.findViewById(R.id.targetdistance);
            this.distanceView = (TextView) targetDistance;
            View targetMagneticMoment = view.findViewById(R.id.targetmagneticmoment);
            this.magneticMomentView = (TextView) targetMagneticMoment;
            View targetState = view.findViewById(R.id.target_state);
            this.stateIconView = (ImageView) targetState;
        }

        public final TextView getDepthView() {
            return this.depthView;
        }

        public final TextView getDistanceView() {
            return this.distanceView;
        }

        public final TextView getIdView() {
            return this.idView;
        }

        public final TextView getMagneticMomentView() {
            return this.magneticMomentView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final ImageView getStateIconView() {
            return this.stateIconView;
        }

        public final View getRoot() {
            return this.view;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TargetViewHolder)) {
                return false;
            }
            return this.view.equals(((TargetViewHolder) o).view);
        }

        @Override
        public int hashCode() {
            return this.view.hashCode();
        }

        @Override
        public String toString() {
            return "TargetViewHolder(view=" + this.view + ")";
        }
    }

    /**
     * Has no members; it is reachable only through the static Companion field.
     */
    public static final class Companion {
    }

    public TargetListAdapter(GeoPosition geoPosition) {
        this.referencePosition = geoPosition;
        this.targets = new ArrayList();
        this.selectedIndex = -1;
    }

    /**
     * Returns the target at selectedIndex, or null when the index is negative or not below the
     * list size. For example, index 3 with 3 targets gives null.
     */
    public final Target2 getSelectedTarget() {
        boolean inRange = false;
        int count = this.targets.size();
        int index = this.selectedIndex;
        if (index >= 0 && index < count) {
            inRange = true;
        }
        if (inRange) {
            return this.targets.get(index);
        }
        return null;
    }

    /**
     * Passes a row tap to the listener with the target and position captured at bind time; the
     * view argument is not used.
     */
    public static final void handleTargetClick(TargetListAdapter adapter, Target2 target, int position, View view) {
        OnTargetListener onTargetListener = adapter.listener;
        if (onTargetListener == null) {
            return;
        }
        onTargetListener.onTargetClick(target, position);
    }

    /**
     * Returns true on both paths, so a long press counts as consumed even when no listener is set.
     */
    public static final boolean handleTargetLongClick(TargetListAdapter adapter, Target2 target, int position, View view) {
        OnTargetListener onTargetListener = adapter.listener;
        if (onTargetListener != null) {
            onTargetListener.onTargetLongClick(target, position);
            return true;
        }
        return true;
    }

    /**
     * Acts only when FieldGeoUtils.hasHardwareKeyboard returns true for the row's resources. A tap
     * on the placeholder is then forwarded as a long click with a null target and position 0. The
     * holder must be an EmptyViewHolder, or the cast throws.
     */
    public static final void handleEmptyClick(RecyclerView.ViewHolder holder, TargetListAdapter adapter, View view) {
        if (FieldGeoUtils.hasHardwareKeyboard(((EmptyViewHolder) holder).getRoot().getResources())) {
            OnTargetListener onTargetListener = adapter.listener;
            if (onTargetListener == null) {
                return;
            }
            onTargetListener.onTargetLongClick(null, 0);
        }
    }

    /**
     * Uses the same condition and forwarding as handleEmptyClick, but returns true on every path,
     * so the long press is consumed whether or not anything was forwarded.
     */
    public static final boolean handleEmptyLongClick(RecyclerView.ViewHolder holder, TargetListAdapter adapter, View view) {
        if (FieldGeoUtils.hasHardwareKeyboard(((EmptyViewHolder) holder).getRoot().getResources())) {
            OnTargetListener onTargetListener = adapter.listener;
            if (onTargetListener != null) {
                onTargetListener.onTargetLongClick(null, 0);
                return true;
            }
            return true;
        }
        return true;
    }

    public final void setListener(OnTargetListener onTargetListener) {
        this.listener = onTargetListener;
    }

    /**
     * Refreshes both the old and the new row so the old highlight is removed and the new one
     * drawn. Negative indexes are skipped, so passing -1 only refreshes the old row. Moving from 2
     * to 5 calls notifyItemChanged(2) and then notifyItemChanged(5).
     */
    public final void setSelectedIndex(int index) {
        int oldIndex = this.selectedIndex;
        this.selectedIndex = index;
        if (oldIndex >= 0) {
            notifyItemChanged(oldIndex);
        }
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Copies the items into the owned list and redraws every row; the selection index is left
     * unchanged.
     */
    public final void setTargets(List<? extends Target2> list) {
        this.targets.clear();
        this.targets.addAll(list);
        notifyDataSetChanged();
    }

    // An empty list still shows one placeholder row.
    @Override
    public int getItemCount() {
        return this.targets.isEmpty() ? 1 : this.targets.size();
    }

    /**
     * -1 marks the placeholder and 1 marks a target row; onCreateViewHolder treats any type other
     * than 1 as the placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.targets.isEmpty()) {
            return -1;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Stays null when no usable position is found, which hides the distance view further down.
        String distanceText = null;
        // Only target holders take this branch; the placeholder holder is handled after it.
        if ((holder instanceof TargetViewHolder) && position >= 0 && position < getItemCount()) {
            final Target2 target = this.targets.get(position);
            TargetViewHolder targetViewHolder = (TargetViewHolder) holder;
            // Selection, background and handlers are applied again on every bind because holders
            // are recycled between rows.
            targetViewHolder.getRoot().setSelected(position == this.selectedIndex);
            targetViewHolder.getRoot().setBackground(BackgroundFactory.INSTANCE.getDrawable(targetViewHolder.getRoot().getContext(), ResourceIds3.target_item_background));
            // The listeners capture this bind's target and position, so each rebind replaces them
            // with new ones.
            targetViewHolder.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TargetListAdapter.handleTargetClick(TargetListAdapter.this, target, position, view);
                }
            });
            targetViewHolder.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    return TargetListAdapter.handleTargetLongClick(TargetListAdapter.this, target, position, view);
                }
            });
            targetViewHolder.getNameView().setText(target.getName());
            // A row without a label gets an empty id, so a recycled holder doesn't keep the
            // previous row's number.
            if (target.getLabel() != null) {
                targetViewHolder.getIdView().setText(String.valueOf(target.getLabel().getNumber()));
            } else {
                targetViewHolder.getIdView().setText("");
            }
            // Geo positions on both sides take priority: the offset between them is passed to
            // FieldGeoUtils.distance from (0, 0). If either is missing, the target's planar x and
            // y are used instead.
            if (target.getGeoPosition() != null && this.referencePosition != null) {
                double[] offset = GeoMath.getOffset(target.getGeoPosition(), this.referencePosition);
                distanceText = MeasurementFormatter.getInstance().formatWithUnit(FieldGeoUtils.distance(0.0f, 0.0f, (float) offset[0], (float) offset[1]), false, true);
            } else if (target.getPosition() != null) {
                distanceText = MeasurementFormatter.getInstance().formatWithUnit(FieldGeoUtils.distance(0.0f, 0.0f, target.getPosition().getX(), target.getPosition().getY()), false, true);
            }
            if (distanceText != null) {
                targetViewHolder.getDistanceView().setVisibility(View.VISIBLE);
                targetViewHolder.getDistanceView().setText(targetViewHolder.getRoot().getContext().getString(R.string.target_distance, distanceText));
            } else {
                targetViewHolder.getDistanceView().setVisibility(View.GONE);
            }
            // The moment is formatted with precision 2 and inserted into the string resource
            // template. The view is made visible only for magnetometer targets.
            String formatWithPrecision = MeasurementFormatter.getInstance().formatWithPrecision(target.getMagneticMoment(), 2);
            TextView magneticMomentView = targetViewHolder.getMagneticMomentView();
            String magneticMomentTemplate = targetViewHolder.getRoot().getContext().getString(R.string.target_magnetic_momentum);
            String magneticMomentText = String.format(magneticMomentTemplate, Arrays.copyOf(new Object[]{formatWithPrecision}, 1));
            magneticMomentView.setText(magneticMomentText);
            ViewUtils.setVisible(magneticMomentView, target.getSensorType() == SensorType.MAGNETOMETER);
            // Depth is filled in for every target, formatted with its unit through the
            // target_depth template.
            String formatWithUnit = MeasurementFormatter.getInstance().formatWithUnit(target.getDepth(), false, true);
            TextView depthView = targetViewHolder.getDepthView();
            String depthTemplate = targetViewHolder.getRoot().getContext().getString(R.string.target_depth);
            String depthText = String.format(depthTemplate, Arrays.copyOf(new Object[]{formatWithUnit}, 1));
            depthView.setText(depthText);
            TargetState status = target.getStatus();
            // When the status is null, the icon is cleared.
            Integer stateIcon = null;
            if (status != null) {
                // Maps each of the five statuses to its icon; any other value throws
                // NoWhenBranchMatchedException.
                switch (status) {
                    case NEW:
                        stateIcon = DrawableIds3.ic_target_new;
                        break;
                    case VERIFIED:
                        stateIcon = DrawableIds3.ic_target_verified;
                        break;
                    case CLEARED:
                        stateIcon = DrawableIds3.ic_target_cleared;
                        break;
                    case COMPLETED_FALSE_ALARM:
                        stateIcon = DrawableIds3.ic_target_false_alarm;
                        break;
                    case COMPLETED_CLEARANCE_VERIFIED:
                        stateIcon = DrawableIds3.ic_target_clearance_verified;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
            // Setting null when there is no icon stops a recycled holder from showing the previous
            // row's icon.
            if (stateIcon != null) {
                targetViewHolder.getStateIconView().setImageDrawable(ContextCompat.getDrawable(targetViewHolder.getRoot().getContext(), stateIcon));
                return;
            }
            targetViewHolder.getStateIconView().setImageDrawable(null);
            return;
        }
        // The placeholder gets its text and handlers here; its taps do something only when the
        // keyboard check in the handlers passes.
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.getPlaceholderView().setText(emptyViewHolder.getRoot().getContext().getString(R.string.target_empty_list_placeholder));
            emptyViewHolder.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TargetListAdapter.handleEmptyClick(holder, TargetListAdapter.this, view);
                }
            });
            emptyViewHolder.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    return TargetListAdapter.handleEmptyLongClick(holder, TargetListAdapter.this, view);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, including the placeholder's -1, inflates the empty-list layout.
        if (viewType != 1) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.empty_list_item, parent, false);
            return new EmptyViewHolder(emptyView);
        }
        View targetView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.target_list_item, parent, false);
        return new TargetViewHolder(targetView);
    }
}
