/*
 * A Runnable that asks the WorkRuntime's processor to start one piece of work, identified by a
 * token, with its runtime extras.
 */
package unnamed;

import androidx.work.WorkerParameters;

public class WorkRunnable implements Runnable {

    public WorkerParameters.RuntimeExtras mRuntimeExtras;
    public WorkRuntime mProcessor;
    public WorkToken mWorkSpecId;

    public WorkRunnable(WorkRuntime processor, WorkToken workSpecId,
            WorkerParameters.RuntimeExtras runtimeExtras) {

        mProcessor = processor;
        mWorkSpecId = workSpecId;
        mRuntimeExtras = runtimeExtras;
    }

    @Override
    public void run() {
        // The processor is fetched from the runtime each time run is called, not stored at
        // construction.
        mProcessor.getProcessor().startWork(mWorkSpecId, mRuntimeExtras);
    }
}
