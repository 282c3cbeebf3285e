package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Ends the geometry editing of a carrier system (the toolbar's edit button on the vehicle
 * screen): the field being typed into loses its focus, so its value is taken, the keyboard
 * closes, and the carrier system with its probe positions is stored.
 */
public class ComponentReuseBleDataOperation {
    public final Context context;
    public final View view;

    public ComponentReuseBleDataOperation(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void execute() {
        if (view != null) {
            View focused = view.findFocus();
            if (focused != null) {
                focused.clearFocus();
            }
            InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (keyboard != null) {
                keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        CarrierManager.getInstance().saveCarrierSystem();
    }
}
