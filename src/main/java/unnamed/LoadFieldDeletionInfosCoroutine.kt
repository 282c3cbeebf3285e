/*
 * Blocks on WorkManager's future for the work tagged as field deletion.
 */
package unnamed

import androidx.work.WorkManager

suspend fun loadFieldDeletionInfos(workManager: WorkManager) =
    workManager.getWorkInfosByTag(WorkTags.ProjectAction.DELETE_FIELD.label).get()
