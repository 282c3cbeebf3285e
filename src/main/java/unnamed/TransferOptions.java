/*
 * Mutable settings and status for a transfer: attempt count, source, filter, pause, cancel,
 * completion and failure flags, and a timeout.
 */
package unnamed;

public class TransferOptions {
	/**
	 * Starts at 0 and rises by one per incrementAttempts call; nothing in this class lowers it.
	 */
	public int attemptCount = 0;
	public ShapeType source = null;
	public boolean paused = false;
	public boolean cancelled = false;
	public boolean completed = false;
	public boolean failed = false;
	/**
	 * 10000 milliseconds is ten seconds, used unless a caller assigns the public field.
	 */
	public int timeoutMillis = 10000;
	public MeshPartType filter = null;

	public void incrementAttempts() {
		attemptCount++;
	}

	public int getAttemptCount() {
		return attemptCount;
	}

	public MeshPartType getFilter() {
		return filter;
	}

	public ShapeType getSource() {
		return source;
	}

	public int getTimeoutMillis() {
		return timeoutMillis;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isFailed() {
		return failed;
	}
}
