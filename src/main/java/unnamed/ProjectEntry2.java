/*
 * Holds an archive entry together with its field, target and media lists. The constructor stores
 * the given references, and the getters return those same objects, so any change made through one
 * holder is visible to every other holder of the same lists.
 */
package unnamed;

import java.util.List;

public class ProjectEntry2 {

    public ArchiveEntry archiveEntry;
    public List<FieldListEntry> fieldEntries;
    public List<MediaEntity> mediaEntries;
    public List<Target2> targets;

    /**
     * Parameter order differs from field order: targets come third and media fourth.
     */
    public ProjectEntry2(ArchiveEntry ae, List<FieldListEntry> fieldEntries, List<Target2> targetList, List<MediaEntity> mediaEntries) {
        this.fieldEntries = fieldEntries;
        this.targets = targetList;
        this.archiveEntry = ae;
        this.mediaEntries = mediaEntries;
    }

    public List<FieldListEntry> getFieldEntries() {
        return fieldEntries;
    }

    public List<MediaEntity> getMediaEntries() {
        return mediaEntries;
    }

    public ArchiveEntry getArchiveEntry() {
        return archiveEntry;
    }

    public List<Target2> getTargets() {
        return targets;
    }
}
