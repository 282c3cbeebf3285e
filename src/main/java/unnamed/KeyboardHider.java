/*
 * Closes the soft keyboard through the input method service, using the window token of the view it
 * was given.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard shown for a view.
 */
public class KeyboardHider {
    public final Context context;
    public final View view;

    public KeyboardHider(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void hide() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup can return null, and then hide does nothing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
