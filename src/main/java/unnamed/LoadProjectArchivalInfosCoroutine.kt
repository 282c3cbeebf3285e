/*
 * Blocks on WorkManager's future for the work tagged as project archival.
 */
package unnamed

import androidx.work.WorkManager

suspend fun loadProjectArchivalInfos(workManager: WorkManager) =
    workManager.getWorkInfosByTag(WorkTags.ProjectAction.ARCHIVE_PROJECT.label).get()
