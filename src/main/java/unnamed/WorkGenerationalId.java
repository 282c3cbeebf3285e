/*
 * Immutable key combining a work spec id with a generation number; two keys are equal only when
 * both parts match, and the constructor rejects a null id.
 */
package unnamed;

public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String workSpecId, int generation) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    public final int getGeneration() {
        return this.generation;
    }

    public final String getWorkSpecId() {
        return this.workSpecId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof WorkGenerationalId)) {
            return false;
        } else {
            WorkGenerationalId that = (WorkGenerationalId) other;
            if (!Intrinsics.areEqual(this.workSpecId, that.workSpecId)) {
                return false;
            } else {
                return this.generation == that.generation;
            }
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals: for id "a" (hash 97) and generation 1 the result is 97 * 31 + 1
        // = 3008.
        return this.workSpecId.hashCode() * 31 + this.generation;
    }

    @Override
    public String toString() {
        // Prints both fields, e.g. WorkGenerationalId(workSpecId=a, generation=1).
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ')';
    }
}
