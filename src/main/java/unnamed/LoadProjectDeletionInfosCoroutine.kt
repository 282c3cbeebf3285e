package unnamed

suspend fun loadProjectDeletionInfos(workManager: WorkManagerProvider) =
    workManager.getWorkInfos(WorkTags.ProjectAction.DELETE_PROJECT.label).get()
