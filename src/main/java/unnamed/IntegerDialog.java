/*
 * Shows an alert dialog with a signed numeric text box prefilled with the current value. On OK the
 * text is parsed and range-checked, and only a value within [min, max] reaches the listener. An
 * unparsable or out-of-range entry shows a toast and the dialog closes without a callback. Call
 * setTitle or setMessage before show() to replace the default title and range message.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.prinotro.eva4mobile.R;

/** Asks for a whole number within [min, max] and hands it to the listener on OK. */
public class IntegerDialog {

    /** Receives the confirmed value. */
    public interface Listener {
        void onValueChanged(int value);
    }

    private final Context context;
    private final String title;
    private final int value;
    private final int min;
    private final int max;
    private final Listener listener;

    public IntegerDialog(Context context, String title, int value, int min, int max, Listener listener) {
        this.context = context;
        this.title = title;
        this.value = value;
        this.min = min;
        this.max = max;
        this.listener = listener;
    }

    public AlertDialog show() {
        final EditText input = new EditText(context);
        // The signed flag lets a minus sign be typed, which a negative min needs.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        input.setText(String.valueOf(value));
        // Puts the cursor after the prefilled digits, for example after "42", so typing appends
        // instead of inserting at the start.
        input.setSelection(input.getText().length());
        // A title or message set through the setters takes precedence. The default message formats
        // the range, so min 1 and max 10 pass "1", "10" and an empty third argument to the string
        // resource.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(shownTitle != null ? shownTitle : title)
                .setMessage(shownMessage != null ? shownMessage
                        : context.getString(R.string.edit_dialog_range, String.valueOf(min), String.valueOf(max), ""))
                .setView(input)
                .setPositiveButton(android.R.string.ok, (DialogInterface d, int which) -> confirm(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    private void confirm(String text) {
        Integer entered;
        try {
            // Blanks around the text are trimmed. Empty text, non-numeric text or a number outside
            // the int range throws, and becomes null.
            entered = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            entered = null;
        }
        // Both bounds are inclusive: with min 1 and max 10, the entries 1 and 10 pass, while 0 and
        // 11 are refused.
        if (entered == null || entered < min || entered > max) {
            Toast.makeText(context, context.getString(R.string.edit_dialog_out_of_range, String.valueOf(min), String.valueOf(max)),
                    Toast.LENGTH_LONG).show();
            return;
        }
        listener.onValueChanged(entered);
    }

    // needed by FieldEvaluationFragment: a title and message that replace the defaults when set
    private String shownTitle;
    /**
     * While this is null, the range message built in show() is used.
     */
    private String shownMessage;

    public void setTitle(String title) {
        this.shownTitle = title;
    }

    public void setMessage(String message) {
        this.shownMessage = message;
    }
}
