/*
 * Builds the dialog in code from two EditText fields inside a vertical LinearLayout. The number
 * field is preset from the field geometry's start number, or 1 when there is no field or geometry,
 * and the suffix field from its suffix. On OK, confirm parses and checks the number. An invalid
 * number shows a toast and the listener is not called; otherwise the listener gets the number and
 * the trimmed suffix.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import de.prinotro.eva4mobile.R;

/**
 * Asks for the number the boreholes of a field are numbered from and the suffix added to each
 * number (empty for none), preset from the field; hands both to the listener on OK.
 */
public class BoreholeNumberDialog {
    private final Context context;
    private final FieldData fieldData;
    private final Function2<Integer, String, Unit> listener;

    public BoreholeNumberDialog(Context context, FieldData fieldData, Function2<Integer, String, Unit> listener) {
        this.context = context;
        this.fieldData = fieldData;
        this.listener = listener;
    }

    public AlertDialog show() {
        // Either the field data or its geometry may be missing; the presets below then use their
        // defaults.
        BoreholeFieldInfoEntity info = fieldData != null ? fieldData.getGeometry() : null;
        final EditText numberInput = new EditText(context);
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberInput.setHint(R.string.borehole_start_number);
        // A stored geometry whose start number was never set shows 0 here, which confirm rejects.
        numberInput.setText(String.valueOf(info != null ? info.getStartNumber() : 1));
        final EditText suffixInput = new EditText(context);
        suffixInput.setInputType(InputType.TYPE_CLASS_TEXT);
        suffixInput.setHint(R.string.borehole_suffix);
        suffixInput.setText(info != null && info.getSuffix() != null ? info.getSuffix() : "");
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(numberInput);
        content.addView(suffixInput);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.borehole_numbering_title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (d, which) -> confirm(numberInput.getText().toString(), suffixInput.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Shown here before it is returned, so the caller gets a dialog that is already open.
        dialog.show();
        return dialog;
    }

    private void confirm(String number, String suffix) {
        int startNumber;
        try {
            startNumber = Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            // Text that is not a whole number, including empty input and values beyond the int
            // range, becomes 0 so the check below rejects it: "abc" gives 0 and a toast.
            startNumber = 0;
        }
        // The dialog has already closed when OK was pressed, so after a rejected number the user
        // must open it again.
        if (startNumber < 1) {
            Toast.makeText(context, R.string.borehole_start_number_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        String trimmed = suffix.trim();
        // A blank suffix becomes null rather than "": "  b " gives "b", while "   " gives null.
        listener.invoke(startNumber, trimmed.isEmpty() ? null : trimmed);
    }
}
