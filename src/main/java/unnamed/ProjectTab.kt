package unnamed

/** The data-transfer list either shows whole projects or single fields for export. */
enum class ProjectTab {
    PROJECTS,
    FIELDS
}
