package unnamed

suspend fun loadProjectDeletionInfos(workManager: WorkManagerProvider) =
    workManager.getWorkInfos(ProjectAction.DELETE_PROJECT.label).get()
