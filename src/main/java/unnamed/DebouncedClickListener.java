package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

/**
 * Ignores clicks that follow the last dispatched click within the debounce timeout.
 */
public final class DebouncedClickListener implements View.OnClickListener {
    /**
     * The debounce timeout between the last and the current event.
     */
    public final long debounceTimeout;

    /**
     * The user click listener on which the event is dispatched.
     */
    public final View.OnClickListener listenerBlock;

    /**
     * The click event time reference for comparison.
     */
    public long lastClickTime;

    public DebouncedClickListener(long debounceTimeout, View.OnClickListener listenerBlock) {
        Intrinsics.checkNotNullParameter(listenerBlock, "listenerBlock");
        this.debounceTimeout = debounceTimeout;
        this.listenerBlock = listenerBlock;
    }

    /**
     * Setting 0 lets the next click through at once.
     */
    public final void setLastClickTime(long j) {
        this.lastClickTime = j;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        long currentClickTime = System.currentTimeMillis();
        // A click passes only when at least debounceTimeout ms have passed since the last
        // dispatched click, and dropped clicks do not restart the wait. With a timeout of 500 and
        // a dispatch at 1000, a click at 1400 is dropped and a click at 1500 passes.
        if (currentClickTime - this.lastClickTime >= debounceTimeout) {
            this.lastClickTime = currentClickTime;
            listenerBlock.onClick(v);
        }
    }
}
