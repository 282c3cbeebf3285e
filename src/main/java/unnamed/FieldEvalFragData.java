/*
 * Immutable value holding a project, a field and its annotations, with value-based equals,
 * hashCode and toString over all three. The constructor rejects null for each argument.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class FieldEvalFragData {
    /**
     * The list is stored as given, so later changes to it show up in equals and hashCode.
     */
    public final List<Annotation> annotations;
    public final FieldEntity field;
    public final ArchiveEntry project;

    @Override
    public String toString() {
        return "FieldEvalFragData(project=" + this.project + ", field=" + this.field + ", annotations=" + this.annotations + ")";
    }

    @Override
    public int hashCode() {
        ArchiveEntry archiveEntry = this.project;
        // Standard 31-multiplier hash: project hash 1, field hash 2 and annotations hash 3 give
        // (1*31 + 2)*31 + 3 = 1026.
        int result = (archiveEntry != null ? archiveEntry.hashCode() : 0) * 31;
        FieldEntity fieldEntity = this.field;
        int result2 = (result + (fieldEntity != null ? fieldEntity.hashCode() : 0)) * 31;
        List<Annotation> list = this.annotations;
        return result2 + (list != null ? list.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldEvalFragData)) {
            return false;
        }
        FieldEvalFragData other = (FieldEvalFragData) obj;
        // areEqual compares with equals and treats two nulls as equal; all three parts must match.
        if (!Intrinsics.areEqual(this.project, other.project) || !Intrinsics.areEqual(this.field, other.field) || !Intrinsics.areEqual(this.annotations, other.annotations)) {
            return false;
        }
        return true;
    }

    public FieldEvalFragData(ArchiveEntry project, FieldEntity field, List<Annotation> annotations) {
        // A null argument throws at once, naming the parameter, before any field is set.
        Intrinsics.checkNotNullParameter(project, "project");
        Intrinsics.checkNotNullParameter(field, "field");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        this.project = project;
        this.field = field;
        this.annotations = annotations;
    }

    public final ArchiveEntry getProject() {
        return this.project;
    }

    public final FieldEntity getField() {
        return this.field;
    }

    public final List<Annotation> getAnnotations() {
        return this.annotations;
    }
}
