package unnamed

suspend fun handleExportClick(
    fragment: DataTransferFragment,
    pipeline: LegacyExportPipeline,
    fieldsByProject: Map<ArchiveEntry, List<FieldWithChildren>>
) {
    val projectMetas = mutableMapOf<String, Any?>()
    fieldsByProject.keys.forEach { project ->
        val projectMeta = fragment.callLoadProjectMeta(project)
        // Keyed by author, so a later project with the same author replaces the earlier meta.
        projectMetas[project.author] = projectMeta
    }

    // callback to starter. start every export with fieldWithChildren
    pipeline.start(fieldsByProject, emptyList(), fragment.exportFormat, projectMetas)
}
