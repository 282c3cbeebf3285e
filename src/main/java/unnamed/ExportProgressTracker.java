/*
 * Holds observable per-item export progress, keyed by uuid, for a UI to observe. addProgressStates
 * either appends new items or routes known uuids through updateProgress. updateProgress advances
 * each matching item by a fixed share of 100 and sets its new status. setExportState overwrites
 * every item's status at once. The projectExport flag must be set before updates, because it
 * chooses the stage list that divides 100.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExportProgressTracker extends ViewModel {

    /**
     * Items are mutated in place, and the same list reference is posted again so observers see the
     * change.
     */
    public final MutableLiveData<List<ExportItem>> progressStates = new MutableLiveData<>();

    public final MutableLiveData<Integer> progressPercent = new MutableLiveData<>();

    /**
     * When true, increments use the export stage lists; when false, they use the plain stage
     * lists.
     */
    public boolean projectExport;

    {
        progressStates.setValue(new ArrayList<ExportItem>());
    }

    public final MutableLiveData<List<ExportItem>> getProgressStates() {
        return progressStates;
    }

    /**
     * A known uuid is updated with the model's status, and its error code becomes null through
     * mask bit 4. An unknown uuid is appended in place with no setValue or postValue, so adding
     * does not notify observers by itself.
     */
    public final void addProgressStates(ExportItem... progressStateModels) {
        Intrinsics.checkNotNullParameter(progressStateModels, "progressStateModels");
        int length = progressStateModels.length;

        for(int i = 0; i < length; ++i) {
            ExportItem model = progressStateModels[i];
            // The value may have been cleared to null after construction, so an empty list is
            // restored before searching.
            if (progressStates.getValue() == null) {
                progressStates.setValue(new ArrayList<ExportItem>());
            }

            ExportItem existingItem = null;
            List existingItems = (List)progressStates.getValue();
            if (existingItems != null) {
                List items = existingItems;
                Intrinsics.checkNotNullExpressionValue(existingItems, "value");
                Iterator iterator = items.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    ExportItem it = (ExportItem)element;

                    if (Intrinsics.areEqual(it.getUuid(), model.getUuid())) {
                        existingItem = (ExportItem)element;
                        break;
                    }
                }
            }

            if (existingItem != null) {
                ExportProgressTracker.updateProgress$default(this,
                        new String[]{model.getUuid()},
                        model.getStatus(), (Integer)null, 4, (Object)null);
            } else {
                List currentItems = (List)progressStates.getValue();
                if (currentItems != null) {
                    currentItems.add(model);
                }
            }
        }

    }

    /**
     * Only the first item with each uuid is changed. A uuid with no match, or an item in ERROR or
     * CANCELLING status, is skipped entirely, so its status and progress stay frozen.
     */
    public final void updateProgress(String[] uuids, ExportState exportState, Integer errorCode) {
        Intrinsics.checkNotNullParameter(uuids, "uuids");
        Intrinsics.checkNotNullParameter(exportState, "exportState");
        String[] uuidArray = uuids;
        int count = uuids.length;

        for(int index = 0; index < count; ++index) {
            String uuid = uuidArray[index];
            ExportItem foundState = null;
            List state = (List)progressStates.getValue();
            if (state != null) {
                List items = state;
                Intrinsics.checkNotNullExpressionValue(state, "value");
                Object match = null;
                Iterator iterator = items.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    ExportItem candidate = (ExportItem)element;
                    if (Intrinsics.areEqual(candidate.getUuid(), uuid)) {
                        match = element;
                        break;
                    }
                }

                foundState = (ExportItem)match;
            }

            // Entries that failed or are being cancelled are not updated
            ExportItem activeState;
            if (foundState != null && foundState.getStatus() != ExportState.ERROR) {
                activeState = foundState.getStatus() == ExportState.CANCELLING ? null : foundState;
            } else {
                activeState = null;
            }

            foundState = activeState;
            if (foundState != null) {
                if (foundState.getKind() == EntryKind.PROJECT) {
                    // Integer division gives the step: with 4 stages it is 25, but with 3 stages
                    // it is 33, so a full run reaches 99, not 100.
                    int increment = this.projectExport ? 100 / ExportState.STAGES.projectExportStages().size() : 100 / ExportState.STAGES.projectStages().size();
                    foundState.setProgress(foundState.getProgress() + increment);
                } else {
                    int increment = this.projectExport ? 100 / ExportState.STAGES.itemExportStages().size() : 100 / ExportState.STAGES.itemStages().size();
                    foundState.setProgress(foundState.getProgress() + increment);
                }

                if (exportState == ExportState.START_GENERATION) {
                    // Doubling happens after the increment, so at progress 25 with step 25 the
                    // result is 50 and then 100.
                    foundState.setProgress(foundState.getProgress() * 2);
                }

                Logger2.log.log("Update Entry: Is %s at progress %d", foundState.getKind(), foundState.getProgress());
                foundState.setErrorCode(errorCode);
                foundState.setStatus(exportState);
                // Each update clears the active flag whatever the new state is.
                foundState.setActive(false);
            }
        }

        // The list is posted once after all uuids are handled; postValue allows the call from a
        // background thread.
        progressStates.postValue(progressStates.getValue());
    }

    public static void updateProgress$default(ExportProgressTracker tracker, String[] uuids,
                                              ExportState exportState, Integer errorCode, int mask, Object marker) {
        // Bit 4 marks errorCode as omitted, which forces it to null.
        if ((mask & 4) != 0) {
            errorCode = null;
        }

        tracker.updateProgress(uuids, exportState, errorCode);
    }

    /**
     * Every item gets the new status, including items in ERROR or CANCELLING, and progress is left
     * unchanged.
     */
    public final void setExportState(ExportState newExportState) {
        Intrinsics.checkNotNullParameter(newExportState, "newExportState");
        List values = (List)progressStates.getValue();
        if (values != null) {
            List items = values;

            ExportItem value;
            // The status is set in the loop's update clause, which runs after each element is
            // assigned to value.
            for(Iterator iterator = items.iterator(); iterator.hasNext(); value.setStatus(newExportState)) {
                Object element = iterator.next();
                value = (ExportItem)element;
            }
        }

        progressStates.postValue(progressStates.getValue());
    }

    public final void setProjectExport(boolean projectExport) {
        this.projectExport = projectExport;
    }
}
