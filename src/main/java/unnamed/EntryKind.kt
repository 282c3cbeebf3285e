package unnamed

/** Whether an entry of the export progress list is a project or one of its fields. */
enum class EntryKind {
    PROJECT,
    FIELD
}
