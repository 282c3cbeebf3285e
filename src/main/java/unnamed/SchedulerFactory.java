package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;

import java.util.List;

/**
 * Creates the job-service background scheduler and hands eligible work specs to a list of
 * schedulers. scheduleEligibleWork reads and marks specs inside a database transaction, and only
 * after the transaction ends does it give the newly eligible specs to schedulers whose isLimited
 * is true and up to 200 scheduled specs to the rest.
 */
public class SchedulerFactory {

    public static final String TAG = WorkLogger.tagWithPrefix("Schedulers");

    public static Scheduler createBestAvailableBackgroundScheduler(
            Context context,
            TaskExecutor taskExecutor) {

        SystemJobScheduler scheduler;
        scheduler = new SystemJobScheduler(context, taskExecutor);
        // The SystemJobService component is enabled alongside creating the scheduler that uses it.
        ComponentToggle.setComponentEnabled(context, SystemJobService.class, true);
        WorkLogger.get().debug(TAG, "Created SystemJobScheduler and enabled SystemJobService");
        return scheduler;
    }

    /**
     * Schedules {@link WorkSpec}s eligible for execution.
     *
     * @param configuration The {@link androidx.work.a} instance
     * @param workDatabase  The {@link WorkDatabase}
     * @param schedulers    A {@link List} of {@link Scheduler}s
     */
    public static void scheduleEligibleWork(
            androidx.work.a configuration,
            WorkDatabase workDatabase,
            List<Scheduler> schedulers) {
        // With no schedulers, nothing is read or marked in the database.
        if (schedulers == null || schedulers.size() == 0) {
            return;
        }

        WorkSpecDao workSpecDao = workDatabase.O();
        List<WorkSpec> eligibleWorkSpecs;
        List<WorkSpec> allEligibleWorkSpecs;

        // Reading and marking run between e() and j(); F() is reached only when no exception is
        // thrown, and j() runs in every case.
        workDatabase.e();
        try {
            eligibleWorkSpecs = workSpecDao.getEligibleWork(configuration.h());
            // At most 200 already scheduled specs are read, for the schedulers that are not
            // limited.
            allEligibleWorkSpecs = workSpecDao.getScheduledWork(200);

            if (eligibleWorkSpecs != null && eligibleWorkSpecs.size() > 0) {
                // Every eligible spec is marked scheduled with the same time, before any scheduler
                // is called.
                long now = System.currentTimeMillis();
                for (WorkSpec workSpec : eligibleWorkSpecs) {
                    // Every eligible spec gets the same timestamp.
                    workSpecDao.markWorkSpecScheduled(workSpec.id, now);
                }
            }
            workDatabase.F();
        } finally {
            workDatabase.j();
        }

        // Schedulers are called only after the transaction has ended.
        if (eligibleWorkSpecs != null && eligibleWorkSpecs.size() > 0) {
            WorkSpec[] eligibleWorkSpecsArray =
                    eligibleWorkSpecs.toArray(new WorkSpec[eligibleWorkSpecs.size()]);
            // Delegate to the underlying schedulers.
            for (Scheduler scheduler : schedulers) {
                // Each scheduler receives exactly one of the two arrays: limited ones get the
                // newly eligible specs, the others the scheduled list.
                if (scheduler.isLimited()) {
                    scheduler.schedule(eligibleWorkSpecsArray);
                }
            }
        }

        if (allEligibleWorkSpecs != null && allEligibleWorkSpecs.size() > 0) {
            WorkSpec[] enqueuedWorkSpecsArray =
                    allEligibleWorkSpecs.toArray(new WorkSpec[allEligibleWorkSpecs.size()]);
            // Delegate to the underlying schedulers.
            for (Scheduler scheduler : schedulers) {
                if (!scheduler.isLimited()) {
                    scheduler.schedule(enqueuedWorkSpecsArray);
                }
            }
        }
    }
}
