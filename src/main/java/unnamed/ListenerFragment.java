/*
 * A base fragment that holds selection listeners in insertion order without duplicates.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

/**
 * Fragment that keeps a set of selection listeners.
 */
abstract public class ListenerFragment<S> extends Fragment
{
    public final LinkedHashSet<SelectionHost<S>> listeners = new LinkedHashSet<>();

    public boolean addListener(SelectionHost<S> listener)
    {
        // Returns false when the listener is already registered.
        return listeners.add(listener);
    }

    public void clearListeners()
    {
        listeners.clear();
    }
}
