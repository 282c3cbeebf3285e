/*
 * Declares an interface whose implementations expose an AsyncResult that completes with a Success,
 * plus a small set of state objects for reporting progress. SUCCESS and IN_PROGRESS are shared
 * instances that callers can reuse instead of allocating new ones. Only Failure carries data: the
 * Throwable that ended the load.
 */
package unnamed;

import android.annotation.SuppressLint;

public interface Loader {
    @SuppressLint("SyntheticAccessor")
    State.Success SUCCESS = new State.Success();
    @SuppressLint("SyntheticAccessor")
    State.InProgress IN_PROGRESS = new State.InProgress();

    AsyncResult<State.Success> getFuture();

    abstract class State {

        public static final class Failure extends State {
            public final Throwable throwable;

            public Failure(Throwable th) {
                this.throwable = th;
            }

            public Throwable getThrowable() {
                return throwable;
            }

            @Override
            public String toString() {
                // String concatenation turns a null message into the text "null", so a throwable
                // without a message prints as "FAILURE (null)".
                return "FAILURE (" + throwable.getMessage() + ")";
            }
        }

        public static final class InProgress extends State {

            public InProgress() {
            }

            @Override
            public String toString() {
                return "IN_PROGRESS";
            }
        }

        public static final class Success extends State {

            public Success() {
            }

            @Override
            public String toString() {
                return "SUCCESS";
            }
        }
    }
}
