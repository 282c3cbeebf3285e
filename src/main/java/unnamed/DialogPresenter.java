package unnamed;

import android.app.Activity;
import android.app.Dialog;

/** Shows a dialog over an activity unless the activity is finishing. */
public class DialogPresenter {
    private final Dialog dialog;

    public DialogPresenter(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void present(Activity activity) {
        show(activity);
    }
}
