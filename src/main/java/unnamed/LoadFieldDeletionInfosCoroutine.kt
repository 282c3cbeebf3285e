package unnamed

suspend fun loadFieldDeletionInfos(workManager: WorkManagerProvider) =
    workManager.getWorkInfos(WorkTags.ProjectAction.DELETE_FIELD.label).get()
