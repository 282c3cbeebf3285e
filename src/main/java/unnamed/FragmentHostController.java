/*
 * Wraps a host callbacks object and forwards view inflation, fragment attachment, lifecycle
 * dispatches and pending-action execution to calls on that host's field i, which
 * getSupportFragmentManager also returns. The host is fixed at construction, and createFor rejects
 * null with the message "callbacks == null" before constructing.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentHostController {

    public final androidx.fragment.app.f<?> fragmentHost;

    public FragmentHostController(androidx.fragment.app.f<?> callbacks) {
        fragmentHost = callbacks;
    }


    /**
     * Calls onCreateView, with the same four arguments, on the object that i.w0() returns, looking
     * that object up again on each call.
     */
    public View onCreateView2(View parent, String name,
                              Context context, AttributeSet attrs) {
        return fragmentHost.i.w0().onCreateView(parent, name, context, attrs);
    }

    public static FragmentHostController createFor(androidx.fragment.app.f<?> callbacks) {
        return new FragmentHostController(Preconditions.checkNotNull(callbacks, "callbacks == null"));
    }

    public void attachFragment(Fragment fragment) {
        androidx.fragment.app.f<?> host = fragmentHost;
        // The host object is passed twice, ahead of the fragment.
        host.i.m(host, host, fragment);
    }

    public void dispatchCreate() {
        fragmentHost.i.x();
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        return fragmentHost.i.A(item);
    }

    public void dispatchPause() {
        fragmentHost.i.B();
    }

    public void dispatchStart() {
        fragmentHost.i.D();
    }

    public void dispatchStop() {
        fragmentHost.i.M();
    }

    public void dispatchDestroy() {
        fragmentHost.i.Q();
    }

    public void dispatchDestroyView() {
        fragmentHost.i.R();
    }

    public void dispatchDetach() {
        fragmentHost.i.T();
    }

    public boolean execPendingActions() {
        return fragmentHost.i.a0(true);
    }

    public androidx.fragment.app.i getSupportFragmentManager() {
        return fragmentHost.i;
    }

    public void execPendingTransactions() {
        fragmentHost.i.X0();
    }
}
