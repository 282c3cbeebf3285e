/*
 * Builds and shows an AlertDialog for entering a number of type T, and leaves parsing, checking
 * and the reaction to the value to subclasses. show inflates the input layout and sets the title,
 * the optional message and the label. It fills the field with the formatted initial value and
 * restricts typing to getAllowedChars, with a text watcher limiting fraction digits. Pressing OK
 * or the keyboard's Done action passes the field to onConfirm, and key events are routed to
 * onValueAdjusted. showValidationError opens a separate alert for reporting bad input. The static
 * methods hold the bodies of the dialog's lambdas.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

public abstract class NumericInputDialog<T extends Number> {
    public final Context context;
    public final String label;
    public final T initialValue;

    public final T minValue;
    public final T maxValue;
    /**
     * These fraction digits are used both to format the initial value and by the watcher that
     * limits typed input.
     */
    public final int fractionDigits;
    /**
     * Captured once in the constructor from the shared MeasurementFormatter. The watcher and the
     * getter both use this stored character.
     */
    public final char decimalSeparator;

    public String title;
    public String message;

    /**
     * context, minValue, maxValue and title must not be null, or the check fails at once. A null
     * label hides the label, a null initialValue leaves the field empty, and a null message is
     * left out.
     */
    public NumericInputDialog(Context context, String label, T initialValue, T minValue, T maxValue, int fractionDigits, String title, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(minValue, "minValue");
        Intrinsics.checkNotNullParameter(maxValue, "maxValue");
        Intrinsics.checkNotNullParameter(title, "title");
        this.context = context;
        this.label = label;
        this.initialValue = initialValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.fractionDigits = fractionDigits;
        this.title = title;
        this.message = message;

        this.decimalSeparator = MeasurementFormatter.getInstance().getFormat().getDecimalFormatSymbols().getDecimalSeparator();
    }

    // Bits set in the mask select the default for fractionDigits (0x20), title (0x40) and message (0x80).
    public NumericInputDialog(Context context, String label, Number initialValue, Number minValue, Number maxValue, int fractionDigits, String title, String message, int defaults, DefaultConstructorMarker marker) {
        // Example: defaults 0x60 keeps the given message but uses 0 fraction digits and the
        // title_enter_new_value string. The casts to T are unchecked and do nothing at run time.
        this(context, label, (T) initialValue, (T) minValue, (T) maxValue,
                (defaults & 0x20) != 0 ? 0 : fractionDigits,
                (defaults & 0x40) != 0 ? context.getString(R.string.title_enter_new_value) : title,
                (defaults & 0x80) != 0 ? null : message);
    }

    public final Context getContext() {
        return context;
    }

    public final T getMinValue() {
        return minValue;
    }

    public final T getMaxValue() {
        return maxValue;
    }

    public final char getDecimalSeparator() {
        return decimalSeparator;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public abstract String getAllowedChars();

    public abstract void onConfirm(EditText editText);

    public abstract void onValueAdjusted(EditText editText, int fractionDigits, int selectionStart, int totalLength);

    /**
     * The default formatting renders the value with fractionDigits decimals through the shared
     * MeasurementFormatter. Subclasses may override it.
     */
    public String formatValue(T input) {
        Intrinsics.checkNotNullParameter(input, "input");
        String format = MeasurementFormatter.getInstance().formatWithPrecision(input, fractionDigits);
        Intrinsics.checkNotNullExpressionValue(format, "get().format(input, fractionDigits)");
        return format;
    }

    public final void show() {
        // Inflated without a parent; the view is attached only when it is passed to setView.
        View inputView = LayoutInflater.from(context).inflate(R.layout.dialog_numeric_input, null);
        EditText editText = (EditText) inputView.findViewById(R.id.geodesic_angle_input);
        TextView labelView = (TextView) inputView.findViewById(R.id.measurement_label);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(inputView)
                .setPositiveButton(R.string.ok, (dialog, which) -> onConfirmClicked(this, editText, dialog, which))
                .setNegativeButton(R.string.cancel, null);

        if (message != null) {
            builder.setMessage(message);
        }

        AlertDialog alertDialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "Builder(context)\n       …  }\n            .create()");

        if (label == null) {
            // Without a label, the label view still keeps its space in the layout.
            labelView.setVisibility(View.INVISIBLE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(label);
        }

        // Selecting all text on focus lets the first keystroke replace the shown value.
        editText.setSelectAllOnFocus(true);
        editText.setSingleLine();
        // setInputType installs its own key listener, so it must run before setKeyListener below,
        // or the allowed characters would be replaced.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        // When there is no hardware keyboard, the soft keyboard is opened after the dialog
        // appears.
        if (!FieldGeoUtils.hasHardwareKeyboard(context.getResources())) {
            alertDialog.setOnShowListener(dialog -> onDialogShown(this, editText, dialog));
        }

        // The watcher is added before setText, so the formatted initial value also passes through
        // it.
        editText.addTextChangedListener(new DecimalDigitsWatcher(editText, fractionDigits, decimalSeparator));

        T initial = this.initialValue;
        if (initial != null) {
            editText.setText(formatValue(initial));
            // Puts the cursor at the end of the initial text.
            editText.setSelection(editText.getText().length());
        }

        editText.setKeyListener(DigitsKeyListener.getInstance(getAllowedChars()));

        // The Done key confirms as well; see onEditorAction.
        editText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(alertDialog, this, editText, v, actionId, event));

        // Adapts the key listener's two-argument callback to onValueAdjusted. The arguments arrive
        // boxed and are read back as Numbers.
        final class ValueAdjustedListener extends Lambda implements Function2 {
            ValueAdjustedListener() {
                super(2);
            }

            public final void adjust(int selectionStart, int totalLength) {
                Intrinsics.checkNotNullExpressionValue(editText, "editText");
                onValueAdjusted(editText, getFractionDigits(NumericInputDialog.this), selectionStart, totalLength);
            }

            @Override
            public Object invoke(Object selectionStart, Object totalLength) {
                adjust(((Number) selectionStart).intValue(), ((Number) totalLength).intValue());
                return Unit.INSTANCE;
            }
        }

        editText.setOnKeyListener(new RepeatKeyListener(new ValueAdjustedListener()));

        alertDialog.show();
    }

    /**
     * Opens a separate alert with only an OK button. With no arguments the message string is used
     * as it is. With arguments it is formatted, so placeholders in it are filled.
     */
    public final void showValidationError(int titleResId, int messageResId, Object... formatArgs) {
        Intrinsics.checkNotNullParameter(formatArgs, "formatArgs");
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setPositiveButton(R.string.ok, null);

        if (formatArgs.length == 0) {
            builder.setMessage(context.getString(messageResId));
        } else {
            builder.setMessage(context.getString(messageResId, Arrays.copyOf(formatArgs, formatArgs.length)));
        }

        builder.show();
    }

    /**
     * Accessor that lets the local ValueAdjustedListener class read fractionDigits.
     */
    public static final int getFractionDigits(NumericInputDialog dialog) {
        return dialog.fractionDigits;
    }

    /**
     * Body of the OK button lambda; the dialog and which arguments are not used.
     */
    public static final void onConfirmClicked(NumericInputDialog this$0, EditText editText, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(editText, "editText");
        this$0.onConfirm(editText);
    }

    public static final void onDialogShown(NumericInputDialog this$0, EditText editText, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Posts to the main looper with a 150 ms delay, so focus and the keyboard are requested
        // after the show callback has returned.
        new Handler(this$0.context.getMainLooper()).postDelayed(() -> showKeyboard(editText, this$0), 150L);
    }

    public static final void showKeyboard(EditText editText, NumericInputDialog this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        editText.requestFocus();
        Object systemService = this$0.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service is missing or is not an InputMethodManager, only focus is requested and
        // no keyboard is shown.
        InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * An editor action does not close an AlertDialog by itself, so Done dismisses it before
     * calling onConfirm. Returning true consumes the action.
     */
    public static final boolean onEditorAction(AlertDialog alertDialog, NumericInputDialog this$0, EditText editText, TextView textView, int actionId, KeyEvent event) {
        Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Other editor actions are left to the default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        alertDialog.dismiss();
        Intrinsics.checkNotNullExpressionValue(editText, "editText");
        this$0.onConfirm(editText);
        return true;
    }

    /**
     * Default-argument bridge for showValidationError. Flag bit 1 replaces titleResId with
     * invalid_value_title, and bit 4 replaces formatArgs with an empty array. A non-null
     * superMarker throws. Example: flags 5 shows invalid_value_title with the unformatted message
     * string.
     */
    public static void showValidationErrorWithDefaults(NumericInputDialog dialog, int titleResId, int messageResId, Object[] formatArgs, int flags, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showValidationError");
        }

        boolean usePlaceholder = (flags & 1) != 0;
        boolean useDefaultFormat = (flags & 4) != 0;

        int finalTitleResId = usePlaceholder ? R.string.invalid_value_title : titleResId;
        Object[] finalFormatArgs = useDefaultFormat ? new Object[0] : formatArgs;

        dialog.showValidationError(finalTitleResId, messageResId, finalFormatArgs);
    }
}
