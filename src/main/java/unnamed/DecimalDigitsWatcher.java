/*
 * Limits a number typed into an EditText to a set count of digits after a separator, and clears
 * the field's error on every change. afterTextChanged rewrites the text when it finds too many
 * decimals, extra separators, a trailing separator after decimals, or a doubled separator. After
 * each rewrite it puts the cursor back where it was, clamped to the new length.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalDigitsWatcher implements TextWatcher {
    public final int maxDecimals;
    public final EditText editText;
    public final char separator;

    public DecimalDigitsWatcher(EditText editText, int maxDecimals, char separator) {
        this.editText = editText;
        this.maxDecimals = maxDecimals;
        this.separator = separator;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int end, int count) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        editText.setError(null);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().contains(String.valueOf(separator))) {
            String separotorStr = Character.toString(separator);
            // String.split takes a regular expression, so a dot is escaped. split also drops
            // trailing empty parts, which is why "12." yields one part and is left as typed.
            if (separator == '.') separotorStr = "\\.";
            String[] split = editable.toString().split(separotorStr);
            String doubleSeparatorStr = Character.toString(separator)+Character.toString(separator);
            if (split.length >= 2) {
                // Example with maxDecimals 2 and '.': "12.345" splits into "12" and "345" and
                // becomes "12.34".
                if (split[1].length() > maxDecimals) {
                    String text = split[0] + separator + split[1].substring(0, maxDecimals);
                    int selectionEnd = editText.getSelectionEnd(); // get cursor position
                    editText.setText(text);
                    // setSelection needs an index within the new text, so a cursor beyond its end
                    // is moved to the end.
                    if (selectionEnd > editText.getText().toString().length())
                        selectionEnd = editText.getText().toString().length();
                    editText.setSelection(selectionEnd); // keep cursor position
                } else if (split.length > 2 || editable.toString().endsWith(String.valueOf(separator))) { // fix paste error
                    String text = split[0] + separator + split[1];
                    int selectionEnd = editText.getSelectionEnd(); // get cursor position
                    editText.setText(text);
                    if (selectionEnd > editText.getText().toString().length())
                        selectionEnd = editText.getText().toString().length();
                    editText.setSelection(selectionEnd); // keep cursor position
                }
            } else if (editable.toString().contains(doubleSeparatorStr)) { // fix double separator error
                String text = "";
                if (split.length > 0) text = split[0]+Character.toString(separator);
                else text = Character.toString(separator);
                int selectionEnd = editText.getSelectionEnd(); // get cursor position
                editText.setText(text);
                if (selectionEnd > editText.getText().toString().length())
                    selectionEnd = editText.getText().toString().length();
                editText.setSelection(selectionEnd); // keep cursor position
            }
        }
    }
}
