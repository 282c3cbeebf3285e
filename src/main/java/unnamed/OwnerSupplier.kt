/*
 * Widens the provider's result to ViewModelStoreOwner, calling the provider on every invocation.
 */
package unnamed

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerSupplier<S: ViewModelStoreOwner>(private val provider: () -> S): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider()
}
