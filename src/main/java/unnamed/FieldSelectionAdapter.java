/*
 * Binds a list of ExportOption entries to checkable rows for choosing which fields go into an
 * export of the given ExportFormat. onCreateViewHolder inflates each row, and FieldItemViewHolder
 * looks up its name, date, type and checkbox views once; onBindViewHolder then fills them from the
 * option at that position. Whether an option is exportable for the adapter's format decides the
 * name color, whether the checkbox is enabled and what a row tap does. Selection state lives in
 * the ExportOption objects themselves, which the click handler changes in place and every later
 * bind reads back.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.Format;
import java.util.List;

public final class FieldSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ExportFormat exportFormat;
    /**
     * The list is held as passed in, not copied, so item count and positions read it directly and
     * outside changes need a notify call before they show.
     */
    public final List<ExportOption> fieldInfos;

    public FieldSelectionAdapter(ExportFormat exportFormat, List<ExportOption> data) {
        this.exportFormat = exportFormat;
        this.fieldInfos = data;
    }

    /**
     * Caches the row's child views so binding does not search the layout again; equality and hash
     * code depend on the root view alone.
     */
    public static final class FieldItemViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView nameView;
        public final TextView dateView;
        public final TextView fieldsView;
        public final CheckBox checkBox;

        public FieldItemViewHolder(View view) {
            super(view);

            this.root = view;

            this.nameView = (TextView) view.findViewById(ViewIds.tv_project_name);

            this.dateView = (TextView) view.findViewById(ViewIds.tv_project_date);

            this.fieldsView = (TextView) view.findViewById(ViewIds.tv_selected_fields);

            this.checkBox = (CheckBox) view.findViewById(ViewIds.cb_project_checked);
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getFieldsView() {
            return this.fieldsView;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final View getRoot() {
            return this.root;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();

            sb.append("FieldItemViewHolder(view=");
            sb.append(this.root);
            sb.append(")");

            return sb.toString();
        }

        @Override
        public int hashCode() {
            return this.root.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof FieldItemViewHolder)) return false;
            // Two holders are equal when their root views are equal, which matches hashCode using
            // only the root.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.root, ((FieldItemViewHolder) other).root)) return false;

            return true;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FieldItemViewHolder viewHolder;
        // Holders of another type are ignored instead of cast, so binding never throws on them.
        if (holder instanceof FieldItemViewHolder) {
            viewHolder = (FieldItemViewHolder) holder;
        } else {
            viewHolder = null;
        }

        if (viewHolder == null) {
            return;
        }

        ExportOption fieldInfo = this.fieldInfos.get(position);
        int bkgResId = ColorIds.panelBackground;
        // The background is set on every bind because RecyclerView reuses row views.
        viewHolder.getRoot().setBackground(BackgroundFactory.getDrawable(
                ((FieldItemViewHolder) holder).getRoot().getContext(), bkgResId));
        viewHolder.getNameView().setText(fieldInfo.getField().getName());

        // Both branches set visibility, so a recycled row that showed a date hides it when this
        // field has none.
        if (fieldInfo.getField().getDate() != null) {
            Format fmt = ProjectListAdapter.Companion.getDateFormat();
            String dateStr = fmt.format(fieldInfo.getField().getDate());
            viewHolder.getDateView().setText(dateStr);
            viewHolder.getDateView().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getDateView().setVisibility(View.GONE);
        }

        int clrResId;

        // Color and checkbox state are set in both branches: exportable options get primary text
        // and an enabled checkbox, all others muted text and a disabled one.
        if (fieldInfo.isExportable(this.exportFormat)) {
            clrResId = ColorIds.textPrimary;
            int color = ContextCompat.getColor(viewHolder.getRoot().getContext(), clrResId);
            viewHolder.getNameView().setTextColor(color);

            viewHolder.getCheckBox().setEnabled(true);
        } else {
            clrResId = ColorIds.muted;
            int color = ContextCompat.getColor(viewHolder.getRoot().getContext(), clrResId);
            viewHolder.getNameView().setTextColor(color);

            viewHolder.getCheckBox().setEnabled(false);
        }

        // The checkbox mirrors the option's stored selection; the click handler changes that
        // stored state, not the checkbox.
        viewHolder.getCheckBox().setChecked(fieldInfo.isSelected());
        MeasurementType mt = fieldInfo.getField().getMeasurementType();
        Context ctx = viewHolder.getRoot().getContext();
        String typeName = FieldGeoUtils.getTypeName(mt, ctx);
        viewHolder.getFieldsView().setText(typeName);

        // toggles the selection, or explains why the field cannot be exported
        final View.OnClickListener listener = view -> {
            int msgResId;

            // Exportability is checked again when tapped instead of being taken from the bind.
            if (fieldInfo.isExportable(this.exportFormat)) {
                fieldInfo.setSelected(!fieldInfo.isSelected());
                // Rebinding this row makes the checkbox show the flipped selection.
                this.notifyItemChanged(position);
            } else {
                // KML together with a borehole measurement gets its own message; every other
                // non-exportable case gets the generic one.
                if ((this.exportFormat == ExportFormat.KML) &&
                        (fieldInfo.getField().getMeasurementType() == MeasurementType.BOREHOLE)) {
                    msgResId = TextIds.kmlBoreholeExportMessage;
                } else {
                    msgResId = TextIds.exportNotPossibleMessage;
                }

                // The dialog only informs; its OK button has no listener and just closes it.
                new AlertDialog.Builder(viewHolder.getRoot().getContext())
                        .setTitle(TextIds.exportNotPossibleTitle)
                        .setMessage(msgResId)
                        .setPositiveButton(TextIds.ok, null)
                        .show();
            }
        };

        // The whole row is the tap target.
        viewHolder.getRoot().setOnClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutResId = LayoutRes.FIELD_GROUP;
        // Passing false for attachToRoot lets RecyclerView add the view itself while the parent
        // still supplies layout params.
        View itemView = inflater.inflate(layoutResId, parent, false);

        FieldItemViewHolder holder = new FieldItemViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.fieldInfos.size();
    }
}
