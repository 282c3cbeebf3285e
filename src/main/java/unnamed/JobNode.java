/*
 * Base for nodes attached to a JobSupport job. The job is assigned after construction through
 * setJob, and getJob throws if it is read before that. Nodes report themselves active with no
 * NodeList, dispose removes the node from its job, and toString shows the class, address and job
 * address.
 */
package unnamed;

public abstract class JobNode extends CompletionHandlerBase implements DisposableHandle, Incomplete {
    public JobSupport job;

    public final JobSupport getJob() {
        JobSupport job = this.job;
        if (job != null) {
            return job;
        }
        Intrinsics.throwUninitializedPropertyAccessException("job");
        return null;
    }

    public final void setJob(JobSupport job) {
        this.job = job;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public NodeList getList() {
        return null;
    }

    @Override
    public void dispose() {
        getJob().removeNode(this);
    }

    @Override
    public String toString() {
        return DebugStringsKt.getClassSimpleName(this) + "@" + DebugStringsKt.getHexAddress(this) + "[job@" + DebugStringsKt.getHexAddress(getJob()) + "]";
    }
}
