/*
 * Wraps a job in a checker whose handleJobException returns false for every cause.
 */
package unnamed;

import kotlinx.coroutines.Job;

public final class SilentJobExceptionHandler extends NestedChecker {
    @Override
    public boolean handleJobException(Throwable cause) {
        return false;
    }

    public SilentJobExceptionHandler(Job job) {
        super(job);
    }
}
