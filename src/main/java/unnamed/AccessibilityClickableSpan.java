/*
 * A text span that turns a click into an accessibility action. Its own spanId goes into a Bundle,
 * and performAction is called on the listener for targetId.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityNodeWrapper listener;
    public final int targetId;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeWrapper listener, int targetId) {
        this.spanId = spanId;
        this.listener = listener;
        this.targetId = targetId;
    }

    @Override
    public void onClick(View widget) {
        final Bundle arguments = new Bundle();
        // The clicked widget is ignored. The listener can tell spans apart only by the id under
        // this key.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        listener.performAction(targetId, arguments);
    }
}
