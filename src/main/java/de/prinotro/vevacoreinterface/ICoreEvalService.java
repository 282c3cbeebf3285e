package de.prinotro.vevacoreinterface;

import de.prinotro.vevacoreinterface.callbacks.CoreEstimatedTimeListener;
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTargetResultListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.ComputeReadingsGridParameters;
import de.prinotro.vevacoreinterface.model.SearchBoreholeTargetParameters;
import de.prinotro.vevacoreinterface.model.SearchSurfaceTargetsParameters;

/**
 * Service interface of evaluation services in Core.
 */
public interface ICoreEvalService {

    /**
     * Searches for a borehole target.
     *
     * @param searchParams The parameters for the borehole target search.
     * @param onProgressChanged A callback object to inform about the progress of the target search.
     * @param onTargetReady A callback to return the found target.
     * @return A {@link CoreTask} object for the running operation.
     */
    CoreTask searchBoreholeTarget(
            SearchBoreholeTargetParameters searchParams,
            CoreProgressListener onProgressChanged,
            CoreTargetResultListener onTargetReady);

    /**
     * Searches for surface targets.
     *
     * @param searchParams The parameters for the surface target search.
     * @param onProgressChanged A callback object to inform about the progress of the target search.
     * @param onCalculationEstimated A callback to inform about the estimated time of the search.
     * @param onTargetsReady A callback to return a list of all found targets.
     * @return A {@link CoreTask} object for the running operation.
     */
    CoreTask searchSurfaceFieldTargets(
            SearchSurfaceTargetsParameters searchParams,
            CoreProgressListener onProgressChanged,
            CoreEstimatedTimeListener onCalculationEstimated,
            CoreTargetResultListener onTargetsReady);

    /**
     * Computes a readings grid.
     *
     * @param readingsGridParams The parameters of the readings grid.
     * @param onProgressChanged A callback object to inform about the progress of the readings grid computation.
     * @return A {@link CoreTask} object for the running operation.
     */
    CoreTask computeReadingsGrid(ComputeReadingsGridParameters readingsGridParams,
            CoreProgressListener onProgressChanged);

}
