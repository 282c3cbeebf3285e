/*
 * Attaches an OnBackPressedDispatcherOwner to a view as a tag under a fixed key, after passing
 * both arguments to null checks.
 */
package unnamed;

import android.view.View;

public final class ViewBackPressedDispatcherKt {
    public static final void setBackPressedDispatcherOwner(View view, OnBackPressedDispatcherOwner onBackPressedDispatcherOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(onBackPressedDispatcherOwner, "onBackPressedDispatcherOwner");
        view.setTag(ResourceIds4.primaryLayoutId, onBackPressedDispatcherOwner);
    }
}
