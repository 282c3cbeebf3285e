/*
 * Number-entry dialog for doubles built on NumericInputDialog. It limits which characters may be
 * typed and steps the text up or down through RepeatKeyListener.rounding. On confirm it parses the
 * text, checks it against the range, and only then passes the number to the listener.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.EditText;

public final class DoubleEditField extends NumericInputDialog<Double> {
    public final DoubleValueListener listener;

    public interface DoubleValueListener {
        void onValueSet(double value);
    }

    public DoubleEditField(Context context, String message, Double initialValue, double minValue, double maxValue, int fractionDigits, DoubleValueListener listener) {
        super(
                context, message, initialValue, minValue, maxValue, fractionDigits, null, null, 192, null
        );
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public String getAllowedChars() {
        // Digits and the decimal separator are always allowed, but signs only when the minimum is
        // negative, so a range starting at 0 rejects a typed '-'.
        String characters = "0123456789"+getDecimalSeparator();
        if (getMinValue() < 0) {
            characters += "+-";
        }
        return characters;
    }

    @Override
    public void onValueAdjusted(EditText editField, int amount, int digit, int count) {
        Intrinsics.checkNotNullParameter(editField, "editText");
        MeasurementFormatter formatter = MeasurementFormatter.getInstance();

        Double value = formatter.parseDouble(editField.getText().toString());
        // The parsed value, which is null when the text doesn't parse, goes to onIncDec together
        // with the bounds and key details, and the result is formatted back into the field.
        value = RepeatKeyListener.rounding.onIncDec(value, getMinValue(), getMaxValue(), amount, digit, count);
        editField.setText(this.formatValue(value));
    }

    @Override
    public void onConfirm(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        String signal = editText.getText().toString();

        MeasurementFormatter formatter = MeasurementFormatter.getInstance();

        Double number = formatter.parseDouble(signal);
        // Bounds are inclusive: with min 0 and max 10, a value of 10 reaches the listener, while
        // 10.5 shows the do-not-exceed message with the formatted maximum.
        if (number == null) {
            editText.setError(getContext().getString(R.string.view_control_digital_conversion_failed));
        } else if (number < getMinValue()) {
            NumericInputDialog.showValidationErrorWithDefaults(this, 0, R.string.view_control_do_not_short, new Object[]{formatValue(this.getMinValue())}, 1, null);
        } else if (number > getMaxValue()) {
            NumericInputDialog.showValidationErrorWithDefaults(this, 0, R.string.view_control_do_not_exceed, new Object[]{formatValue(this.getMaxValue())}, 1, null);
        } else {
            listener.onValueSet(number.doubleValue());
        }
    }
}
