/*
 * Collects each project's selected export fields into the caller's map. It then passes that map to
 * the callback, together with the exportable include-all archive entries, but only on the projects
 * tab.
 */
package unnamed

suspend fun dataForExport(
    fragment: DataTransferFragment,
    projects: List<ProjectInfo>,
    fieldsByProject: MutableMap<ArchiveEntry, List<FieldWithChildren>>,
    callback: (
        MutableMap<ArchiveEntry, List<FieldWithChildren>>,
        List<ProjectInfo>
    ) -> Unit
) {
    projectIdsToExportMapper(projects).forEach { (entity, fields) ->
        val fieldsSubList = mutableListOf<FieldWithChildren>()
        // keep only the fields whose export option is selected
        projects.firstOrNull { entity == it.entity }?.exportOptions?.forEach { option ->
            val field = fields.firstOrNull { option.field.id == it.field.id && option.isSelected }
            if (field != null) fieldsSubList.add(field)
        }
        // A project with no selected field is skipped, so any entry the map already holds for it
        // stays unchanged.
        if (fieldsSubList.isNotEmpty())
            fieldsByProject[entity] = fieldsSubList
    }

    val projectsForMetas = if (fragment.exportType == ProjectTab.PROJECTS)
        fragment.archiveEntries.filter(ProjectInfo::isExportable).filter(ProjectInfo::includeAll)
    else emptyList<ProjectInfo>()

    callback.invoke(fieldsByProject, projectsForMetas)
}
