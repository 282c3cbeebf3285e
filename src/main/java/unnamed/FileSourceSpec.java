/*
 * Describes a file source made of one required file plus an optional second file and string, all
 * passed to BaseFileSource.
 */
package unnamed;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileSourceSpec extends BaseFileSource {
    // Default-arguments constructor: bits 2 and 4 of the mask mark omitted parameters.
    public FileSourceSpec(File file, File file2, String str, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 nulls only file2, mask 6 nulls both, and other bits have no effect.
        this(file, (mask & 2) != 0 ? null : file2, (mask & 4) != 0 ? null : str);
    }

    public FileSourceSpec(File file, File file2, String str) {
        super(file, file2, str);
        Intrinsics.checkNotNullParameter(file, "file");
    }
}
