package unnamed;

import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Annotations of a project and their change times (tables `annotations`, `annotationsmod`).
 */
public interface AnnotationDao {
    List<AnnotationWithModifiers> getAnnotationsByProject(long projectId);

    Object getAnnotationsByProjectAsync(long projectId, Continuation<? super List<Annotation>> result);

    long insertAnnotation(Annotation annotation);

    void insertAnnotationMod(TimestampedEntry annotationModification);
}
