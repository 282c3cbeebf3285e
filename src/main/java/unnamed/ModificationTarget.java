package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

/**
 * A target entity together with its modification dates.
 */
public final class ModificationTarget {

    public final Target2 targetEntity;

    public final List<DatedLong> modificationDates;

    /**
     * Constructs a new instance.
     *
     * @param targetEntity     the modification target
     * @param modificationDate the modification dates
     */
    public ModificationTarget(Target2 targetEntity, List<? extends DatedLong> modificationDate) {
        // Both arguments are null-checked here, so hashCode can call hashCode on each field
        // without a null test.
        Intrinsics.checkNotNullParameter(targetEntity, "targetEntity");
        Intrinsics.checkNotNullParameter(modificationDate, "modificationDate");
        this.targetEntity = targetEntity;
        // The caller's list is stored, not copied, so later changes to it show up in equals,
        // hashCode and toString.
        this.modificationDates = (List<DatedLong>) modificationDate;
    }

    /**
     * Returns a list of modification dates.
     *
     * @return the modification dates
     */
    public List<DatedLong> getModificationDates() {
        return modificationDates;
    }

    /**
     * Returns the modification target.
     *
     * @return the modification target
     */
    public Target2 getTargetEntity() {
        return targetEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ModificationTarget)) {
            return false;
        }

        ModificationTarget other = (ModificationTarget) o;

        if (!Intrinsics.areEqual(targetEntity, other.targetEntity)) {
            return false;
        }
        if (!Intrinsics.areEqual(modificationDates, other.modificationDates)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal targets hash alike.
        int result = targetEntity.hashCode();
        result = 31 * result + modificationDates.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Target(" +
                "targetEntity=" + targetEntity +
                ", modificationDate=" + modificationDates +
                ')';
    }
}
