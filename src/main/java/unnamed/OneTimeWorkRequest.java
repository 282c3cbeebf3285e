/*
 * Defines a single-run work request and its Builder on top of WorkRequest. The Builder stores the
 * class name of OverwritingInputMerger in h().d when it is constructed. c() refuses to build when
 * d() and h().j.h() are both true; otherwise it wraps the builder's e(), h() and f() into a new
 * request. from is a shortcut that creates a Builder for a worker class and returns its b().
 */
package unnamed;

import androidx.work.ListenableWorker;
import androidx.work.OverwritingInputMerger;

public final class OneTimeWorkRequest extends WorkRequest {
    public static final Companion Companion = new Companion(null);

    public static final class Builder extends WorkRequest.Builder<Builder, OneTimeWorkRequest> {
        public Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
            h().d = OverwritingInputMerger.class.getName();
        }

        @Override
        public OneTimeWorkRequest c() {
            boolean hasValidBackoff;
            if (d() && h().j.h()) {
                hasValidBackoff = false;
            } else {
                hasValidBackoff = true;
            }

            // Only that combination throws IllegalArgumentException; every other combination
            // builds a request.
            if (!hasValidBackoff) {
                throw new IllegalArgumentException("Cannot set backoff criteria on an idle mode job".toString());
            }
            return new OneTimeWorkRequest(this);
        }

        @Override
        public Builder g() {
            return this;
        }
    }

    public OneTimeWorkRequest(Builder builder) {
        super(builder.e(), builder.h(), builder.f());
    }

    public static final OneTimeWorkRequest from(Class<? extends ListenableWorker> workerClass) {
        return Companion.from(workerClass);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final OneTimeWorkRequest from(Class<? extends ListenableWorker> workerClass) {
            Intrinsics.checkNotNullParameter(workerClass, "workerClass");
            return new Builder(workerClass).b();
        }
    }
}
