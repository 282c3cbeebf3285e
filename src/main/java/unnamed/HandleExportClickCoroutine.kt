/*
 * Loads a projection meta for each project to export, then starts the export pipeline with those
 * metas, the fields by project and the fragment's export format.
 */
package unnamed

import de.prinotro.vevacoreinterface.model.ProjectionMeta

internal suspend fun handleExportClick(
    fragment: DataTransferFragment,
    pipeline: LegacyExportPipeline,
    fieldsByProject: Map<ArchiveEntry, List<FieldWithChildren>>
) {
    val projectMetas = mutableMapOf<String, ProjectionMeta>()
    fieldsByProject.keys.forEach { project ->
        val projectMeta = fragment.callLoadProjectMeta(project)
        // Projects with a null meta are skipped, and projects that share an author keep only the
        // last meta loaded.
        if (projectMeta != null) projectMetas[project.author] = projectMeta
    }

    // callback to starter. start every export with fieldWithChildren
    pipeline.start(fieldsByProject.mapKeys { it.key as ProjectEntity }.toMutableMap(), emptyList(), fragment.exportFormat, projectMetas)
}
