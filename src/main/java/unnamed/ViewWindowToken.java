/*
 * Identifies a view's window by its WindowId, so tokens whose views had the same window are equal
 * and hash alike.
 */
package unnamed;

import android.view.View;
import android.view.WindowId;

public class ViewWindowToken implements WindowToken {
    public final WindowId windowId;

    public ViewWindowToken(View view) {
        // Read once here, so the token keeps the window the view had at construction.
        this.windowId = view.getWindowId();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ViewWindowToken && ((ViewWindowToken)o).windowId.equals(windowId);
    }

    @Override
    public int hashCode() {
        return windowId.hashCode();
    }
}
