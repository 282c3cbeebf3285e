package de.prinotro.vevacoreinterface;

import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.CoreE4X1ProjectInfo;
import de.prinotro.vevacoreinterface.model.CoreTarget;
import de.prinotro.vevacoreinterface.model.TransformE4XToLegacyParameters;

import java.util.List;

/**
 * Service interface of DataTransfer Services.
 */
public interface ICoreDataTransferService {

    /**
     * Sets the base working directory for this service.
     *
     * @param workingDirectoryPath the path of the working directory
     */
    void setBaseWorkingDirectory(String workingDirectoryPath);

    /**
     * Reads the project information of a given project file.
     *
     * @param filePath The path to the project file.
     * @return The read {@link CoreE4X1ProjectInfo}.
     */
    CoreE4X1ProjectInfo readE4X1ProjectInfo(String filePath);

    /**
     * Transforms an EVA2000 project into the E4X format.
     *
     * @param inputPath  The path to the input project file.
     * @param outputPath The path to the output project file.
     * @param progressListener A callback object to inform about the progress of the operation.
     * @return A {@link CoreTask} object for the running operation.
     */
    CoreTask transformEVA2000ProjectToE4X(String inputPath, String outputPath, CoreProgressListener progressListener);

    /**
     * Transforms an E4X project into the legacy format.
     *
     * @param transformE4XToLegacyParams The parameters object for the E4X-to-legacy format transformation.
     * @param progressListener A callback object to inform about the progress of the conversion process.
     * @return A {@link CoreTask} object for the running operation.
     */
    CoreTask transformE4XToLegacyFormat(TransformE4XToLegacyParameters transformE4XToLegacyParams, CoreProgressListener progressListener);

    /**
     * Creates a list of the targets in the given file.
     *
     * @param filePath The path to the file
     * @return The list of targets to be imported
     */
    List<CoreTarget> importTargetData(String filePath);
}
