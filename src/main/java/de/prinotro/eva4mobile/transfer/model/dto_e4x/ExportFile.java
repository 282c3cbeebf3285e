package de.prinotro.eva4mobile.transfer.model.dto_e4x;

/**
 * generic wrapper for files that are exported/imported by the application.
 * Contains version information of the wrapped data.
 */
@Deprecated
public class ExportFile<T extends ExportableFile> {
    public final T data;
    public final int fileVersion;

    /**
     * data must not be null. Its version is read once, here.
     */
    public ExportFile(T data) {
        this.data = data;
        fileVersion = data.getFileVersion();
    }
}
