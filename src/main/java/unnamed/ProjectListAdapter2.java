/*
 * RecyclerView adapter listing ProjectStatus items from an ArchiveStatusProvider, showing each
 * project's key, archive path or state text, date and archive-state icon, and tracking one
 * selected row. The list is taken from computeStatuses at construction and replaced on
 * reloadItems, which redraws every row, while setSelectedPosition redraws only the old and new
 * rows. onBindViewHolder resets what it changes before applying the item's state. It then attaches
 * click handlers that show a toast for busy states or forward to the optional ProjectItemListener.
 * Tapping the archive icon opens a dialog describing the archive state.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectListAdapter2 extends RecyclerView.Adapter<ProjectListAdapter2.ProjectViewHolder> {
    /**
     * Gets taps and long presses that the state checks let through, with the item and the position
     * captured at bind time.
     */
    public interface ProjectItemListener {
        void onItemClick(ProjectStatus projectItem, int position);
        void onItemLongClick(ProjectStatus projectItem, int position);
    }

    public final static class ProjectViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView titleView;
        public final TextView descriptionView;
        public final TextView dateView;
        public final ProgressBar progressBar;
        public final ImageView archiveIcon;
        /**
         * Colours from the inflated layout, kept so a rebind can undo the Deleting title colour on
         * a reused holder.
         */
        private final ColorStateList defaultTitleColors;

        public ProjectViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.view = view;
            // Children are looked up once per holder; a missing view fails fast at creation
            // instead of at bind.
            View titleView = view.findViewById(ResourceIds8.resourceId2131297418);
            Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById(R.id.tv_project_list_item_title)");
            this.titleView = (TextView)titleView;
            this.defaultTitleColors = this.titleView.getTextColors();
            View descriptionView = view.findViewById(ResourceIds8.resourceId2131297417);
            Intrinsics.checkNotNullExpressionValue(descriptionView, "view.findViewById(R.id.t…ct_list_item_description)");
            this.descriptionView = (TextView)descriptionView;
            View dateView = view.findViewById(ResourceIds8.resourceId2131297416);
            Intrinsics.checkNotNullExpressionValue(dateView, "view.findViewById(R.id.tv_project_list_item_date)");
            this.dateView = (TextView)dateView;
            View progressBar = view.findViewById(ResourceIds8.resourceId2131297029);
            Intrinsics.checkNotNullExpressionValue(progressBar, "view.findViewById(R.id.progress_project_list_item)");
            this.progressBar = (ProgressBar)progressBar;
            View archiveIcon = view.findViewById(ResourceIds8.resourceId2131296745);
            Intrinsics.checkNotNullExpressionValue(archiveIcon, "view.findViewById(R.id.i…roject_list_item_archive)");
            this.archiveIcon = (ImageView)archiveIcon;
        }

        public final ImageView getArchiveIcon() {
            return this.archiveIcon;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final TextView getDescriptionView() {
            return this.descriptionView;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final View getView() {
            return this.view;
        }

        /**
         * Equality and hash depend on the wrapped view only.
         */
        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }
            if(!(o instanceof ProjectViewHolder)) {
                return false;
            }
            if(!Intrinsics.areEqual(this.view, ((ProjectViewHolder)o).view)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.view.hashCode();
        }

        @Override
        public String toString() {
            return "ViewHolder(view=" + this.view + ')';
        }
    }

    public final ArchiveStatusProvider data;
    /**
     * Replaced wholesale by reloadItems; adapter positions index into this list.
     */
    public List<ProjectStatus> items;
    public ProjectItemListener listener;
    /**
     * -1 means no selection; getSelectedItem also treats any value outside the list as none.
     */
    public int selectedPosition;

    public ProjectListAdapter2(ArchiveStatusProvider data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
        this.items = data.computeStatuses();
        this.selectedPosition = -1;
    }

    /**
     * Titles the dialog with the project key for the three archive states, adding a message for
     * planned and blocked archival; any other state returns before show, so no dialog appears. The
     * single button has no listener and only dismisses.
     */
    public static final void showArchiveStatusDialog(ProjectViewHolder holder, ProjectStatus item, View view) {
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(item, "$projectItem");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(holder.getView().getContext());
        dialogBuilder.setPositiveButton(ResourceIds7.resourceId2131821635, null);
        ProjectStatus.State state = item.getState();
        switch(state) {
            case CurrentlyArchiving: {
                dialogBuilder.setTitle(dialogBuilder.getContext().getString(ResourceIds7.resourceId2131821936, item.getEntry().getKey()));
                break;
            }
            case PlannedArchival: {
                dialogBuilder.setTitle(dialogBuilder.getContext().getString(ResourceIds7.resourceId2131821935, item.getEntry().getKey()));
                dialogBuilder.setMessage(ResourceIds7.resourceId2131821416);
                break;
            }
            case BlockedArchival: {
                dialogBuilder.setTitle(dialogBuilder.getContext().getString(ResourceIds7.resourceId2131821934, item.getEntry().getKey()));
                dialogBuilder.setMessage(ResourceIds7.resourceId2131821415);
                break;
            }
            default: {
                return;
            }
        }
        dialogBuilder.show();
    }

    /**
     * While an item is archiving or deleting, a short toast replaces the listener callback. Every
     * other state goes to the listener if one is set.
     */
    public static final void handleItemClick(ProjectStatus projectItem, ProjectListAdapter2 adapter, int position, View view) {
        int messageId;
        Intrinsics.checkNotNullParameter(projectItem, "$projectItem");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        ProjectStatus.State state = projectItem.getState();
        switch(state) {
            case CurrentlyArchiving: {
                messageId = ResourceIds7.resourceId2131821754;
                break;
            }
            case Deleting: {
                messageId = ResourceIds7.resourceId2131820892;
                break;
            }
            default: {
                ProjectItemListener listener = adapter.listener;
                if(listener != null) {
                    listener.onItemClick(projectItem, position);
                }
                return;
            }
        }
        // Reached only for archiving and deleting, since the default branch has already returned.
        Toast.makeText(view.getContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only Deleting is blocked here, so a project that is archiving still reaches onItemLongClick.
     * Returns true in every case, consuming the long press so no tap fires after it.
     */
    public static final boolean handleItemLongClick(ProjectStatus projectItem, ProjectListAdapter2 adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(projectItem, "$projectItem");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        if(projectItem.getState() == ProjectStatus.State.Deleting) {
            Toast.makeText(view.getContext(), ResourceIds7.resourceId2131820892, Toast.LENGTH_SHORT).show();
        }
        else {
            ProjectItemListener listener = adapter.listener;
            if(listener != null) {
                listener.onItemLongClick(projectItem, position);
            }
        }
        return true;
    }

    /**
     * The check 0 ≤ position < count guards a stale selection, e.g. position 5 after reloadItems
     * shrank the list to 3 items, returning null instead of throwing.
     */
    public final ProjectStatus getSelectedItem() {
        int count = this.getItemCount();
        int position = this.selectedPosition;
        if((0 <= position ? position < count : false)) {
            return this.items.get(this.selectedPosition);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Rebinds every row; selectedPosition is kept, so it may point past the new list until reset.
     */
    public final void reloadItems() {
        this.items = this.data.computeStatuses();
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ProjectStatus projectItem = this.items.get(position);
        // Holders are reused across rows of differing states, so each bind resets every property
        // that any state changes.
        holder.getView().setBackground(BackgroundFactory.INSTANCE.getDrawable(holder.getView().getContext(), ResourceIds3.resIdLowerK));
        // Listeners are attached on each bind because the lambdas capture this bind's item and
        // position.
        holder.getArchiveIcon().setOnClickListener(view -> showArchiveStatusDialog(holder, projectItem, view));
        // The icon and progress bar start hidden and are shown only by the states that need them.
        holder.getArchiveIcon().setVisibility(View.GONE);
        holder.getTitleView().setText(projectItem.getEntry().getKey());
        // Undoes the Deleting title colour a reused holder may still carry.
        holder.getTitleView().setTextColor(holder.defaultTitleColors);
        holder.getDescriptionView().setText(projectItem.getEntry().getArchivePath());
        // Selection is shown through the view's selected state; setSelectedPosition triggers the
        // rebind that refreshes it.
        holder.getView().setSelected(position == this.selectedPosition);
        holder.getProgressBar().setVisibility(View.GONE);
        // Archived rows show the archived icon and blank the date; all other states show the
        // entry's formatted date.
        if(projectItem.getState() == ProjectStatus.State.Archived) {
            holder.getArchiveIcon().setImageResource(DrawableIds3.archived);
            holder.getDateView().setText("");
            holder.getArchiveIcon().setVisibility(View.VISIBLE);
        }
        else {
            holder.getDateView().setText(FieldGeoUtils.formatDateTime(projectItem.getEntry().getDate()));
            ProjectStatus.State state = projectItem.getState();
            switch(state) {
                case CurrentlyArchiving: {
                    holder.getArchiveIcon().setImageResource(DrawableIds3.archiving);
                    holder.getArchiveIcon().setVisibility(View.VISIBLE);
                    // The archive path is replaced by the archiving text in parentheses.
                    holder.getDescriptionView().setText("(" + holder.getView().getContext().getString(ResourceIds7.resourceId2131821754) + ')');
                    break;
                }
                case PlannedArchival: {
                    holder.getArchiveIcon().setImageResource(DrawableIds3.archiving);
                    holder.getArchiveIcon().setVisibility(View.VISIBLE);
                    holder.getDescriptionView().setText("");
                    break;
                }
                case BlockedArchival: {
                    holder.getArchiveIcon().setImageResource(DrawableIds3.archiveBlocked);
                    holder.getArchiveIcon().setVisibility(View.VISIBLE);
                    holder.getDescriptionView().setText(holder.getView().getContext().getString(ResourceIds7.resourceId2131820981));
                    break;
                }
                // Deleting shows progress, recolours the title, formats the title with the key,
                // clears the path and keeps the icon hidden.
                case Deleting: {
                    holder.getProgressBar().setVisibility(View.VISIBLE);
                    holder.getTitleView().setTextColor(ContextCompat.getColor(holder.getView().getContext(), ResourceIds3.resIdLowerP));
                    holder.getTitleView().setText(holder.getView().getContext().getString(ResourceIds7.resourceId2131820893, projectItem.getEntry().getKey()));
                    holder.getDescriptionView().setText("");
                    break;
                }
                // Any other state keeps the key, path and date set above, with no icon.
                default: {
                    break;
                }
            }
        }
        holder.getView().setOnClickListener(view -> handleItemClick(projectItem, this, position, view));
        holder.getView().setOnLongClickListener(view -> handleItemLongClick(projectItem, this, position, view));
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // With attachToRoot false, RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.projectListItem, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ProjectViewHolder(view);
    }

    public final void setListener(ProjectItemListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds only the old and new rows, skipping negative positions, so -1 clears the selection;
     * setting the current position again rebinds that row twice.
     */
    public final void setSelectedPosition(int position) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = position;
        if(oldPosition >= 0) {
            this.notifyItemChanged(oldPosition);
        }
        if(position >= 0) {
            this.notifyItemChanged(position);
        }
    }
}
