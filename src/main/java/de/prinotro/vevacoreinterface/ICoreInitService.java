package de.prinotro.vevacoreinterface;

import de.prinotro.vevacoreinterface.model.CoreSensor;

import java.util.List;

/**
 * Interface of initialization Services.
 */
public interface ICoreInitService {

    /**
     * Sets the Default Base Working Directory for this service.
     * @param workingDirectoryPath the path of the working directory
     */
    void setBaseWorkingDirectory(String workingDirectoryPath);

    /**
     * Gets the sensors supported by this Core library.
     */
    List<CoreSensor> getSensors();

}
