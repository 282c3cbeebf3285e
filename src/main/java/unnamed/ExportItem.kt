package unnamed

/**
 * One row of the export progress list: a project or field (by uuid and name), its stage, its
 * progress in percent and, for a failed entry, its error code: a string resource whose text, when
 * set, replaces the stage's own.
 */
class ExportItem(
    val uuid: String,
    val label: String?,
    var status: ExportState,
    val kind: EntryKind,
) {
    var progress: Int = 0
    var errorCode: Int? = null
    val stringResOverride: Int? get() = errorCode
    var isActive: Boolean = true
}
