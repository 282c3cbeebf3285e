/*
 * Returns the same captured fragment on every call, as a function object.
 */
package unnamed

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
