package unnamed;

import android.view.KeyEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Key handling of a plan for a hardware keyboard or the device's hardware buttons: right/down move the
 * focus forward, left/up back, enter/centre runs the action and back/escape asks to go back. Keys are
 * taken on release and only while the view is shown.
 */
public final class HardwareButtonListener implements View.OnKeyListener {
    public final Function1<Boolean, Unit> onMoveFocus;
    public final Function0<Unit> onAction;
    public final Function0<Unit> onBack;
    public final View view;

    public HardwareButtonListener(Function1<Boolean, Unit> onMoveFocus, Function0<Unit> onAction, Function0<Unit> onBack, View view) {
        this.onMoveFocus = onMoveFocus;
        this.onAction = onAction;
        this.onBack = onBack;
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!view.isShown()) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onMoveFocus.invoke(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onAction.invoke();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onBack.invoke();
                }
                return true;
            default:
                return false;
        }
    }
}
