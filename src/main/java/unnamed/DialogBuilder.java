package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

/**
 * An AlertDialog builder whose dialog hands the back key to a handler: the handler returns true when it
 * has dealt with the key. The setters of the handler have several names at their callers.
 */
public class DialogBuilder extends AlertDialog.Builder {

    /** Handles the back key of the dialog; true when it was handled. */
    public interface BackHandler {
        boolean onBack();
    }

    private BackHandler backHandler;

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder setBackHandler(BackHandler handler) {
        this.backHandler = handler;
        return this;
    }

    public DialogBuilder setOnBackPressed(BackHandler handler) { return setBackHandler(handler); }
    public DialogBuilder setOnCancel(BackHandler handler) { return setBackHandler(handler); }
    public DialogBuilder setCancelCheck(BackHandler handler) { return setBackHandler(handler); }
    public DialogBuilder setCancelCondition(BackHandler handler) { return setBackHandler(handler); }
    public DialogBuilder setValidator(BackHandler handler) { return setBackHandler(handler); }
    public DialogBuilder setEnterAction(BackHandler handler) { return setBackHandler(handler); }

    public DialogBuilder setListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        if (backHandler != null) {
            final BackHandler handler = backHandler;
            dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP && handler.onBack());
        }
        return dialog;
    }
}
