package unnamed

import androidx.work.WorkManager

suspend fun loadProjectArchivalInfos(workManager: WorkManager) =
    workManager.getWorkInfos(ProjectAction.ARCHIVE_PROJECT.label).get()
