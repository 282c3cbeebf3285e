/*
 * Zero-argument callback that returns the fragment passed to its constructor, so that fragment can
 * serve wherever a producer of one is expected.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentOwnerProvider extends pe1<Fragment> implements EmptyCallback<Fragment> {
    public final Fragment fragment;

    public FragmentOwnerProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
