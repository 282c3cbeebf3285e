package unnamed;

import android.view.KeyEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Hardware keys on the field view: D-pad up/down select the previous or next path (false/true),
 * D-pad centre or Enter toggles the field setting, and the menu key opens the context menu.
 * Keys are handled on key down only.
 */
public class FieldKeyListener implements View.OnKeyListener {
    private final Function1<Boolean, Unit> onSelectAdjacent;
    private final Function0<Unit> onToggle;
    private final Function0<Unit> onMenu;
    private final View fieldView;

    public FieldKeyListener(Function1<Boolean, Unit> onSelectAdjacent, Function0<Unit> onToggle, Function0<Unit> onMenu, View fieldView) {
        this.onSelectAdjacent = onSelectAdjacent;
        this.onToggle = onToggle;
        this.onMenu = onMenu;
        this.fieldView = fieldView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || view != fieldView) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                onSelectAdjacent.invoke(false);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                onSelectAdjacent.invoke(true);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                onToggle.invoke();
                return true;
            case KeyEvent.KEYCODE_MENU:
                onMenu.invoke();
                return true;
            default:
                return false;
        }
    }
}
