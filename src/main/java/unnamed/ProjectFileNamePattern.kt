/*
 * Each call compiles a new case-insensitive pattern that matches names ending in a dot and one of
 * three project formats.
 */
package unnamed

import java.util.regex.Pattern

object ProjectFileNamePattern : () -> Pattern {
    override fun invoke(): Pattern = Pattern.compile(
        ".*\\.(" + ProjectFormat.EVA4_PROJECT + "|" + ProjectFormat.EVA2_PROJECT + "|" + ProjectFormat.EVA4_PROJECT_V2 + ")",
        Pattern.CASE_INSENSITIVE
    )
}
