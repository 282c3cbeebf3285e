/*
 * Value object that ties a work spec id and a generation to a system id, with equality and hashing
 * over all three fields.
 */
package unnamed;

public final class SystemIdInfo {

    public final String workSpecId;
    public final int generation;
    public final int systemId;

    public SystemIdInfo(String workSpecId, int generation, int systemId) {
        // Rejecting a null id here lets hashCode call workSpecId.hashCode with no null check.
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");

        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }

    public final int getGeneration() {
        return this.generation;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SystemIdInfo)) {
            return false;
        } else {
            SystemIdInfo that = (SystemIdInfo)other;
            if (!Intrinsics.areEqual(this.workSpecId, that.workSpecId)) {
                return false;
            } else if (this.generation != that.generation) {
                return false;
            } else {
                return this.systemId == that.systemId;
            }
        }
    }

    public int hashCode() {
        // With id hash h, generation 2 and systemId 5, the result is (h*31 + 2)*31 + 5 = 961h +
        // 67, with int overflow wrapping.
        int result = this.workSpecId.hashCode();
        result = result * 31 + this.generation;
        return result * 31 + this.systemId;
    }

    public String toString() {
        return "SystemIdInfo(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ", systemId=" + this.systemId + ")";
    }

}
