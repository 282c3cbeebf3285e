/*
 * Callback through which a running operation reports a revised estimated completion time.
 */
package de.prinotro.vevacoreinterface.callbacks;

public interface CoreEstimatedTimeListener {
	void onEstimationChanged(long estimatedTimeForCompletion);
}
