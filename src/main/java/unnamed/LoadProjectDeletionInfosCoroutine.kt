/*
 * Blocks on WorkManager's future for the work tagged as project deletion.
 */
package unnamed

import androidx.work.WorkManager

suspend fun loadProjectDeletionInfos(workManager: WorkManager) =
    workManager.getWorkInfosByTag(WorkTags.ProjectAction.DELETE_PROJECT.label).get()
