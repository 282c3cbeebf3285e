/*
 * Defines a keyed set of elements in which each element is itself a one-element context. Lookup,
 * folding and key removal compose through these elements, and plus merges two contexts so that
 * same-keyed elements on the right replace those on the left.
 */
package unnamed

public interface CoroutineContext {

    public operator fun <E : Element> get(key: Key<E>): E?

    public fun <R> fold(initial: R, operation: (R, Element) -> R): R

    /**
     * Worked example: for a context holding A and interceptor I, plus B drops B's key, finds I,
     * leaves A as left, and builds CombinedContext(CombinedContext(A, B), I).
     */
    public operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else // fast path -- avoid lambda creation
            context.fold(this) { acc, element ->
                val removed = acc.minusKey(element.key)
                when { // make sure interceptor is always last in the context
                    removed === EmptyCoroutineContext -> element
                    else -> {
                        val interceptor = removed[ContinuationInterceptor]
                        if (interceptor == null) CombinedContext(removed, element) else {
                            val left = removed.minusKey(ContinuationInterceptor)
                            when {
                                left === EmptyCoroutineContext -> CombinedContext(element, interceptor)
                                else -> CombinedContext(CombinedContext(left, element), interceptor)
                            }
                        }
                    }
                }
            }

    public fun minusKey(key: Key<*>): CoroutineContext

    public interface Key<E : Element>

    public interface Element : CoroutineContext {

        public val key: Key<*>
        /**
         * An element answers only for a key equal to its own, and removing that key leaves the
         * empty context.
         */
        public override operator fun <E : Element> get(key: Key<E>): E? =
            @Suppress("UNCHECKED_CAST")
            if (this.key == key) this as E else null
        public override fun <R> fold(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
        public override fun minusKey(key: Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext else this
    }
}
