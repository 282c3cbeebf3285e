/*
 * Shows projects as RecyclerView rows bound from a shared list of ProjectInfo and lets the user
 * pick projects and their export options for the current export format. Each row shows the name,
 * marked when the project is fixed or its work task is running, an optional date, a checkbox and a
 * count of selected options. Tapping a row explains why it cannot be exported, toggles a fixed
 * project, or opens an ExportOptionsDialog whose callback recomputes the row's checked state.
 * setViewMode and setUnitSystem clear or prune selections when the tab or format changes.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;

public final class ProjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by all instances; it formats day, month and four-digit year separated by dots, with
     * the locale fixed when the class loads.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Backing list for the rows; setData replaces its contents in place, so the reference never
     * changes and row positions index straight into it.
     */
    public final List<ProjectInfo> projects;
    /**
     * Current tab; on PROJECTS, tapping an unchecked non-fixed project preselects its exportable
     * options before the dialog opens.
     */
    public ProjectTab viewMode;
    /**
     * Export format that decides which projects and options count as exportable; it starts as E4X.
     */
    public ExportFormat unitSystem;

    /**
     * Caches the four child views of one row so binding does not search the layout again; each
     * lookup fails at once through the null checks if the layout lacks that id.
     */
    public static final class ProjectViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView nameView;
        public final TextView dateView;
        public final TextView selectedFieldsView;
        public final CheckBox checkBox;

        public ProjectViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.view = view;
            View nameView = view.findViewById(AppIds.tv_project_name);
            Intrinsics.checkNotNullExpressionValue(nameView, "view.findViewById(R.id.tv_project_name)");
            this.nameView = (TextView) nameView;
            View dateView = view.findViewById(AppIds.tv_project_date);
            Intrinsics.checkNotNullExpressionValue(dateView, "view.findViewById(R.id.tv_project_date)");
            this.dateView = (TextView) dateView;
            View selectedFieldsView = view.findViewById(AppIds.tv_selected_fields);
            Intrinsics.checkNotNullExpressionValue(selectedFieldsView, "view.findViewById(R.id.tv_selected_fields)");
            this.selectedFieldsView = (TextView) selectedFieldsView;
            View checkBox = view.findViewById(AppIds.cb_project_checked);
            Intrinsics.checkNotNullExpressionValue(checkBox, "view.findViewById(R.id.cb_project_checked)");
            this.checkBox = (CheckBox) checkBox;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final TextView getSelectedFieldsView() {
            return this.selectedFieldsView;
        }

        public final View getView() {
            return this.view;
        }

        /**
         * Two holders are equal when they wrap the same row view, which matches hashCode, since
         * that also hashes only the view.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ProjectViewHolder)) {
                return false;
            }
            return Intrinsics.areEqual(this.view, ((ProjectViewHolder) obj).view);
        }

        @Override
        public int hashCode() {
            return this.view.hashCode();
        }

        @Override
        public String toString() {
            return "ProjectItemViewHolder(view=" + this.view + ")";
        }
    }

    /**
     * Exposes the shared date format in Kotlin companion style; the marker constructor only
     * delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public final SimpleDateFormat getDateFormat() {
            return ProjectListAdapter.getDateFormat();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * An adapter starts empty, on the PROJECTS tab, with E4X as its export format.
     */
    public ProjectListAdapter() {
        this.projects = new ArrayList();
        this.viewMode = ProjectTab.PROJECTS;
        this.unitSystem = ExportFormat.E4X;
    }

    public static final SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    @Override
    public int getItemCount() {
        return this.projects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated without attaching to parent, because RecyclerView adds the row itself; parent
        // only supplies layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(AppLayouts.project_group, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf\u2026ect_group, parent, false)");
        return new ProjectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Holders of any other type are ignored and stay unbound.
        if (holder instanceof ProjectViewHolder) {
            ProjectViewHolder projectViewHolder = (ProjectViewHolder) holder;
            final ProjectInfo projectInfo = this.projects.get(position);
            View view = ((ProjectViewHolder) holder).view;
            BackgroundFactory instance = BackgroundFactory.instance;
            Context context = view.getContext();
            // Set on every bind, so a recycled view always gets the item background drawable.
            view.setBackground(instance.getDrawable(context, AppColors.item_background));
            // isRunning is true only when the project has a work task in state RUNNING; a null
            // task counts as not running.
            WorkInfo task = projectInfo.getTask();
            boolean isRunning = false;
            if (task != null) {
                if (task.getState() == WorkInfo.State.RUNNING) {
                    isRunning = true;
                }
            }
            TextView nameView = projectViewHolder.getNameView();
            // A fixed project gets the fixed-name text even while its task runs; only a non-fixed
            // project with a running task gets the running-name text.
            if (projectInfo.isFixed()) {
                nameView.setText(((ProjectViewHolder) holder).view.getContext().getString(AppStrings.project_name_fixed, new Object[]{projectInfo.getProject().getName()}));
            } else if (isRunning) {
                nameView.setText(((ProjectViewHolder) holder).view.getContext().getString(AppStrings.project_name_running, new Object[]{projectInfo.getProject().getName()}));
            } else {
                nameView.setText(projectInfo.getProject().getName());
            }
            // A row without a date hides the date view with GONE so it takes no space, and a dated
            // row sets VISIBLE again because the view may have been hidden for another project.
            if (projectInfo.getProject().getDate() != null) {
                projectViewHolder.getDateView().setText(dateFormat.format(projectInfo.getProject().getDate()));
                projectViewHolder.getDateView().setVisibility(View.VISIBLE);
            } else {
                projectViewHolder.getDateView().setVisibility(View.GONE);
            }
            // A project that is not exportable in the current format gets a disabled-colored name
            // and checkbox, but the row still takes clicks, which onProjectClicked answers with a
            // dialog.
            if (projectInfo.isExportable(this.unitSystem)) {
                projectViewHolder.getNameView().setTextColor(ContextCompat.getColor(((ProjectViewHolder) holder).view.getContext(), AppColors.text_primary));
                projectViewHolder.getCheckBox().setEnabled(true);
            } else {
                projectViewHolder.getNameView().setTextColor(ContextCompat.getColor(((ProjectViewHolder) holder).view.getContext(), AppColors.text_disabled));
                projectViewHolder.getCheckBox().setEnabled(false);
            }
            projectViewHolder.getCheckBox().setChecked(projectInfo.isChecked());
            // Fixed projects show no option summary, so the text is cleared and the view hidden.
            if (projectInfo.isFixed()) {
                projectViewHolder.getSelectedFieldsView().setText("");
                projectViewHolder.getSelectedFieldsView().setVisibility(View.GONE);
            } else {
                // Counts selected options: with 2 of 5 selected the text shows 2 and 5 in bold
                // highlight color, and with 0 of 5 it uses the primary color at normal weight.
                Iterable options = projectInfo.getOptions();
                Collection selectedOptions = new ArrayList();
                for (Object next : options) {
                    if (((ExportOption) next).isSelected()) {
                        selectedOptions.add(next);
                    }
                }
                int size = selectedOptions.size();
                if (size > 0) {
                    projectViewHolder.getSelectedFieldsView().setTextColor(ContextCompat.getColor(((ProjectViewHolder) holder).view.getContext(), AppColors.text_highlight));
                    projectViewHolder.getSelectedFieldsView().setTypeface(null, Typeface.BOLD);
                } else {
                    projectViewHolder.getSelectedFieldsView().setTextColor(ContextCompat.getColor(((ProjectViewHolder) holder).view.getContext(), AppColors.text_primary));
                    projectViewHolder.getSelectedFieldsView().setTypeface(null, Typeface.NORMAL);
                }
                projectViewHolder.getSelectedFieldsView().setText(((ProjectViewHolder) holder).view.getContext().getString(AppStrings.selected_fields_count, new Object[]{Integer.valueOf(size), Integer.valueOf(projectInfo.getOptions().size())}));
                projectViewHolder.getSelectedFieldsView().setVisibility(View.VISIBLE);
            }
            ((ProjectViewHolder) holder).view.setOnClickListener(v -> onProjectClicked(projectInfo, this, position, v));
        }
    }

    /**
     * Row click handler that gets the item and position captured when the row was bound.
     */
    public static final void onProjectClicked(ProjectInfo projectInfo, ProjectListAdapter projectListAdapter, int position, View view) {
        Intrinsics.checkNotNullParameter(projectInfo, "$projectInfo");
        Intrinsics.checkNotNullParameter(projectListAdapter, "this$0");
        // A project not exportable in the current format only gets an explanation: a dialog naming
        // it if its task is RUNNING, otherwise a generic not-exportable dialog; no selection
        // changes.
        if (!projectInfo.isExportable(projectListAdapter.unitSystem)) {
            Context context = view.getContext();
            WorkInfo task = projectInfo.getTask();
            if ((task != null ? task.getState() : null) == WorkInfo.State.RUNNING) {
                new AlertDialog.Builder(context).setTitle(AppStrings.task_running_title).setMessage(view.getContext().getString(AppStrings.task_running_message, new Object[]{projectInfo.getProject().getName()})).setPositiveButton(AppStrings.ok, null).show();
                return;
            }
            new AlertDialog.Builder(context).setTitle(AppStrings.not_exportable_title).setMessage(AppStrings.not_exportable_message).setPositiveButton(AppStrings.ok, null).show();
        } else if (projectInfo.isFixed()) {
            projectInfo.setChecked(!projectInfo.isChecked());
            projectListAdapter.notifyItemChanged(position);
        } else {
            // On the PROJECTS tab, the first tap on an unchecked project checks it and selects
            // exactly those options exportable in the current format, clearing the rest; a project
            // already checked keeps its selection.
            if (projectListAdapter.viewMode == ProjectTab.PROJECTS && !projectInfo.isChecked()) {
                projectInfo.setChecked(true);
                for (ExportOption exportOption : projectInfo.getOptions()) {
                    exportOption.setSelected(exportOption.isExportable(projectListAdapter.unitSystem));
                }
            }
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "view.context");
            // The callback captures this project and position, so when the dialog invokes it, the
            // checked flag follows the options and only this row is redrawn.
            ExportOptionsDialog exportOptionsDialog = new ExportOptionsDialog(context, new ProjectListAdapter$OptionsDialogCallback(projectInfo, projectListAdapter, position));
            // The dialog gets the options and the current format before it is shown.
            exportOptionsDialog.updateData(projectInfo.getOptions(), projectListAdapter.unitSystem);
            exportOptionsDialog.showDialog();
        }
    }

    /**
     * Copies the given list into the adapter's own list and redraws all rows, so later adds or
     * removes on the caller's list are not seen.
     */
    public final void setData(List<ProjectInfo> list) {
        Intrinsics.checkNotNullParameter(list, "data");
        this.projects.clear();
        this.projects.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unchecks every project and deselects every option, then redraws all rows.
     */
    public final void resetSelection() {
        for (ProjectInfo projectInfo : this.projects) {
            projectInfo.setChecked(false);
            for (ExportOption selected : projectInfo.getOptions()) {
                selected.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public final void setViewMode(ProjectTab projectTab) {
        Intrinsics.checkNotNullParameter(projectTab, "value");
        // Selections are cleared only when the tab actually changes; setting the same tab again
        // keeps them.
        if (this.viewMode != projectTab) {
            resetSelection();
        }
        this.viewMode = projectTab;
    }

    public final void setUnitSystem(ExportFormat exportFormat) {
        Intrinsics.checkNotNullParameter(exportFormat, "value");
        // Formats on different tabs clear all selections, while formats on the same tab keep only
        // those already selected options that are exportable in the new format; for example, three
        // selected options with one not exportable in the new format leave two selected.
        if (this.unitSystem.getTab() != exportFormat.getTab()) {
            resetSelection();
        } else {
            // Gathers the options of every project into one list and picks the selected ones;
            // unselected options are not touched, so nothing becomes newly selected.
            Iterable projectList = this.projects;
            Collection allOptions = new ArrayList();
            Iterator it = projectList.iterator();
            while (it.hasNext()) {
                CollectionsKt.addAll(allOptions, ((ProjectInfo) it.next()).getOptions());
            }
            Iterable<ExportOption> allOptionsList = (List) allOptions;
            List<ExportOption> selectedOptions = new ArrayList<>();
            for (ExportOption next : allOptionsList) {
                if (next.isSelected()) {
                    selectedOptions.add(next);
                }
            }
            for (ExportOption exportOption : selectedOptions) {
                exportOption.setSelected(exportOption.isExportable(exportFormat));
            }
            notifyDataSetChanged();
        }
        // The old format must still be in the field for the tab comparison above, so it is
        // replaced last.
        this.unitSystem = exportFormat;
    }
}
