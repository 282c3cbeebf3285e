package unnamed

/**
 * Project file formats, each known by its file extension (toString gives the extension without
 * the dot): projects of the older PC software (EVA2), E4X projects of the first format and the
 * zip of the current one, and the binary project file inside an E4X1 project.
 */
enum class ProjectFormat(private val extension: String) {
    EVA2_PROJECT("epr"),
    EVA4_PROJECT("e4x1"),
    EVA4_PROJECT_V2("e4x"),
    BIN_PROJECT_FILE("bin");

    override fun toString(): String = extension
}
