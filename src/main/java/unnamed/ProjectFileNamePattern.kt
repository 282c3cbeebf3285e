package unnamed

import java.util.regex.Pattern

object ProjectFileNamePattern : () -> Pattern {
    /**
     * Compiled on every call; the extensions are inserted as regex text.
     */
    override fun invoke(): Pattern = Pattern.compile(
        ".*\\.(" + ProjectFileType.EVA4_PROJECT + "|" + ProjectFileType.EVA2_PROJECT + "|" + ProjectFileType.EVA4_PROJECT_V2 + ")",
        Pattern.CASE_INSENSITIVE
    )
}
