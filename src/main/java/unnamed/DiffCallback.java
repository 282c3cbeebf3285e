/*
 * DiffUtil callback comparing two lists of export records. Items are the same when format, file
 * name and size match and the paths match ignoring case; contents are the same when status matches
 * and the paths match ignoring case. The constructor takes the new list first and the old list
 * second.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class DiffCallback extends DiffUtil.Callback {
    public final List<ExportRecord> newItems;
    public final List<ExportRecord> oldItems;

    public DiffCallback(List<ExportRecord> newList, List<ExportRecord> oldList) {
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        ExportRecord oldRecord = this.oldItems.get(oldPosition);
        ExportRecord newRecord = this.newItems.get(newPosition);
        String oldPath = oldRecord.fileInfo.filePath;
        // A null old path matches only a null new path; otherwise the new path is compared without
        // regard to case.
        return oldRecord.status == newRecord.status && (oldPath == null ? newRecord.fileInfo.filePath == null : oldPath.equalsIgnoreCase(newRecord.fileInfo.filePath));
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        ExportRecord.FileInfo oldFileInfo = this.oldItems.get(oldPosition).fileInfo;
        ExportRecord.FileInfo newFileInfo = this.newItems.get(newPosition).fileInfo;
        boolean sameFields = oldFileInfo.format.equals(newFileInfo.format) && oldFileInfo.fileName.equals(newFileInfo.fileName) && oldFileInfo.sizeBytes.equals(newFileInfo.sizeBytes);
        String path = oldFileInfo.filePath;
        // When the old path is null the new path is ignored, so identity rests on format, name and
        // size alone.
        return path == null ? sameFields : sameFields && path.equalsIgnoreCase(newFileInfo.filePath);
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldItems.size();
    }
}
