package unnamed;

import java.util.Date;
import java.util.List;

/** An annotation with the times it was changed (`annotationsmod`). */
public class AnnotationWithModifiers {
    private final Annotation annotation;
    private final List<TimestampedEntry> updates;

    public AnnotationWithModifiers(Annotation annotation, List<TimestampedEntry> updates) {
        this.annotation = annotation;
        this.updates = updates;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public List<TimestampedEntry> getUpdates() {
        return updates;
    }

    /** The time of the first recorded change, or null when none is recorded. */
    public Date getUpdatedAt() {
        return updates == null || updates.isEmpty() ? null : updates.get(0).getDate();
    }
}
