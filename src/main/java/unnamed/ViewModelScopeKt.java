/*
 * Returns the coroutine scope kept on the given store under the ViewModelCoroutineScope job key,
 * creating it on first use. A new scope wraps a supervisor job combined with the immediate setting
 * from the default config. The value returned by putTagIfAbsent is checked for null and then
 * returned.
 */
package unnamed;

public final class ViewModelScopeKt {
    public static final CoroutineScope getViewModelScope(TaggedCloseableStore taggedCloseableStore) {
        Intrinsics.checkNotNullParameter(taggedCloseableStore, "<this>");
        CoroutineScope coroutineScope = (CoroutineScope) taggedCloseableStore.getTag("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY");
        if (coroutineScope != null) {
            return coroutineScope;
        }
        Object tagIfAbsent = taggedCloseableStore.putTagIfAbsent("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY", new CloseableScope(SupervisorJobs.createDefault(null, 1, null).plus(Defaults.getDefaultConfig().getImmediate())));
        Intrinsics.checkNotNullExpressionValue(tagIfAbsent, "setTagIfAbsent(\n        \u2026Main.immediate)\n        )");
        return (CoroutineScope) tagIfAbsent;
    }
}
