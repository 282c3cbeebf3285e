package unnamed

/**
 * A project with its overview rows: the field entries, the targets and the media items.
 */
class ProbeBundle(
    val carrier: ProjectEntity,
    val probeList: List<FieldListEntry>,
    val channels: List<Target2>,
    val sensors: List<Any>,
)
