package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The rules an evaluation needs, each marked as met (✓) or not (✗), shown under a message in a
 * dialog.
 */
class EvaluationChecklist(private val titleRes: Int, private val messageRes: Int) {
    private val items = mutableListOf<Pair<String, Boolean>>()

    fun addItem(text: String, fulfilled: Boolean) {
        items.add(text to fulfilled)
    }

    fun show(context: Context) {
        val message = buildString {
            append(context.getString(messageRes))
            items.forEach { (text, fulfilled) -> append('\n').append(if (fulfilled) "✓ " else "✗ ").append(text) }
        }
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
