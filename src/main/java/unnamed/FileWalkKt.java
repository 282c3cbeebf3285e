/*
 * Static entry points that create a FileWalk over a directory tree, starting at a given File,
 * either in a chosen WalkDirection or bottom-up. Both throw NullPointerException for null
 * arguments before any walk is built.
 */
package unnamed;

import java.io.File;

public class FileWalkKt extends FileWalkBase {
    public static final FileWalk walkWithDirection(File $this$walkWithDirection, WalkDirection direction) {
        Intrinsics.checkNotNullParameter($this$walkWithDirection, "<this>");
        Intrinsics.checkNotNullParameter(direction, "direction");
        return new FileWalk($this$walkWithDirection, direction);
    }

    public static final FileWalk walkBottomUp(File $this$walkBottomUp) {
        Intrinsics.checkNotNullParameter($this$walkBottomUp, "<this>");
        return walkWithDirection($this$walkBottomUp, WalkDirection.BOTTOM_UP);
    }
}
