package unnamed;

/**
 * Job node that forwards the cancellation of the parent job to the owner and
 * the cancellation of a child to the parent job.
 */
public final class ChildCancelHandler extends JobHandlerNode implements ChildJob {

    public final FieldEventListener owner;

    public ChildCancelHandler(final FieldEventListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean cancelWith(Throwable cause) {
        // Child cancellation is passed to the parent job, and the result is whatever the job's
        // childCancelled reports.
        return getJob().childCancelled(cause);
    }

    @Override
    public Job getParent() {
        return getJob();
    }

    @Override
    public Object invoke(final Object o) {
        // The argument is cast to Throwable, so invoke only accepts a cancellation cause or null.
        this.invokeOnCancel((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public void invokeOnCancel(final Throwable cause) {
        this.owner.onRecordingEvent(getJob());
    }
}
