/*
 * Lists background work for projects, most active and newest first. When its view is created it
 * observes WorkManager once per ProjectAction tag. Each callback stores that action's latest
 * WorkInfo list and rebuilds the whole list from every action seen so far. Each WorkInfo whose
 * tags parse to an entity becomes an ExportRecord, and the records are grouped by state and laid
 * out from running to succeeded. Each group is sorted by date and the succeeded group is capped at
 * 20; then the adapter gets the result and the progress and empty views are updated.
 */
package unnamed;

import androidx.work.WorkManager;

import androidx.work.WorkInfo;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class WorkListFragment extends BaseFragment {
    public View progressView;
    public View emptyView;
    public RecyclerView recyclerView;
    /**
     * Holds the latest WorkInfo list per action; each update replaces only its own action's entry,
     * so lists from other actions stay until their next callback.
     */
    public final Map<WorkTags.ProjectAction, List<WorkInfo>> resultsByType = new ConcurrentHashMap<>();
    public final WorkItemAdapter adapter = new WorkItemAdapter();

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.fragment_tasks);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.workList;
    }

    @Override
    public void onViewCreated(View view) {
        this.progressView = view.findViewById(IdRes.progressView);
        this.emptyView = view.findViewById(IdRes.emptyView);
        this.recyclerView = view.findViewById(IdRes.recyclerView);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        for (WorkTags.ProjectAction action : WorkTags.ProjectAction.values()) {
            // The lambda captures the loop's action so each callback knows which tag fired, and
            // observing with this fragment ties the updates to its lifecycle.
            WorkManager.getInstance(view.getContext())
                    .getWorkInfosByTagLiveData(action.getLabel())
                    .observe(this, workInfoList -> this.onStatusChanged(action, workInfoList));
        }
    }

    @Override
    public void onViewReady(View view) {

    }

    public final void updateWorkInfos(List<WorkInfo> workInfoList, final WorkTags.ProjectAction type) {
        resultsByType.put(type, workInfoList);
        List<ExportRecord> allItems = new ArrayList<>();

        // This refers to the same map, not a snapshot, so the merge reads the current entry of
        // every action.
        Map<WorkTags.ProjectAction, List<WorkInfo>> copy = resultsByType;
        for (Map.Entry<WorkTags.ProjectAction, List<WorkInfo>> byType : copy.entrySet()) {
            if (byType.getValue() == null) continue;
            StreamSupport.stream(byType.getValue())
                    .forEach(info -> addWorkItem(allItems, byType, info));
        }
        // States with no records get no key, which the null check below skips.
        Map<WorkInfo.State, List<ExportRecord>> groupedByStatus = StreamSupport.stream(allItems).collect(
                        Collectors.groupingBy(WorkListFragment::getStatus));

        WorkInfo.State[] order = new WorkInfo.State[]{
                WorkInfo.State.RUNNING,
                WorkInfo.State.ENQUEUED,
                WorkInfo.State.BLOCKED,
                WorkInfo.State.CANCELLED,
                WorkInfo.State.FAILED,
                WorkInfo.State.SUCCEEDED,
        };

        // The list is reused as the output and filled again in state order.
        allItems.clear();
        for (WorkInfo.State status : order) {
            List<ExportRecord> byStatus = groupedByStatus.get(status);
            if (byStatus != null) {
                Collections.sort(byStatus, WorkListFragment::compareItems);

                // The group was just sorted newest first, so this keeps the 20 most recent
                // succeeded records as a subList view.
                if (status == WorkInfo.State.SUCCEEDED && byStatus.size() > 20) {
                    byStatus = byStatus.subList(0, 20);
                }
                allItems.addAll(byStatus);
            }
        }

        adapter.setItems(allItems);
        // Any update, even an empty one, ends the loading state.
        progressView.setVisibility(View.GONE);
        emptyView.setVisibility(allItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static void addWorkItem(List<ExportRecord> allItems, Map.Entry<WorkTags.ProjectAction, List<WorkInfo>> workType, WorkInfo info) {
        WorkTags.TaggedWorkInfo taggedWorkInfo = WorkTags.TargetKind.parseTag(info.getTags());
        // Work whose tags do not parse, or that parses without an entity, is left out of the list.
        if (taggedWorkInfo != null && taggedWorkInfo.getEntity() != null) {
            ExportRecord record = new ExportRecord(
                    workType.getKey(),
                    new ExportRecord.FileInfo(
                            taggedWorkInfo.getEntity(),
                            taggedWorkInfo.getId(),
                            taggedWorkInfo.getTag(),
                            taggedWorkInfo.getName()),
                    info.getState(),
                    taggedWorkInfo.getDate()
            );
            allItems.add(record);
        }
    }

    /**
     * Sorts descending by createdDate, so later dates come first. Records with a date come before
     * records without one, and records without a date fall back to ascending label order.
     */
    public static int compareItems(ExportRecord first, ExportRecord second) {
        if (first.createdDate != null && second.createdDate != null) {
            return second.createdDate.compareTo(first.createdDate);
        }
        if (first.createdDate != null) {
            return -1;
        }
        if (second.createdDate != null) {
            return 1;
        }
        // Reached only when neither record has a date.
        return first.exportInfo.getLabel().compareTo(second.exportInfo.getLabel());
    }

    private void onStatusChanged(final WorkTags.ProjectAction type, List<WorkInfo> workInfoList) {
        updateWorkInfos(workInfoList, type);
    }

    /**
     * Serves as the grouping key for the collector in updateWorkInfos.
     */
    public static WorkInfo.State getStatus(ExportRecord record) {
        return record.status;
    }
}
