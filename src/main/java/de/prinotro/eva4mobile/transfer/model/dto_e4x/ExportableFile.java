package de.prinotro.eva4mobile.transfer.model.dto_e4x;

/**
 * Represents all data classes that are saved to a file.
 * data classes implementing this interface expose their file format version.
 */
@Deprecated
public interface ExportableFile {
    /**
     * ExportFile copies this value into its fileVersion.
     */
    int getFileVersion();
}
