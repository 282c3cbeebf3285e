/*
 * Pairs a target with its list of dated values and compares both fields for equality. The
 * last-modified date comes from the first list entry only.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.Date;
import java.util.List;

public final class TargetWithLastModified {
    public final Target2 target;
    public final List<DatedLong> lastModified;

    public final Date getLastModifiedDate() {
        // An empty list gives null; otherwise the first entry's date is returned, whatever order
        // the list has.
        DatedLong lastModified = (DatedLong) CollectionsKt.firstOrNull(this.lastModified);
        return lastModified != null ? lastModified.getDate() : null;
    }

    public final Target2 getTarget() {
        return this.target;
    }

    public TargetWithLastModified(Target2 target, List<? extends DatedLong> lastModified) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(lastModified, "lastModified");
        this.target = target;
        // The list is stored as the reference passed in, so later changes to it by the caller show
        // up here and in equals and hashCode.
        this.lastModified = (List<DatedLong>) lastModified;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TargetWithLastModified) {
                TargetWithLastModified that = (TargetWithLastModified) other;
                if (Intrinsics.areEqual(this.target, that.target) && Intrinsics.areEqual(this.lastModified, that.lastModified)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Target hash times 31 plus list hash, covering the same two fields that equals compares.
        return this.target.hashCode() * 31 + this.lastModified.hashCode();
    }

    @Override
    public String toString() {
        return "TargetWithLastModified(target=" + this.target + ", lastModified=" + this.lastModified + ")";
    }
}
