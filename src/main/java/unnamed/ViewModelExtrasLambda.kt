/*
 * Produces CreationExtras for a ViewModel: the producer's result when a producer is given,
 * otherwise the resolved owner's default extras, otherwise CreationExtras.Empty.
 */
package unnamed

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ViewModelExtrasLambda(
    private val extrasProducer: Function0<CreationExtras>?,
    private val owner: Lazy<*>,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?:
        (ViewModelOwners.ownerOf(owner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?:
        CreationExtras.Empty
    }
}
