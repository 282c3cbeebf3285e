/*
 * Supplies a ViewModelProvider.Factory: the resolved owner's default factory when the owner offers
 * one, otherwise the fragment's own default factory.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class DefaultViewModelFactoryLambda(
    private val fragment: Fragment,
    private val owner: Lazy<*>,
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // The safe cast yields null for owners without a default factory, and that null selects
        // the fragment fallback.
        return (ViewModelOwners.ownerOf(owner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?:
        fragment.defaultViewModelProviderFactory
    }
}
