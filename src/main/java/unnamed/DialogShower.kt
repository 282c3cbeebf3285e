package unnamed

import android.app.Dialog

/**
 * Shows a dialog on the screen
 */
object DialogShower : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        // The dialog must be fully configured before it is passed here.
        dialog.show()
    }
}
