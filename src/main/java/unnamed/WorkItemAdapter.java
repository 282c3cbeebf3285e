package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the background-work list: one line per work item with its action, name and state.
 */
public class WorkItemAdapter extends RecyclerView.Adapter<WorkItemAdapter.Holder> {
    private List<ExportRecord> items = new ArrayList<>();

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    /** Replaces the rows; only the rows that changed are redrawn (DiffCallback). */
    public void setItems(List<ExportRecord> newItems) {
        List<ExportRecord> copy = new ArrayList<>(newItems);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffCallback(copy, items));
        items = copy;
        diff.dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ExportRecord record = items.get(position);
        // WorkListFragment hands the work's tag (an entity's uuid) as fileName and its name as filePath
        String name = record.fileInfo != null && record.fileInfo.filePath != null ? record.fileInfo.filePath : "";
        holder.text.setText(record.exportInfo.getLabel() + " " + name + " (" + record.status + ")");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
