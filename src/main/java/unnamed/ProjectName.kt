package unnamed

/**
 * An archived project file: its path, the project name taken from the file name, and the project
 * uuid read from the "<name>-uuid.txt" file beside it.
 */
class ProjectName(val path: String, val key: String, val uuid: String)
