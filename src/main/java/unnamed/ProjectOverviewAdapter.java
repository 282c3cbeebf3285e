/*
 * Feeds a RecyclerView with a project overview: a short run of header rows (project, targets and,
 * when enabled, media) followed by one row per field entry. The header count comes from itemTypes
 * and the field rows from fieldInfos, so adapter positions below itemTypes.size() are headers and
 * every later position maps to fieldInfos at position minus that size. onCreateViewHolder picks a
 * holder class per view type, and onBindViewHolder fills it from project, fieldInfos,
 * selectedPosition and history. Bound click handlers go through static helpers that forward to the
 * OverviewListener, blocking locked fields. setProjectAndFields and setMediaVisible redraw all
 * rows, while setSelectedPosition redraws only the old and new selected rows.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ProjectOverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of the record whose timestamp is compared with each field's id during binding to
     * choose the title colour; buildPosition() is called again on every field bind rather than
     * cached.
     */
    public final MeasurementSelection history;

    /**
     * Project shown in the header row; it may be null, and binding then shows the not-set position
     * text, hides the undo control and shows no logo. Only setProjectAndFields assigns it here.
     */
    public ArchiveEntry project;

    /**
     * Adapter-owned list of field rows; it is final, so it is cleared and refilled rather than
     * replaced. Entry i is shown at adapter position itemTypes.size() + i.
     */
    public final List<FieldListEntry> fieldInfos;

    /**
     * The header item types shown before the fields, in display order:
     * Project, Targets and optionally Media.
     */
    public List<? extends ProjectOverviewAdapter.OverviewItemType> itemTypes;

    /**
     * The position of the selected list entry of the fields.
     */
    public int selectedPosition;

    /**
     * Row kinds; each number doubles as the RecyclerView view type, so the four values must stay
     * distinct. Field never appears in itemTypes and marks every row after the headers.
     */
    public enum OverviewItemType {
        Project(10), Targets(11), Media(12), Field(13);

        public final int value;
        public final int getValue() { return value; }

        OverviewItemType(final int value) {
            this.value = value;
        }

        /**
         * Shared lookup that turns a view type number back into a constant; used by both
         * onCreateViewHolder and onBindViewHolder.
         */
        public static final ItemTypeFinder finder = new ItemTypeFinder();

        public static final class ItemTypeFinder {
            /**
             * Linear scan over the four constants that returns null when no value matches; both
             * callers treat null as Field. Example: 12 gives Media, 99 gives null.
             */
            public final OverviewItemType findByValue(int value) {
                for (OverviewItemType t : OverviewItemType.values())
                    if (t.getValue() == value) return t;

                return null;
            }
        }
    }

    /**
     * Receiver of row interactions; may be null, in which case the static click helpers do
     * nothing. It is read when a click happens, not when a row is bound.
     */
    public OverviewListener listener;

    public ProjectOverviewAdapter(final MeasurementSelection history) {
        this.history = history;

        // Starts with two headers, so until setMediaVisible(true) the first field sits at adapter
        // position 2.
        this.itemTypes = CollectionsKt.listOf(new OverviewItemType[]{OverviewItemType.Project, OverviewItemType.Targets});
        fieldInfos = new ArrayList<>();
        // -1 is below the header count, so getSelectedField returns null and no row compares equal
        // during binding.
        selectedPosition = -1; // no items selected
    }

    /**
     * Passes the parent so its layout parameters apply to the inflated view, but with attachToRoot
     * false because RecyclerView attaches the returned view itself.
     */
    public static final View inflateLayout(final ViewGroup parent, final int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * Maps a WorkManager state to a short label. ENQUEUED and RUNNING get their own strings,
     * FAILED, BLOCKED and CANCELLED share the failed string, SUCCEEDED yields the empty string,
     * and any other state falls back to the running string. The state must be non-null because
     * switching on a null enum throws NullPointerException; onBindViewHolder checks this before
     * calling.
     */
    public final String processingStateText(final Context context, final WorkInfo.State state) {
        String text = "";

        switch (state) {
            case ENQUEUED: {
                text = context.getString(R.string.process_state_enqueued);
                break;
            }
            // Leaves the text empty, so onBindViewHolder appends nothing to the type name of a
            // finished job.
            case SUCCEEDED: {
                break;
            }
            case RUNNING: {
                text = context.getString(R.string.process_state_running);
                break;
            }
            case FAILED: {
                text = context.getString(R.string.process_state_failed);
                break;
            }
            // BLOCKED shares the failed label, so the user cannot tell a blocked job from a failed
            // one.
            case BLOCKED: {
                text = context.getString(R.string.process_state_failed);
                break;
            }
            case CANCELLED: {
                text = context.getString(R.string.process_state_failed);
                break;
            }
            default: {
                text = context.getString(R.string.process_state_running);
            }
        }
        return text;
    }

    /**
     * Sets the fields and the header infos.
     * @param project The project.
     * @param fields The fields.
     */
    public final void setProjectAndFields(final ArchiveEntry project, final List<? extends FieldListEntry> fields) {
        // Replaces the header data and the field rows together, then redraws every row once.
        // selectedPosition is an adapter position and is left unchanged here.
        this.project = project;

        // Clear and addAll copy the entry references into the adapter's own list, so later edits
        // to the caller's list are not seen until the next call.
        this.fieldInfos.clear();
        this.fieldInfos.addAll(fields);
        this.notifyDataSetChanged();
    }

    /**
     * Configures this adapter, that the media item will be displayed.
     * @param visible Media visible.
     */
    public final void setMediaVisible(final boolean visible) {
        // Toggling changes the header count between 2 and 3, which moves every field row by one
        // position; all rows are redrawn because every field position shifts. selectedPosition is
        // not moved along with them.
        this.itemTypes = visible ?
                CollectionsKt.listOf(new OverviewItemType[] { OverviewItemType.Project, OverviewItemType.Targets, OverviewItemType.Media }) :
                CollectionsKt.listOf(new OverviewItemType[] { OverviewItemType.Project, OverviewItemType.Targets });

        this.notifyDataSetChanged();
    }

    /**
     * The callback for interactions with the items of the adapter.
     */
    public interface OverviewListener {
        public void onEvalIconClick(final FieldListEntry fieldInfo, final int position);
        public void onGpsIconClick(final FieldListEntry fieldInfo, final int position);
        public void onHeaderClick(final OverviewItemType itemType);
        public void onHeaderLongClick(final OverviewItemType itemType);
        public void onFieldClick(final FieldListEntry fieldInfo, final int position);
        public void onFieldLongClick(final FieldListEntry fieldInfo, final int position);
    }

    // sets the listener
    public final void setListener(final OverviewListener listener) {
        // Takes effect even for rows already bound, because the click helpers read the field when
        // a click happens.
        this.listener = listener;
    }

    /**
     * Returns the selected item of the list.
     * Or null if none is selected.
     * @return The selected item or null.
     */
    public final FieldListEntry getSelectedField() {
        // selectedPosition counts headers too, so only positions from itemTypes.size() up to
        // getItemCount() - 1 are fields. Example: with 2 headers and 3 fields, position 3 gives
        // fieldInfos.get(1), while position 1 (the Targets header) or -1 gives null.
        return (selectedPosition >= itemTypes.size() && selectedPosition < getItemCount()) ?
                fieldInfos.get(selectedPosition - itemTypes.size()) : null;
    }

    /**
     * Sets the selected item.
     * @param position The position to be selected.
     */
    public final void setSelectedPosition(final int position) {
        // The old and new rows are both rebound, so the old one loses and the new one gains its
        // selected state in onBindViewHolder. Negative positions skip the notify call, and a
        // position is not checked against getItemCount().
        final int previous = selectedPosition;
        selectedPosition = position; // select the item
        if (previous >= 0) notifyItemChanged(previous); // notify previous item change
        if (position >= 0) notifyItemChanged(position); // notify this item change
    }

    @Override
    public int getItemCount() {
        // Headers first, then fields. Example: 3 headers and 4 fields give 7 rows.
        return itemTypes.size() + fieldInfos.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Header rows report their own enum value and every later row reports Field (13). Example:
        // with Media visible, position 2 gives 12 and position 3 gives 13.
        return (position < itemTypes.size()) ? itemTypes.get(position).getValue() : OverviewItemType.Field.getValue();
    }

    /**
     * RecyclerView element.
     * This displays the project header item and defines the controls.
     */
    public static final class ProjectHeaderViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final View getRootView() { return rootView; }

        public final View geoUndoView;
        public final View getGeoUndoView() { return geoUndoView; }

        public final ImageView logoView;
        public final ImageView getLogoView() { return logoView; }

        public final TextView longitudeView;
        public final TextView getLongitudeView() { return longitudeView; }

        public final TextView latitudeView;
        public final TextView getLatitudeView() { return latitudeView; }

        public ProjectHeaderViewHolder(View view) {
            super(view);
            this.rootView = view;
            View child = view.findViewById(R.id.iv_project_geo_undo);
            this.geoUndoView = child;
            child = view.findViewById(R.id.iv_logo);
            this.logoView = (ImageView) child;
            child = view.findViewById(R.id.tv_latitude);
            this.latitudeView = (TextView) child;
            child = view.findViewById(R.id.tv_longitude);
            this.longitudeView = (TextView) child;
        }

        /**
         * Two holders are equal when they wrap the same root view, which matches hashCode, since
         * that uses only rootView.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ProjectOverviewAdapter.ProjectHeaderViewHolder) {
                    ProjectOverviewAdapter.ProjectHeaderViewHolder other = (ProjectOverviewAdapter.ProjectHeaderViewHolder) o;
                    if (!Objects.equals(this.rootView, other.rootView)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return rootView.hashCode();
        }

        @Override
        public String toString() {
            return "ProjectHeaderViewHolder(view=" + rootView + ")";
        }
    }

    /**
     * RecyclerView element.
     * This displays a field list item.
     */
    public static final class FieldViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final View getRootView() {
            return rootView;
        }

        public final TextView titleView;
        public final TextView getTitleView() {
            return titleView;
        }

        public final View fieldItemView;
        public final View getFieldItemView() {
            return fieldItemView;
        }

        public final View measurementView;
        public final View getMeasurementView() {
            return measurementView;
        }

        public final TextView measurementTitleView;
        public final TextView getMeasurementTitleView() {
            return measurementTitleView;
        }

        public final TextView measurementUserView;
        public final TextView getMeasurementUserView() {
            return measurementUserView;
        }

        public final TextView carrierSystemView;
        public final TextView getCarrierSystemView() {
            return carrierSystemView;
        }

        public final TextView longitudeView;

        public final TextView getLongitudeView() {
            return longitudeView;
        }

        public final TextView latitudeView;

        public final TextView getLatitudeView() {
            return latitudeView;
        }

        public final ImageView gpsIcon;

        public final ImageView getGpsIcon(){
            return gpsIcon;
        }

        public final ImageView evalIcon;

        public final ImageView getEvalIcon(){
            return evalIcon;
        }

        public final TextView zeroTitleView;

        public final TextView getZeroTitleView() {
            return zeroTitleView;
        }

        public final TextView dateView;
        public final TextView getDateView() {
            return dateView;
        }

        /**
         * Each id must be present in field_list_item, or the matching field stays null and
         * onBindViewHolder throws on its first use.
         */
        public FieldViewHolder(View view) {
            super(view);
            this.rootView = view;
            View child = view.findViewById(R.id.tv_project_overview_item_field_title);
            this.titleView = (TextView) child;

            child = view.findViewById(R.id.tv_project_overview_item_field_date);
            this.dateView = (TextView) child;

            child = view.findViewById(R.id.tv_latitude_field);
            this.latitudeView = (TextView) child;
            child = view.findViewById(R.id.tv_longitude_field);
            this.longitudeView = (TextView) child;

            child = view.findViewById(R.id.tv_fieldzero_title);
            this.zeroTitleView = (TextView) child;

            child = view.findViewById(R.id.field_list_item_measurement);
            this.measurementView = child;

            child = view.findViewById(R.id.tv_project_overview_item_measurement_title);
            this.measurementTitleView = (TextView) child;

            child = view.findViewById(R.id.tv_project_overview_item_measurement_user);
            this.measurementUserView = (TextView) child;

            child = view.findViewById(R.id.tv_project_overview_item_measurement_carrier_system);
            this.carrierSystemView = (TextView) child;

            child = view.findViewById(R.id.iv_project_overview_gps_icon);
            this.gpsIcon = (ImageView) child;

            child = view.findViewById(R.id.iv_project_overview_eval_icon);
            this.evalIcon = (ImageView) child;

            child = view.findViewById(R.id.project_overview_item_field);
            this.fieldItemView = child;
        }

        /**
         * Equality rests on the root view alone, the same as hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof FieldViewHolder) {
                    FieldViewHolder other = (FieldViewHolder) o;
                    if (!Objects.equals(this.rootView, other.rootView)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            return rootView.hashCode();
        }

        @Override
        public String toString() {
            return "FieldViewHolder(view=" + rootView + ")";
        }
    }

    /**
     * RecyclerView element.
     * This displays the Targets and Media header item.
     */
    public static final class SubHeaderViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final View getRootView() {
            return rootView;
        }

        public final TextView titleView;
        public final TextView getTitleView() {
            return titleView;
        }

        public final ImageView iconView;
        public final ImageView getIconView() {
            return iconView;
        }

        public final ProjectOverviewAdapter.OverviewItemType type;

        /**
         * type is fixed at creation; onBindViewHolder still sets the title and icon from the view
         * type on each bind.
         */
        public SubHeaderViewHolder(final View view, final ProjectOverviewAdapter.OverviewItemType type) {
            super(view);
            this.rootView = view;
            this.type = type;

            final View titleView = view.findViewById(R.id.tv_sub_header_project_overview_title);

            this.titleView = (TextView)titleView;
            final View iconView = view.findViewById(R.id.iv_sub_header_project_overview_icon);

            this.iconView = (ImageView)iconView;
        }

        @Override
        public boolean equals(final Object o) {
            if (this != o) {
                if (o instanceof SubHeaderViewHolder) {
                    final SubHeaderViewHolder other = (SubHeaderViewHolder)o;
                    // Equal only when both the root view and the header type match, consistent
                    // with hashCode mixing both.
                    return !Objects.equals(this.rootView, other.rootView) ? false : this.type == other.type;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Combines the root view hash and the type hash with the usual multiplier 31; type
            // must be non-null, and onCreateViewHolder passes a constant.
            return this.rootView.hashCode() * 31 + this.type.hashCode();
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("SubHeaderViewHolder(view=");
            builder.append(this.rootView);
            builder.append(", type=");
            builder.append(this.type);
            builder.append(")");
            return builder.toString();
        }
    }

    /**
     * Updates the content of the list item depending on its type.
     * @param holder The view holder for the item.
     * @param position The position of the item.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is taken from the holder rather than recomputed from position, so the branch
        // always matches the layout the holder was created with.
        final OverviewItemType itemType = OverviewItemType.finder.findByValue(holder.getItemViewType());

        // unknown types are bound as field items
        switch (itemType != null ? itemType : OverviewItemType.Field) {

            case Project: {

                // Every branch tests the holder class before casting, so a mismatched holder is
                // left unbound instead of throwing ClassCastException.
                final ProjectHeaderViewHolder header =
                        holder instanceof ProjectHeaderViewHolder ? (ProjectHeaderViewHolder)holder : null;

                if (header != null) {

                    // color
                    header.getRootView()
                            .setBackground(BackgroundFactory.instance
                                    .createBackground(
                                            header.getRootView().getContext(), R.color.header_background));

                    // click listeners
                    header.getRootView().setOnClickListener((final View view) -> {
                        onProjectHeaderClick(this, view);
                    });
                    // Returning true consumes the long press, so a plain click does not also fire
                    // after it.
                    header.getRootView().setOnLongClickListener((final View view) -> {
                        return onProjectHeaderLongClick(this, view);
                    });

                    // geoUndo
                    header.getGeoUndoView().setBackground(BackgroundFactory.instance
                            .createBackground(
                                    header.getRootView().getContext(), R.color.icon_background));

                    // project.getState() supplies the header position; a null project is handled
                    // the same way as a project without one.
                    final GeoPosition geoPosition =
                            project != null ? project.getState() : null;

                    if (geoPosition != null) {

                        // The undo control appears and gets a listener only when a position
                        // exists.
                        header.getGeoUndoView().setVisibility(View.VISIBLE);
                        header.getGeoUndoView().setOnClickListener((final View view) -> {
                            onProjectGeoUndoClick(this, view);
                        });

                        header.getLatitudeView().setText(
                                header.getRootView().getContext().getString(R.string.latitude_value,
                                        FieldGeoUtils.formatLatitude(geoPosition.getLatitude())));

                        header.getLongitudeView().setText(
                                header.getRootView().getContext().getString(R.string.longitude_value,
                                        FieldGeoUtils.formatLongitude(geoPosition.getLongitude())));

                    } else {
                        // The listener is removed as well as the view hidden, because this holder
                        // may later be reused for a project that has a position.
                        header.getGeoUndoView().setOnClickListener(null);
                        header.getGeoUndoView().setVisibility(View.GONE);

                        header.getLongitudeView().setText(
                                R.string.project_position_not_set);

                        // Cleared so a recycled header does not keep an earlier latitude.
                        header.getLatitudeView().setText("");
                    }

                    // The logo is hidden and cleared first, so a recycled header never keeps a
                    // previous image; it is shown again only when every check below passes.
                    header.getLogoView().setVisibility(View.GONE);
                    header.getLogoView().setImageDrawable(null);
                    final Long archiveSize = project != null ? project.getSize() : null;
                    // A null or zero size skips the file lookup entirely.
                    if (archiveSize != null && !(archiveSize.longValue() == 0)) {

                        // The size value itself is what AppStorage2.getStorageFile turns into the
                        // file path to show.
                        final File filePath = AppStorage2.getStorageFile(archiveSize);

                        // When the file is missing, the logo view stays hidden.
                        if (filePath.exists()) {
                            header.getLogoView().setVisibility(View.VISIBLE);
                            header.getLogoView().setImageURI(Uri.fromFile(filePath));
                        }
                    }
                }

                break;
            }

            case Targets: {
                final SubHeaderViewHolder sub =
                        holder instanceof SubHeaderViewHolder ? (SubHeaderViewHolder)holder : null;

                if (sub != null) {
                    sub.getRootView()
                            .setBackground(BackgroundFactory.instance.createBackground(
                                    sub.getRootView().getContext(), R.color.header_background));

                    // Title and icon are set on every bind because Targets and Media holders share
                    // one layout and differ only in these.
                    sub.getTitleView().setText(R.string.targets_header_title);
                    sub.getIconView().setImageResource(R.drawable.targets_icon);

                    sub.getRootView().setOnClickListener((final View view) -> {
                        onTargetsHeaderClick(this, view);
                    });
                    sub.getRootView().setOnLongClickListener((final View view) -> {
                        return onTargetsHeaderLongClick(this, view);
                    });
                }

                break;
            }

            case Media: {
                final SubHeaderViewHolder sub =
                        holder instanceof SubHeaderViewHolder ? (SubHeaderViewHolder)holder : null;

                if (sub != null) {
                    sub.getRootView()
                            .setBackground(BackgroundFactory.instance.createBackground(
                                    sub.getRootView().getContext(), R.color.header_background));

                    // Same steps as Targets with the media title and icon; the row exists only
                    // while setMediaVisible(true) is in effect.
                    sub.getTitleView().setText(R.string.media_header_title);
                    sub.getIconView().setImageResource(R.drawable.media_icon);

                    sub.getRootView().setOnClickListener((final View view) -> {
                        onMediaHeaderClick(this, view);
                    });
                    sub.getRootView().setOnLongClickListener((final View view) -> {
                        return onMediaHeaderLongClick(this, view);
                    });
                }

                break;
            }

            // Also handles view types that findByValue could not match, since those were mapped to
            // Field above.
            default: {

                final FieldViewHolder item =
                        holder instanceof FieldViewHolder ? (FieldViewHolder)holder : null;

                if (item != null) {

                    // Converts the adapter position back to a field index. Example: position 4
                    // with 3 headers reads fieldInfos.get(1).
                    final FieldListEntry fieldInfo = fieldInfos.get(position - itemTypes.size());

                    item.getTitleView().setText(fieldInfo.getFieldEntity().getName());
                    item.getDateView().setText(
                            FieldGeoUtils.formatDateTime(fieldInfo.getFieldEntity().getDate()));
                    item.getZeroTitleView().setText(R.string.field_zero_title);
                    // The measurement block starts hidden and is shown again below for any
                    // measurement type other than NONE.
                    item.getMeasurementView().setVisibility(View.GONE);
                    item.getRootView().setSelected(position == selectedPosition); // sets if item is selected

                    // changes geo info item by position of the field
                    if ((fieldInfo.getFieldEntity() != null && fieldInfo.getFieldEntity().getPosition() != null)
                            || (fieldInfo.getFieldEntity() != null && fieldInfo.getFieldEntity().getCoordinate() != null) ) {

                        // Non-null exactly when the position half of the test above passed, so
                        // this split chooses degrees over UTM.
                        final GeoPosition geoPosition = fieldInfo.getFieldEntity() != null ?
                                fieldInfo.getFieldEntity().getPosition() : null;
                        if (geoPosition != null) {

                            // Both views are made visible again because the no-position branch
                            // hides longitude on a holder that may be reused.
                            item.getLongitudeView().setVisibility(View.VISIBLE);
                            item.getLatitudeView().setVisibility(View.VISIBLE);

                            item.getLatitudeView().setText(
                                    item.getRootView().getContext().getString(R.string.latitude_value,
                                            FieldGeoUtils.formatLatitude(
                                                    (fieldInfo.getFieldEntity() != null &&
                                                            fieldInfo.getFieldEntity().getPosition() != null) ?
                                                            fieldInfo.getFieldEntity().getPosition().getLatitude() : 0.0)));

                            item.getLongitudeView().setText(
                                    item.getRootView().getContext().getString(R.string.longitude_value,
                                            FieldGeoUtils.formatLongitude(
                                                    (fieldInfo.getFieldEntity() != null &&
                                                            fieldInfo.getFieldEntity().getPosition() != null) ?
                                                            fieldInfo.getFieldEntity().getPosition().getLongitude() : 0.0)));

                        } else {

                            // Only a UTM coordinate exists here, so easting goes into the
                            // longitude view and northing into the latitude view, each formatted
                            // with its unit; the 0.0 fallback is used only for a null coordinate.
                            item.getLongitudeView().setVisibility(View.VISIBLE);
                            item.getLatitudeView().setVisibility(View.VISIBLE);

                            final Coordinate utmCoordinate = fieldInfo.getFieldEntity() != null ?
                                    fieldInfo.getFieldEntity().getCoordinate() : null;

                            item.getLongitudeView().setText(
                                    item.getRootView().getContext().getString(R.string.utm_longitude_value,
                                            MeasurementFormatter.getInstance().formatWithUnit(
                                                    utmCoordinate != null ? (Number) Float.valueOf(utmCoordinate.getEasting()) : Double.valueOf(0.0),
                                                    false, true)));
                            item.getLatitudeView().setText(
                                    item.getRootView().getContext().getString(R.string.utm_latitude_value,
                                            MeasurementFormatter.getInstance().formatWithUnit(
                                                    utmCoordinate != null ? (Number) Float.valueOf(utmCoordinate.getNorthing()) : Double.valueOf(0.0),
                                                    false, true)));
                        }
                    } else {
                        // With neither a position nor a coordinate, the latitude view holds the
                        // not-set text alone and longitude is hidden; the other two branches make
                        // longitude visible again on reuse.
                        item.getLatitudeView().setText(R.string.field_position_not_set);
                        item.getLongitudeView().setVisibility(View.GONE);
                    }

                    // Each lambda captures the position from this bind and passes it to the
                    // listener as is.
                    item.getRootView().setOnClickListener((final View view) -> {
                        onFieldClick(fieldInfo, this, position, view);
                    });

                    item.getRootView().setOnLongClickListener((final View view) -> {
                        return onFieldLongClick(fieldInfo, this, position, view);
                    });

                    item.getGpsIcon().setOnClickListener((final View view) -> {
                        onGpsIconClick(fieldInfo, this, position, view);
                    });

                    item.getEvalIcon().setOnClickListener((final View view) -> {
                        onEvalIconClick(fieldInfo, this, position, view);
                    });

                    // NONE fields have no measurement, so the icons lose their listeners as well
                    // as being hidden, and a reused holder cannot fire the previous field's
                    // callbacks.
                    if (fieldInfo.getFieldEntity().getMeasurementType() == MeasurementType.NONE) {
                        item.getMeasurementView().setVisibility(View.GONE);

                        item.getGpsIcon().setOnClickListener(null);
                        item.getEvalIcon().setOnClickListener(null);

                        item.getGpsIcon().setVisibility(View.GONE);
                        item.getEvalIcon().setVisibility(View.GONE);

                        item.getRootView()
                                .setBackground(BackgroundFactory.instance.createBackground(
                                        item.getRootView().getContext(), R.color.field_background));
                    } else {
                        // Any other type shows the measurement block and both icons; the branches
                        // below choose the evaluation icon image and the row background.
                        item.getMeasurementView().setVisibility(View.VISIBLE);

                        item.getGpsIcon().setVisibility(View.VISIBLE);
                        item.getEvalIcon().setVisibility(View.VISIBLE);

                        // A borehole gets the active evaluation icon only when one of its carrier
                        // system sensor types is MAGNETOMETER; other types need just any sensor
                        // type. Example: a field with one non-magnetometer sensor gets the
                        // inactive icon as a borehole and the active icon otherwise.
                        if (fieldInfo.getFieldEntity().getMeasurementType() == MeasurementType.BOREHOLE) { // borehole

                            // set icons
                            item.getEvalIcon().setImageResource(
                                    fieldInfo.getFieldCarrierSystemSensorTypes().contains(SensorType.MAGNETOMETER) ?
                                            R.drawable.eval_icon_active : R.drawable.eval_icon_inactive);

                            item.getRootView()
                                    .setBackground(BackgroundFactory.instance.createBackground(
                                            item.getRootView().getContext(), R.color.borehole_background));

                        } else { // other measurement types
                            // set icons
                            item.getEvalIcon().setImageResource(
                                    !fieldInfo.getFieldCarrierSystemSensorTypes().isEmpty() ?
                                            R.drawable.eval_icon_active : R.drawable.eval_icon_inactive);

                            item.getEvalIcon().setBackgroundResource(R.drawable.eval_icon_active); // active eval icon

                            item.getRootView()
                                    .setBackground(BackgroundFactory.instance.createBackground(
                                            item.getRootView().getContext(), R.color.field_background));
                        }
                    }

                    // gps icon color
                    item.getGpsIcon()
                            .setBackground(BackgroundFactory.instance.createBackground(
                                    item.getRootView().getContext(), R.color.icon_background));

                    // eval icon color
                    item.getEvalIcon()
                            .setBackground(BackgroundFactory.instance
                                    .createBackground(
                                            item.getRootView().getContext(), R.color.icon_background));

                    // A GPS field that already has a geo source hides its GPS icon but keeps its
                    // space in the layout (INVISIBLE, not GONE). Every other field with a measurement re-enables and
                    // shows it, so a recycled holder does not keep the hidden state.
                    if (fieldInfo.getFieldEntity().getMeasurementType() == MeasurementType.FIELD_GPS &&
                            fieldInfo.getFieldEntity().getGeoSource() != null) { // gps measurement with geo source
                        // Disabling also stops the hidden icon from reacting to clicks while it
                        // keeps its layout space.
                        item.getGpsIcon().setEnabled(false);
                        item.getGpsIcon().setVisibility(View.INVISIBLE);
                    } else if (fieldInfo.getFieldEntity().getMeasurementType() != MeasurementType.NONE) {
                        item.getGpsIcon().setEnabled(true);
                        item.getGpsIcon().setVisibility(View.VISIBLE);
                    }

                    // Localized through FieldGeoUtils with the row's context; a processing state
                    // label may be appended below.
                    String measurementTypName =
                            FieldGeoUtils.getTypeName(fieldInfo.getFieldEntity().getMeasurementType(), item.getRootView().getContext());

                    if (fieldInfo.getProcessingState() != null) {
                        final Context context = item.getRootView().getContext();

                        // Example: for a running job the row shows the type name followed by the
                        // running label in parentheses; a succeeded job yields blank text and the
                        // name stays bare.
                        String processingStateText = processingStateText(context, fieldInfo.getProcessingState());

                        if (!(StringsKt.isBlank(processingStateText))) {
                            measurementTypName += " (" + processingStateText + ")";
                        }
                    }

                    item.getMeasurementTitleView().setText(measurementTypName);
                    // getMeasurement() is read without a null check and before any type test, so
                    // it must be non-null for every entry, including NONE-type fields.
                    item.getMeasurementUserView().setText(fieldInfo.getMeasurement().getUserName());

                    // Zero names show a dash, one shows that name, and two or more show the
                    // multiple-carrier-systems string.
                    item.getCarrierSystemView()
                            .setText(fieldInfo.getCarrierSystemNames().size() == 0 ? "-" :
                                    fieldInfo.getCarrierSystemNames().size() == 1 ?
                                            fieldInfo.getCarrierSystemNames().get(0) :
                                            item.getRootView().getContext().getString(R.string.multiple_carrier_systems));


                    // The record's timestamp is boxed and compared with the field id through
                    // Objects.equals; a null record gives null and so never matches a field whose
                    // entity is present.
                    final NamedRecord dummyRecord =
                            history.buildPosition();

                    // highlight the field that matches the history entry
                    if (Objects.equals(dummyRecord != null ? Long.valueOf(dummyRecord.getTimestamp()) : null,
                            fieldInfo.getFieldEntity() != null ? Long.valueOf(fieldInfo.getFieldEntity().getId()) : null)) {
                        final TextView titleView = item.getTitleView();
                        // color
                        titleView.setTextColor(
                                ContextCompat.getColor(
                                        item.getRootView().getContext(), R.color.current_field_title));

                    } else {

                        // Both branches set a colour, so a recycled holder does not keep the
                        // highlight from another field.
                        final TextView titleView = item.getTitleView();
                        // color
                        titleView.setTextColor(
                                ContextCompat.getColor(
                                        item.getRootView().getContext(), R.color.field_title));
                    }

                    // isLocked() is compared with Boolean.TRUE, so only a true value counts as
                    // locked. A locked field shows fieldItemView, wraps its name in the locked
                    // title format and hides the date.
                    if (fieldInfo.getFieldEntity() != null ? Objects.equals(fieldInfo.getFieldEntity().isLocked(), Boolean.TRUE) : false) {
                        item.getFieldItemView().setVisibility(View.VISIBLE);

                        // name title
                        item.getTitleView().setText(
                                item.getRootView().getContext().getString(R.string.locked_field_title,
                                        (fieldInfo.getFieldEntity() != null && fieldInfo.getFieldEntity().getName() != null) ?
                                                fieldInfo.getFieldEntity().getName() : ""));

                        item.getDateView().setVisibility(View.GONE);
                    } else {
                        // Restores both views, so a holder that last showed a locked field
                        // displays normally.
                        item.getFieldItemView().setVisibility(View.GONE);
                        item.getDateView().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder ret;

        // Unknown numbers fall back to the field layout, the same fallback onBindViewHolder uses,
        // so creation and binding pick matching holder classes.
        final OverviewItemType itemType = OverviewItemType.finder.findByValue(viewType);

        // unknown types get a field list item
        switch (itemType != null ? itemType : OverviewItemType.Field) {

            case Project: {
                ret = new ProjectOverviewAdapter.ProjectHeaderViewHolder(
                        inflateLayout(parent, R.layout.header_project_overview)); // header project overview
                break;
            }

            // Targets and Media inflate the same layout and differ only in the type stored on the
            // holder.
            case Targets: {
                ret = new ProjectOverviewAdapter.SubHeaderViewHolder(
                        inflateLayout(parent, R.layout.sub_header_project_overview),
                        ProjectOverviewAdapter.OverviewItemType.Targets); // targets header
                break;
            }

            case Media: {
                ret = new ProjectOverviewAdapter.SubHeaderViewHolder(
                        inflateLayout(parent, R.layout.sub_header_project_overview),
                        ProjectOverviewAdapter.OverviewItemType.Media); // media header
                break;
            }

            // Covers Field and any unmatched view type; onBindViewHolder binds such holders as
            // fields.
            default: {
                ret = new ProjectOverviewAdapter.FieldViewHolder(
                        inflateLayout(parent, R.layout.field_list_item)); // field list item
                break;
            }
        }

        return ret;
    }

    /**
     * The static helpers read adapter.listener when the click happens, so a listener set after
     * binding still gets events; with no listener the click is ignored.
     */
    public static final void onProjectHeaderClick(ProjectOverviewAdapter adapter, View view) {
        OverviewListener listener = adapter.listener;
        if (listener != (OverviewListener)null) {
            listener.onHeaderClick(OverviewItemType.Project);
        }

    }

    /**
     * Returns true even without a listener, so the long press is always consumed.
     */
    public static final boolean onProjectHeaderLongClick(ProjectOverviewAdapter adapter, View view) {
        OverviewListener listener = adapter.listener;
        if (listener != (OverviewListener)null) {
            listener.onHeaderLongClick(OverviewItemType.Project);
        }

        return true;
    }

    /**
     * A tap on the geo undo control is reported as a Project header long click, so the listener
     * receives the same call as for a long press on the header.
     */
    public static final void onProjectGeoUndoClick(ProjectOverviewAdapter adapter, View view) {
        OverviewListener listener = adapter.listener;
        if (listener != (OverviewListener)null) {
            listener.onHeaderLongClick(OverviewItemType.Project);
        }

    }

    /**
     * Targets header taps reach the listener as onHeaderClick with Targets.
     */
    public static final void onTargetsHeaderClick(ProjectOverviewAdapter adapter, View view) {
        OverviewListener listener = adapter.listener;
        if (listener != (OverviewListener)null) {
            listener.onHeaderClick(OverviewItemType.Targets);
        }

    }

    /**
     * Consumes the long press like the other header helpers, whether or not a listener is set.
     */
    public static final boolean onTargetsHeaderLongClick(ProjectOverviewAdapter adapter, View view) {
        OverviewListener listener = adapter.listener;
        if (listener != (OverviewListener)null) {
            listener.onHeaderLongClick(OverviewItemType.Targets);
        }

        return true;
    }

    /**
     * Reached only while the Media row exists, that is after setMediaVisible(true).
     */
    public static final void onMediaHeaderClick(ProjectOverviewAdapter adapter, View view) {
        OverviewListener listener = adapter.listener;
        if (listener != (OverviewListener)null) {
            listener.onHeaderClick(OverviewItemType.Media);
        }

    }

    /**
     * Same pattern as the other header long clicks, with the Media type.
     */
    public static final boolean onMediaHeaderLongClick(ProjectOverviewAdapter adapter, View view) {
        OverviewListener listener = adapter.listener;
        if (listener != (OverviewListener)null) {
            listener.onHeaderLongClick(OverviewItemType.Media);
        }

        return true;
    }

    /**
     * Locked fields show a long toast instead of calling the listener; the lock flag is read from
     * the entity at click time, not taken from the state at bind time.
     */
    public static final void onFieldClick(FieldListEntry fieldInfo, ProjectOverviewAdapter adapter, int position, View view) {
        if (!fieldInfo.getFieldEntity().isLocked()) {
            OverviewListener listener = adapter.listener;
            if (listener != (OverviewListener)null) {
                listener.onFieldClick(fieldInfo, position);
            }
        } else {
            Toast.makeText(view.getContext(), R.string.field_locked, Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * Consumes the long press whether or not the field is locked, so a plain click never follows
     * it.
     */
    public static final boolean onFieldLongClick(FieldListEntry fieldInfo, ProjectOverviewAdapter adapter, int position, View view) {
        if (!fieldInfo.getFieldEntity().isLocked()) {
            OverviewListener listener = adapter.listener;
            if (listener != (OverviewListener)null) {
                listener.onFieldLongClick(fieldInfo, position);
            }
        } else {
            Toast.makeText(view.getContext(), R.string.field_locked, Toast.LENGTH_LONG)
                    .show();
        }

        return true;
    }

    /**
     * Same lock check as onFieldClick. Binding removes this listener for NONE-type fields, so it
     * is reached only for fields with a measurement.
     */
    public static final void onGpsIconClick(FieldListEntry fieldInfo, ProjectOverviewAdapter adapter, int position, View view) {
        if (!fieldInfo.getFieldEntity().isLocked()) {
            OverviewListener listener = adapter.listener;
            if (listener != (OverviewListener)null) {
                listener.onGpsIconClick(fieldInfo, position);
            }
        } else {
            Toast.makeText(view.getContext(), R.string.field_locked, Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * Mirrors onGpsIconClick for the evaluation icon, including the toast for locked fields.
     */
    public static final void onEvalIconClick(FieldListEntry fieldInfo, ProjectOverviewAdapter adapter, int position, View view) {
        if (!fieldInfo.getFieldEntity().isLocked()) {
            OverviewListener listener = adapter.listener;
            if (listener != (OverviewListener)null) {
                listener.onEvalIconClick(fieldInfo, position);
            }
        } else {
            Toast.makeText(view.getContext(), R.string.field_locked, Toast.LENGTH_LONG)
                    .show();
        }

    }
}
