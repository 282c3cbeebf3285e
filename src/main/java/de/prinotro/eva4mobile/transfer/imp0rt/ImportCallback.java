package de.prinotro.eva4mobile.transfer.imp0rt;

import java.util.List;

import unnamed.LabelInfo;
import unnamed.TrackSection;

/**
 * Receives import progress and results. The pipeline forwards a call only while its lifecycle is
 * at least CREATED.
 */
public interface ImportCallback {

    public enum ConflictPolicy {
        ImportAsNewProject,
        KeepNewest,
        Overwrite,
        Abort,
        OnlyRename;

        /**
         * Same order as the declaration.
         */
        public static ConflictPolicy[] all() {
            return new ConflictPolicy[]{ConflictPolicy.ImportAsNewProject, KeepNewest, Overwrite, Abort, OnlyRename};
        }
    }
    void onAttached(ImportPipeline task);


    /**
     * Receives the conflicts found during import; the pipeline forwards the list as it is.
     */
    void onConflicts(List<LabelInfo> conflicts);

    /**
     * Calls when an import task published changes to its progress indicator. The UI should provide a way to
     * translate the given indicator to a text information, which can be presented to the user.
     *
     * @param indicator indicates the step currently processed by the import task
     */
    void onStepChanged(String entity, int progress, ImportPipeline.Step indicator);

    /**
     * Calls when the import process is finished.
     *
     * @param successful number of successfully imported items
     * @param failed     number of items that failed
     * @param field      the result of the import
     */
    void onImported(int successful, int failed, TrackSection field);

    /**
     * Calls when the import process fails.
     *
     * @param messageId value of the specific string resource id, or null
     */
    void onError(Integer messageId);
}
