package unnamed

suspend fun loadProjectArchivalInfos(workManager: WorkManagerProvider) =
    workManager.getWorkInfos(WorkTags.ProjectAction.ARCHIVE_PROJECT.label).get()
