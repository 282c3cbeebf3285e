/*
 * Callback reporting an operation's percentage progress, or its failure with a CoreError and
 * message.
 */
package de.prinotro.vevacoreinterface.callbacks;

import de.prinotro.vevacoreinterface.model.CoreError;

public interface CoreProgressListener {
	void onProgressUpdate(int percentageDone);
	void onError(CoreError error, String message);
}
