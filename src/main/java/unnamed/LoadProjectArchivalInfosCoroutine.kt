package unnamed

suspend fun loadProjectArchivalInfos(workManager: WorkManagerProvider) =
    workManager.getWorkInfos(ProjectAction.ARCHIVE_PROJECT.label).get()
