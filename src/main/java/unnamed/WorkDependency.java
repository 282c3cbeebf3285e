/*
 * Holds an immutable pair of identifier strings, workSpecId and prerequisiteId, set once in the
 * constructor, which rejects a null for either through the Kotlin null checks.
 */
package unnamed;

public final class WorkDependency {
    public final String workSpecId;

    public final String prerequisiteId;

    public WorkDependency(String workSpecId, String prerequisiteId) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        Intrinsics.checkNotNullParameter(prerequisiteId, "prerequisiteId");
        this.workSpecId = workSpecId;
        this.prerequisiteId = prerequisiteId;
    }

    public final String getPrerequisiteId() {
        return prerequisiteId;
    }

    public final String getWorkSpecId() {
        return workSpecId;
    }
}
