/*
 * Builds a SystemIdInfo from a WorkGenerationalId's work spec id and generation plus the given
 * integer.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SystemIdInfoKt {
    public static final SystemIdInfo toSystemIdInfo(WorkGenerationalId workGenerationalId, int i) {
        Intrinsics.checkNotNullParameter(workGenerationalId, "generationalId");
        return new SystemIdInfo(workGenerationalId.getWorkSpecId(), workGenerationalId.getGeneration(), i);
    }
}
