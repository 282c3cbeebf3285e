package unnamed

suspend fun loadFieldDeletionInfos(workManager: WorkManagerProvider) =
    workManager.getWorkInfos(ProjectAction.DELETE_FIELD.label).get()
