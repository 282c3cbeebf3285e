/*
 * Creates the four Core service implementations, returning each new instance through its interface
 * type so callers see only the interface methods.
 */
package de.prinotro.vevacorelib;

import de.prinotro.vevacoreinterface.ICoreDataTransferService;
import de.prinotro.vevacoreinterface.ICoreEvalService;
import de.prinotro.vevacoreinterface.ICoreGeoService;
import de.prinotro.vevacoreinterface.ICoreInitService;
import de.prinotro.xamarindependency.CoreDataTransferService;
import de.prinotro.xamarindependency.CoreEvalService;
import de.prinotro.xamarindependency.CoreGeoService;
import de.prinotro.xamarindependency.CoreInitService;

public final class ServiceFactory {
    public final static ServiceFactory INSTANCE = new ServiceFactory();
    private ServiceFactory() {}

    /**
     * Each call builds a fresh instance and nothing is cached, so a caller that sets state on a
     * service, such as its base working directory, must keep and reuse the returned object.
     */
    public static final ICoreInitService createCoreInitService() {
        return new CoreInitService();
    }

    public static final ICoreGeoService createCoreGeoService() {
        return new CoreGeoService();
    }

    public static final ICoreDataTransferService createCoreDataTransferService() {
        return new CoreDataTransferService();
    }

    public static final ICoreEvalService createCoreEvalService() {
        return new CoreEvalService();
    }
}
