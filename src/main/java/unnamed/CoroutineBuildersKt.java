/*
 * Forwarding facade for the coroutine builders. Each method passes its arguments unchanged to the
 * method of the same name in CoroutineBuildersKt2 and returns that result, so all behaviour
 * (scheduling, start mode, cancellation) is decided there.
 */
package unnamed;

/**
 * Static entry points for the coroutine builders.
 */
public final class CoroutineBuildersKt
{
	public static final <T> ValueSource2<T> async(CoroutineScope $this$async, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super ResultContinuation<? super T>, ? extends Object> block)
	{
		return CoroutineBuildersKt2.async($this$async, context, start, block);
	}

	/**
	 * The mask and handler arguments are forwarded as given, and CoroutineBuildersKt2 decides
	 * which of the other arguments are replaced by defaults.
	 */
	public static ValueSource2 async$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object handler)
	{
		return CoroutineBuildersKt2.async$default(scope, context, start, block, mask, handler);
	}

	public static final Job launch(CoroutineScope $this$launch, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super ResultContinuation<? super Unit>, ? extends Object> block)
	{
		return CoroutineBuildersKt2.launch($this$launch, context, start, block);
	}

	public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object handler)
	{
		return CoroutineBuildersKt2.launch$default(scope, context, start, block, mask, handler);
	}

	/**
	 * The return type is Object because the result from CoroutineBuildersKt2 is passed back as is.
	 * The completion continuation is handed over with the block.
	 */
	public static final <T> Object withContext(CoroutineContext context, Function2<? super CoroutineScope, ? super ResultContinuation<? super T>, ? extends Object> block, ResultContinuation<? super T> $completion)
	{
		return CoroutineBuildersKt2.withContext(context, block, $completion);
	}
}
