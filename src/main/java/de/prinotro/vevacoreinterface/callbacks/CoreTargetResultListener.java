/*
 * Callback delivering the list of targets found by a borehole or surface target search.
 */
package de.prinotro.vevacoreinterface.callbacks;

import de.prinotro.vevacoreinterface.model.CoreTarget;

import java.util.List;

public interface CoreTargetResultListener {
	void onResult(List<CoreTarget> resultTargets);
}
