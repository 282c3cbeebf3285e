/*
 * Builds and reads string tags for work items: a date tag with the current epoch milliseconds, a
 * name tag, and a target tag joining a kind, a name and a numeric id. parseTag scans a whole tag
 * set and rebuilds a TaggedWorkInfo from the highest-priority target tag plus any name and date
 * tags, splitting the target tag with parseName and parseId. The other enums expose their constant
 * names as labels.
 */
package unnamed;

import java.util.Date;
import java.util.Set;

public final class WorkTags {

    public static String dateTag() {
        // Milliseconds since the epoch, which parseTag reads back through parseId with this same
        // prefix.
        return "#+-date:" + new Date().getTime();
    }

    public static String nameTag(String name) {
        // With an empty name this yields the bare prefix that parseTag uses to detect name tags.
        return "#+-name:" + name;
    }

    public enum DeletionReason {
        BY_USER,
        BY_ARCHIVE;

        public static DeletionReason[] all() {
            return new DeletionReason[]{BY_USER, BY_ARCHIVE};
        }

        DeletionReason() {
        }

        public String getLabel() {
            return name();
        }
    }
    public enum CleanupSchedule {
        NOW,
        AT_NIGHT;

        public static CleanupSchedule[] all() {
            return new CleanupSchedule[]{NOW, AT_NIGHT};
        }

        CleanupSchedule() {
        }

        public String getLabel() {
            return name();
        }
    }

    public enum TargetKind {
        PROJECT, FIELD, DIRECTORY;

        public static TargetKind[] all() {
            return new TargetKind[]{PROJECT, FIELD, DIRECTORY};
        }

        public String buildTag(long targetId, String name) {
            // Kind name and target name are joined with no separator, e.g. FIELD.buildTag(42,
            // "North") gives "FIELDNorth#42".
            return this.name() + name + "#" + targetId;
        }

        /**
         * Returns null when no tag starts with a kind name; otherwise id, name and date may still
         * be null.
         */
        public static TaggedWorkInfo parseTag(Set<String> tags) {
            TargetKind foundAction = null;
            Long foundId = null;
            String foundName = null;
            Date foundDate = null;
            String targetName = "";
            // For a set holding both a FIELD and a PROJECT tag, FIELD is the one returned.
            TargetKind[] targetKinds = {FIELD, PROJECT, DIRECTORY};

            //kinds in order of priority: the first kind found is kept
            for (TargetKind kind : targetKinds) {
                //check all tags, also to pick up the name and date tags
                for (String tag : tags) {
                    if (foundAction == null && tag.startsWith(kind.name())) {
                        targetName = parseName(tag, kind.name());
                        foundId = parseId(tag, null);
                        foundAction = kind;
                    }
                    // With several name or date tags, the last one met in the set's iteration
                    // order wins.
                    if (tag.startsWith(nameTag(""))) {
                        foundName = tag.substring(nameTag("").length());
                    }
                    if (tag.startsWith("#+-date:")) {
                        Long parsedDate = parseId(tag, "#+-date:");
                        if (parsedDate != null) {
                            foundDate = new Date(parsedDate);
                        }
                    }
                }
            }
            if (foundAction != null) {
                return new TaggedWorkInfo(foundAction, foundId, targetName, foundName, foundDate);
            }
            return null;
        }

        public static Long parseId(String tag, String prefix) {
            Long targetId = null;
            // Without a prefix the id is the text after the first '#', e.g. 42 from
            // "FIELDNorth#42"; a tag with no '#' yields null, and unparsable text is logged and
            // yields null.
            if (prefix == null && tag.contains("#")) {
                String loadId = tag.substring(tag.indexOf('#') + 1);
                try {
                    targetId = Long.parseLong(loadId);
                } catch (NumberFormatException exception) {
                    Logger2.e("Error reading entityId from workinfo");
                }
            } else if (prefix != null) {
                try {
                    targetId = Long.parseLong(tag.substring(prefix.length()));

                } catch (NumberFormatException exception) {
                    Logger2.e("Error reading date from workinfo");
                }
            }
            return targetId;
        }

        public static String parseName(String tag, String prefix) {
            String targetName = "";
            if (prefix != null && tag.length() > prefix.length()) {
                int endIndex = tag.indexOf('#');
                // Without any '#' the name runs to the end; otherwise it stops at the first '#',
                // e.g. "North" from "FIELDNorth#42".
                if (endIndex <= -1) {
                    endIndex = tag.length();
                }
                targetName = tag.substring(prefix.length(), endIndex);
            }
            return targetName;
        }
    }

    public static class TaggedWorkInfo {
        public final TargetKind entity;
        public final Long id;
        /**
         * Holds the target name taken from the kind tag, while name holds the name tag's content.
         */
        public final String tag;
        public final String name;
        public final Date date;

        public TaggedWorkInfo(TargetKind entity, Long id, String tag, String name, Date date) {
            this.entity = entity;
            this.id = id;
            this.tag = tag;
            this.name = name;
            this.date = date;
        }

        public Long getId() {
            return id;
        }

        public TargetKind getEntity() {
            return entity;
        }

        public String getTag() {
            return tag;
        }

        public String getName() {
            return name;
        }

        public Date getDate() {
            return date;
        }
    }

    public enum ProjectAction {
        DELETE_PROJECT,
        DELETE_FIELD,
        PROCESS,
        DOWNLOAD_MAP,
        DELETE_DIR,
        ARCHIVE_PROJECT;

        public static ProjectAction[] all() {
            return new ProjectAction[]{DELETE_PROJECT, DELETE_FIELD, PROCESS, DOWNLOAD_MAP, DELETE_DIR, ARCHIVE_PROJECT};
        }

        ProjectAction() {}

        public String getLabel() {
            return name();
        }
    }
}
