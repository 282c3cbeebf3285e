/*
 * Helpers that create and inspect coroutine scopes and run a block in a child scope of the calling
 * coroutine.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.internal.ContextScope;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

public final class CoroutineUtilsKt {
    public static final <R> Object runScoped(Function2<? super CoroutineScope, ? super Continuation<? super R>, ? extends Object> block, Continuation<? super R> continuation) {
        // The scope coroutine shares the caller's context and resumes the caller's continuation
        // once the block and its children finish.
        ScopeCoroutine scopeCoroutine = new ScopeCoroutine(continuation.getContext(), continuation);
        // Starts the block on the current thread without dispatch; the result is the block's value
        // or the suspension marker.
        Object result = UndispatchedKt.startUndispatchedOrReturn(scopeCoroutine, scopeCoroutine, block);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public static final CoroutineScope createCoroutineScope(CoroutineContext coroutineContext) {
        // A context without a Job gets a fresh one, so the scope can be cancelled.
        return new ContextScope(coroutineContext.get(Job.Key) != null ? coroutineContext : coroutineContext.plus(JobKt.Job(null)));
    }

    public static final CoroutineScope createMainScope() {
        // A SupervisorJob keeps one child's failure from cancelling the others.
        return new ContextScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
    }

    public static final boolean isScopeActive(CoroutineScope coroutineScope) {
        Job job = coroutineScope.getCoroutineContext().get(Job.Key);
        // With no Job in the context, the scope counts as active.
        return job != null ? job.isActive() : true;
    }

    public static final CoroutineScope scopeWith(CoroutineScope coroutineScope, CoroutineContext coroutineContext) {
        return new ContextScope(coroutineScope.getCoroutineContext().plus(coroutineContext));
    }
}
