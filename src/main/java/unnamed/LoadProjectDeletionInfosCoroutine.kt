package unnamed

import androidx.work.WorkManager

suspend fun loadProjectDeletionInfos(workManager: WorkManager) =
    workManager.getWorkInfos(WorkTags.ProjectAction.DELETE_PROJECT.label).get()
    workManager.getWorkInfosByTag(WorkTags.ProjectAction.DELETE_PROJECT.label).get()
