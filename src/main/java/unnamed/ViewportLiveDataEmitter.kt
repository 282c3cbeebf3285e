/*
 * Writes each emitted value into the target CoroutineLiveData on the immediate main dispatcher,
 * combined with the given context, clearing its current source before setting the value.
 */
package unnamed

import android.annotation.SuppressLint
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ViewportLiveDataEmitter<T>(var target: CoroutineLiveData<T>, context: CoroutineContext) : LiveDataScope<T> {

    private val scopeContext = context + Dispatchers.Main.immediate

    @SuppressLint("NullSafeMutableLiveData")
    override suspend fun emit(value: T) {
        withContext(scopeContext) {
            target.clearSource()
            target.value = value
        }
    }
}
