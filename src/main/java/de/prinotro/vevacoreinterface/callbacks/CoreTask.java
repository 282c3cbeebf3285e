package de.prinotro.vevacoreinterface.callbacks;

/**
 * Represents a basic task in Core, that might be cancelled, or disposed
 */
public abstract class CoreTask {
    /**
     * Cancels this task
     */
    public abstract void cancel();

    /**
     * Disposes this task
     */
    public abstract void dispose();
}
