/*
 * Builds an AlertDialog around a signed decimal EditText: show() fills it with the current value
 * at the set number of decimals and states the allowed range, and OK passes the text to confirm(),
 * which parses and range-checks it before calling the callback. Cancel and a refused value both
 * close the dialog without a call back.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import de.prinotro.eva4mobile.R;

/**
 * Asks for a number with a unit: shows the current value with the given decimals, and on OK hands a value
 * within [min, max] to the callback; a value outside the range or no number is refused with a message.
 */
public class EditDialog {

    /** Receives the confirmed value. */
    public interface Callback {
        void onValueChanged(float value);
    }

    /**
     * Adds nothing to Callback; any Listener can be passed where a Callback is expected.
     */
    public interface Listener extends Callback {
    }

    private final Context context;
    private final String title;
    private final String unit;
    /**
     * Boxed so null means no current value; the field then starts empty with only the unit as
     * hint.
     */
    private final Float value;
    private final float min;
    private final float max;
    /**
     * Digits shown for the value and the range bounds; confirm parses entries of any precision.
     */
    private final int decimals;
    private final Callback callback;

    public EditDialog(Context context, String title, String unit, Float value, float min, float max, int decimals,
                      Callback callback) {
        this.context = context;
        this.title = title;
        this.unit = unit;
        this.value = value;
        this.min = min;
        this.max = max;
        this.decimals = decimals;
        this.callback = callback;
    }

    /** With two decimals. */
    public EditDialog(Context context, String title, String unit, Float value, float min, float max, Callback callback) {
        this(context, title, unit, value, min, max, 2, callback);
    }

    private String format(float f) {
        // Locale.US always gives a point, e.g. decimals 2 and 3.14159f give "3.14", so the shown
        // text parses back in confirm.
        return String.format(Locale.US, "%." + decimals + "f", f);
    }

    public AlertDialog show() {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        if (value != null) {
            input.setText(format(value));
            // Puts the cursor after the prefilled text.
            input.setSelection(input.getText().length());
        }
        input.setHint(unit);
        input.requestFocus();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(context.getString(R.string.edit_dialog_range, format(min), format(max), unit == null ? "" : unit))
                .setView(input)
                .setPositiveButton(android.R.string.ok, (DialogInterface d, int which) -> confirm(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    private void confirm(String text) {
        float entered;
        try {
            // A comma is taken as decimal point, so "1,5" becomes 1.5; text that still won't
            // parse, empty included, becomes NaN.
            entered = Float.parseFloat(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            entered = Float.NaN;
        }
        // NaN needs its own test because every comparison with NaN is false; the bounds are
        // inclusive, so min and max themselves pass.
        if (Float.isNaN(entered) || entered < min || entered > max) {
            Toast.makeText(context, context.getString(R.string.edit_dialog_out_of_range, format(min), format(max)),
                    Toast.LENGTH_LONG).show();
            return;
        }
        callback.onValueChanged(entered);
    }
}
