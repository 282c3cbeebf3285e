/*
 * Returns the lazily resolved owner's viewModelStore. The first call initializes the Lazy.
 */
package unnamed

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val source: Lazy<ViewModelStoreOwner>): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = source.value.viewModelStore
}
