package unnamed;

import android.content.Context;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

/**
 * Scroll handle of the manual viewer that is shown on user activity and hides itself again after
 * a period without activity.
 */
public class InactivityTimer extends DefaultScrollHandle {

    public InactivityTimer(Context context) {
        super(context);
    }

    /**
     * Counts as user activity: shows the handle and restarts the hide delay.
     */
    public void reset() {
        show();
        hideDelayed();
    }
}
