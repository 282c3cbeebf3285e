package de.prinotro.vevacoreinterface.model;

/**
 * Failure kind passed to CoreProgressListener.onError together with a message.
 */
public enum CoreError {
	/**
	 * The input is invalid.
	 */
	InvalidInput,
	/**
	 * An input/output error occurred.
	 */
	IO,
	/**
	 * The operation was cancelled.
	 */
	Cancelled,
	/**
	 * The error is not any of the above.
	 */
	Unknown
}
