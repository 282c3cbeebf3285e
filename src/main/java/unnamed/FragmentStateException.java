/*
 * Abstract unchecked exception that carries, along with its message, the fragment it concerns,
 * which callers can read through getFragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public abstract class FragmentStateException extends RuntimeException {
    public final Fragment fragment;

    public final androidx.fragment.app.Fragment getFragment() {
        return this.fragment;
    }

    public FragmentStateException(final Fragment fragment, final String message) {
        super(message);
        this.fragment = fragment;
    }
}
