package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog: a spinner that the user cannot cancel.
 */
public final class StyledProgressDialog extends ProgressDialog {

    public StyledProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
        setCancelable(false);
    }
}
