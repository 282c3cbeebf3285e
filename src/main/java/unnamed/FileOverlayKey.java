/*
 * Identifies an overlay by its file type, map name and file size. All three values are fixed when
 * the key is built, and null type or name is rejected there. equals and hashCode use the same
 * three fields, so the key works in hash maps and sets. toString shows only the map name.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FileOverlayKey {

    public final FileType fileType;
    public final String overlayMapName;
    public final long fileSize;

    /**
     * The Intrinsics checks throw before any field is set, so every built key has a non-null type
     * and name.
     */
    public FileOverlayKey(FileType fileType, String overlayMapName, long fileSize) {
        Intrinsics.checkNotNullParameter(fileType, "fileType");
        Intrinsics.checkNotNullParameter(overlayMapName, "overlayMapName");
        this.fileType = fileType;
        this.overlayMapName = overlayMapName;
        this.fileSize = fileSize;
    }

    public final FileType getFileType() {
        return fileType;
    }

    public final long getFileSize() {
        return fileSize;
    }

    public final String getOverlayMapName() {
        return overlayMapName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileOverlayKey)) {
            return false;
        }

        FileOverlayKey wrapper = (FileOverlayKey) o;

        if (fileType != wrapper.fileType) {
            return false;
        }
        // Two keys match only when the type, the name text and the size all match. For example,
        // the same name with sizes 100 and 101 gives two different keys.
        return Intrinsics.areEqual(overlayMapName, wrapper.overlayMapName) && fileSize == wrapper.fileSize;
    }

    @Override
    public int hashCode() {
        int result = fileType.hashCode();
        result = 31 * result + overlayMapName.hashCode();
        result = 31 * result + Long.hashCode(fileSize);
        return result;
    }

    @Override
    public String toString() {
        // Keys with the same name but a different type or size print the same text.
        return this.overlayMapName;
    }

    public enum FileType {
        FILE, ADD, NONE
    }
}
