package unnamed

/**
 * Annotations of a project and their change times (tables `annotations`, `annotationsmod`).
 */
interface AnnotationDao {
    fun getAnnotationsByProject(projectId: Long): List<AnnotationWithModifiers>

    /** The project's annotations in drawing order (zOrder). */
    suspend fun getAnnotationsByProjectAsync(projectId: Long): List<Annotation>

    fun insertAnnotation(annotation: Annotation): Long

    fun insertAnnotationMod(annotationModification: TimestampedEntry)
}
