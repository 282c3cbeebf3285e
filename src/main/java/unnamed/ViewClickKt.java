/*
 * Installs on a view a DebouncedClickListener that forwards clicks to a Kotlin function, with a
 * defaults entry point driven by a bit mask.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class ViewClickKt {

    public static final void setDebouncedClickListener(View view, long delayMillis, boolean enabled, Function1<? super View, Unit> onClick) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        DebouncedClickListener debouncedClickListener = new DebouncedClickListener(delayMillis, (v) -> invokeOnClick(onClick, v));
        if (enabled) {
            // When enabled is set, the listener starts with the current time as its last click
            // time.
            debouncedClickListener.setLastClickTime(System.currentTimeMillis());
        }

        view.setOnClickListener(debouncedClickListener);
    }

    public static void setDebouncedClickListener$default(View view, long delayMillis, boolean enabled, Function1 onClick,
            int mask, Object marker
    ) {
        // Mask bit 1 sets the delay to 1000 ms and bit 2 sets enabled to false; mask 3 applies
        // both defaults.
        if ((mask & 1) != 0) {
            delayMillis = 1_000L;
        }

        if ((mask & 2) != 0) {
            enabled = false;
        }

        setDebouncedClickListener(view, delayMillis, enabled, onClick);
    }

    public static final void invokeOnClick(Function1 onClick, View view) {
        Intrinsics.checkNotNullParameter(onClick, "$tmp0");
        onClick.invoke(view);
    }

}
