package unnamed

/**
 * Makes names usable as file and folder names and unique among the names already taken.
 * Characters a file system refuses (< > : " ? * | / \ and control characters) are removed and the
 * name is trimmed; a taken name gets a counter " (1)", " (2)", ... in front of its extension.
 * With replaceNumber, a counter the name already ends with is replaced by the next free one instead
 * of a second counter being added ("Field (2)" becomes "Field (3)", not "Field (2) (1)").
 */
object FileNameSanitizer {
    private val ILLEGAL_CHARS = Regex("[<>:\"?*|/\\\\\\u0000-\\u001F]")
    private val COUNTER = Regex("^(.*) \\((\\d+)\\)$")
    private const val DEFAULT_NAME = "unnamed"

    @JvmStatic
    @JvmOverloads
    fun sanitize(name: String, replaceZero: Boolean = false, isTaken: (String) -> Boolean): String =
        uniqueName(cleanName(name), replaceZero, false, isTaken)

    @JvmStatic
    fun makeUnique(name: String, replaceZero: Boolean, isTaken: (String) -> Boolean): String =
        sanitize(name, replaceZero, isTaken)

    /** Like sanitize, but the counter goes in front of the file extension ("a (1).csv"). */
    @JvmStatic
    fun sanitizeFileName(name: String, replaceZero: Boolean, isTaken: (String) -> Boolean): String =
        uniqueName(cleanName(name), replaceZero, true, isTaken)

    @JvmStatic
    fun uniqueFileName(name: String, replaceZero: Boolean, isTaken: (String) -> Boolean): String =
        sanitizeFileName(name, replaceZero, isTaken)

    /** A taken file name gets its counter in front of the extension, a folder name (isDir) after it. */
    @JvmStatic
    fun String.asValidFileName(isDir: Boolean = false, matcher: (String) -> Boolean): String =
        uniqueName(cleanName(this), false, !isDir, matcher)

    @JvmStatic
    fun uniqueName(name: String, isTaken: (String) -> Boolean): String =
        uniqueName(name, false, false, isTaken)

    private fun cleanName(name: String): String =
        name.replace(ILLEGAL_CHARS, "").trim().ifEmpty { DEFAULT_NAME }

    private fun uniqueName(name: String, replaceNumber: Boolean, keepExtension: Boolean, isTaken: (String) -> Boolean): String {
        if (!isTaken(name)) return name
        val dot = if (keepExtension) name.lastIndexOf('.') else -1
        var stem = if (dot > 0) name.substring(0, dot) else name
        val extension = if (dot > 0) name.substring(dot) else ""
        var counter = 1
        if (replaceNumber) {
            COUNTER.matchEntire(stem)?.let {
                stem = it.groupValues[1]
                counter = (it.groupValues[2].toIntOrNull() ?: 0) + 1
            }
        }
        while (isTaken("$stem ($counter)$extension")) counter++
        return "$stem ($counter)$extension"
    }
}
