package unnamed

import android.view.KeyEvent
import android.view.View

/**
 * Hardware keys of a view: the arrow keys step the selection (left and up to the previous item,
 * right and down to the next), Enter acts on the selection and the menu key (or F1) opens the
 * options. Only key-up events act, and only while view has the focus.
 */
class HardwareKeyListener(
    private val onStep: (Boolean) -> Unit,
    private val onEnter: () -> Unit,
    private val onMenu: () -> Unit,
    private val view: View
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (!view.hasFocus() && !view.isFocused) return false
        val handled = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP -> true
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN -> true
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> true
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_F1 -> true
            else -> false
        }
        if (!handled || event.action != KeyEvent.ACTION_UP) return handled
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP -> onStep(true)
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN -> onStep(false)
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> onEnter()
            else -> onMenu()
        }
        return true
    }
}
