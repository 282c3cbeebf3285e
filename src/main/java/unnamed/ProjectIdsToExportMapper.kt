/*
 * Loads the given projects' fields, grouped by entity, in the secondary context taken from
 * Defaults.
 */
package unnamed

import kotlinx.coroutines.withContext

suspend fun projectIdsToExportMapper(
    projects: List<ProjectInfo>
): Map<ProjectEntity, List<FieldWithChildren>> = withContext(Defaults.getSecondary()) {
    KTDbFieldManager.getFieldsByProject(projects.map(ProjectInfo::entity))
}
