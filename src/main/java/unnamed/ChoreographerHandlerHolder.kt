/*
 * Builds Handlers on a looper whose messages are marked asynchronous, so sync barriers on that
 * looper do not hold them back. From API 28 it reflects on Handler.createAsync; before that it
 * tries a hidden constructor taking an async flag. If neither applies, an ordinary Handler is
 * returned.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object ChoreographerHandlerHolder {

	/**
	 * Wraps an async main-looper handler in HandlerImpl; any failure during creation yields null
	 * instead of failing object initialisation.
	 */
	@JvmField
	val mainHandler: AbstractSensorTask? =
		runCatching {
			HandlerImpl(
				createAsyncHandler(Looper.getMainLooper(), true)
			)
		}.getOrNull()

	@Volatile
	private var choreographer: Choreographer? = null

	@JvmStatic
	fun createAsyncHandler(looper: Looper, isAsync: Boolean): Handler {
		if (isAsync) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				return Handler::class.java
					.getDeclaredMethod("createAsync", Looper::class.java)
					.invoke(null, looper) as Handler
			} else try {
				// Hidden constructor taking the async flag; falls back to a plain handler if absent
				val constructor = Handler::class.java.getDeclaredConstructor(
					Looper::class.java, Handler.Callback::class.java,
					Boolean::class.javaPrimitiveType
				)
				return constructor.newInstance(looper, null, true)
			} catch (ignored: NoSuchMethodException) {
			}

		}
		// Reached when isAsync is false or the hidden constructor is missing; messages are then
		// synchronous.
		return Handler(looper)
	}
}
