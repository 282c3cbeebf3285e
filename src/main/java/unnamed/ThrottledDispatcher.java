package unnamed;

/**
 * Dispatcher that hands blocks to a queue, which runs them when it can
 */
public final class ThrottledDispatcher extends BaseDispatcher {
    public final TaskQueue dispatchQueue;

    public ThrottledDispatcher() {
        dispatchQueue = new TaskQueue();
    }

    @Override
    public void dispatch(final DispatchContext context, final Runnable block) {
        // Every block goes through the queue, even when it could run at once.
        dispatchQueue.enqueue(context, block);
    }

    @Override
    public boolean isDispatchNeeded(final DispatchContext context) {
        //the default dispatcher decides first
        final DefaultConfig config = Defaults.getDefaultConfig();
        // The default dispatcher is asked first; the queue state decides only if it declines.
        if (config.getDispatcher().isDispatchNeeded(context)) {
            return true;
        }

        //now the state
        return !dispatchQueue.canRun();
    }
}
