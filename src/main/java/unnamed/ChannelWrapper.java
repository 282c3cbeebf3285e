/*
 * Wraps a MessageChannel in a job: receive, send and close pass straight through to the wrapped
 * channel, and cancelling cancels both. cancel does nothing once this job is cancelled; otherwise
 * it hands a cause to cancelInternal, which converts it, cancels the channel first and then this
 * job.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Job that forwards all channel operations to a wrapped channel.
 */
public class ChannelWrapper<E> extends ClosedFrameCallback<UnitValue> implements MessageChannel<E> {

    public final MessageChannel<E> channel;

    public ChannelWrapper(ExecutionContext context, MessageChannel<E> channel, boolean active, boolean closeContext) {
        super(context, active, closeContext);
        this.channel = channel;
    }

    @Override
    public void cancelInternal(Throwable cause) {
        // The channel and this job are cancelled with this same converted exception.
        CancellationException exception = JobBase.toCancellationException(this, cause, null, 1, null);
        this.channel.cancel(exception);
        cancelWith(exception);
    }

    @Override
    public final void cancel(CancellationException cause) {
        if (isCancelled()) {
            return;
        }
        // A null cause is replaced by a JobCancelledException that names this job.
        cancelInternal(cause == null ? new JobCancelledException(JobBase.cancellationMessage(this), null, this) : cause);
    }

    public final MessageChannel<E> getChannel() {
        return channel;
    }

    @Override
    public Object receive(ResultContinuation<? super ReceiveResult<? extends E>> continuation) {
        Object result = channel.receive(continuation);
        CoroutineIntrinsics2.getSuspendedMarker();
        return result;
    }

    @Override
    public Object send(E element, ResultContinuation<? super UnitValue> continuation) {
        return channel.send(element, continuation);
    }

    @Override
    public boolean close(Throwable cause) {
        return channel.close(cause);
    }
}
