package unnamed

import org.threeten.bp.Instant
import java.io.File

/**
 * A master field read from an imported project: the field row created for it, the project it
 * belongs to, the file its sensor tracks are still to be read from, and when it was last
 * modified. A surface field brings its contour and the start and end positions of its tracks, a
 * borehole field its borehole info and grid reference position.
 */
sealed class ParsedFieldResult(
    val field: FieldEntity,
    val projectUuid: String,
    val file: File,
    val timestamp: Instant?,
) {
    class Contour(
        field: FieldEntity,
        projectUuid: String,
        file: File,
        val maxY: Float,
        val contourField: ContourEntity,
        /** Start and end position of each carrier track, by carrier track guid. */
        val fieldItems: Map<String, Pair<FieldPoint, FieldPoint>>,
        timestamp: Instant?,
    ) : ParsedFieldResult(field, projectUuid, file, timestamp)

    class Borehole(
        field: FieldEntity,
        projectUuid: String,
        file: File,
        val borehole: BoreholeFieldInfoEntity,
        val position: FieldPoint,
        timestamp: Instant?,
    ) : ParsedFieldResult(field, projectUuid, file, timestamp)
}
