/*
 * An immutable record that pairs a project action with its output file details, a WorkManager
 * state and a creation date. The constructors store their arguments as given, with no checks.
 */
package unnamed;

import androidx.work.WorkInfo;

import java.util.Date;

public class ExportRecord {
    public final WorkTags.ProjectAction exportInfo;
    public final FileInfo fileInfo;
    public final WorkInfo.State status;
    public final Date createdDate;

    public ExportRecord(WorkTags.ProjectAction exportInfo, FileInfo fileInfo,
                        WorkInfo.State status, Date createdDate) {
        this.exportInfo = exportInfo;
        this.fileInfo = fileInfo;
        this.status = status;
        this.createdDate = createdDate;
    }


    /**
     * Describes the produced file. sizeBytes is a boxed Long, so it can hold null.
     */
    public static class FileInfo {
        public final WorkTags.TargetKind format;
        public final Long sizeBytes;
        public final String fileName;
        public final String filePath;

        public FileInfo(WorkTags.TargetKind format, Long sizeBytes,
                        String fileName, String filePath) {
            this.format = format;
            this.sizeBytes = sizeBytes;
            this.fileName = fileName;
            this.filePath = filePath;
        }
    }
}
