/*
 * Stores a float preference and edits it in a dialog fragment that holds input to a range and a
 * number of fraction digits. The constructors read minValue, maxValue and fractionDigits from XML
 * attributes. The preference keeps the parsed value in memory, persists it as a float and renders
 * both summary and text through MeasurementFormatter. newDialogFragment hands the three limits to
 * FloatInputDialog, which keeps them across recreation in its Bundle, filters and steps the typed
 * text, and on confirmation range-checks it before writing it back through the preference's
 * setText. Out-of-range input shows an alert and closes the dialog without saving.
 */
package de.prinotro.eva4mobile.config.settings.customprefs

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.EditTextPreference
import androidx.preference.EditTextPreferenceDialogFragmentCompat
import unnamed.DecimalDigitsWatcher
import unnamed.MeasurementFormatter
import unnamed.RepeatKeyListener
import unnamed.StringRes
import unnamed.StyleableRes

/**
 * A preference that edits a float value in a dialog, limited to a minimum and a maximum value
 * and formatted with a configurable number of fraction digits.
 *
 * If a [summary] is set, it is used as a format string for the current value; otherwise the
 * formatted value itself is shown.
 *
 * @see FloatInputDialog
 * @see EditTextIntIncPreference
 * @see EditTextCustomDialogPreference
 */
class EditTextFloatIncPreference : EditTextCustomDialogPreference {
    /**
     * Current value in memory; it starts at 0 and each setText replaces and persists it. getText
     * and getSummary render from here, so the shown string is always reformatted rather than the
     * raw text the user typed.
     */
    private var value = 0f
    var minValue = 0f
    var maxValue = 100000f
    /**
     * Fraction digits used for display, for the dialog's digit watcher and for key stepping; read
     * from XML as floatFractionDigits, default 2.
     */
    var fractionDigits = 2

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        readAttributes(context, attrs)
    }

    constructor(context: Context?) : super(context) {
        readAttributes(context, null as AttributeSet?)
    }

    /**
     * Called from every constructor after super; with no context or no attribute set it returns at
     * once and the property defaults stay. Absent attributes fall back to 0 for minValue and to
     * the current 100000 for maxValue. The TypedArray is recycled in finally so it is released
     * even if a read throws.
     */
    protected fun readAttributes(context: Context?, attrs: AttributeSet?) {
        if (context == null || attrs == null) {
            return
        }
        var a: TypedArray = context.obtainStyledAttributes(attrs, StyleableRes.floatIncPreference, 0, 0)
        try {
            minValue = a.getFloat(StyleableRes.floatMinValue, 0f)
            maxValue = a.getFloat(StyleableRes.floatMaxValue, maxValue)
            fractionDigits = a.getInteger(StyleableRes.floatFractionDigits, 2)
        } finally {
            a.recycle()
        }
    }

    /**
     * Dependents are disabled only when this preference itself is disabled; the value plays no
     * part here.
     */
    override fun shouldDisableDependents(): Boolean {
        return !isEnabled
    }

    /**
     * A set summary acts as a format pattern with the formatted value as its single argument, e.g.
     * a summary "%s mm" with value 2.5 and 2 fraction digits is filled with the formatter's text
     * for 2.5 at 2 digits. Without a summary the formatted value alone is returned.
     */
    override fun getSummary(): CharSequence? {
        val superSummary = super.getSummary()
        return if (superSummary != null) {
            String.format(superSummary.toString(), MeasurementFormatter.getInstance().formatWithPrecision(this.value, fractionDigits))
        } else MeasurementFormatter.getInstance().formatWithPrecision(this.value, fractionDigits)
    }

    override fun getText(): String? {
        return MeasurementFormatter.getInstance().formatWithPrecision(this.value, fractionDigits)
    }

    /**
     * Parses the given text, persists the resulting value and notifies dependents
     * when their enabled state changes.
     */
    override fun setText(text: String?) {
        // Blocking state is sampled before and after the update so notifyDependencyChange fires
        // only on a change; since it depends only on isEnabled, which setText does not touch, the
        // two samples match.
        val wasBlocking = shouldDisableDependents()
        // Null or unparseable text becomes 0 through parseFloat, so it is persisted as 0 rather
        // than rejected.
        value = parseFloat(text)
        persistFloat(this.value)
        notifyChanged()
        val isBlocking = shouldDisableDependents()
        if (isBlocking != wasBlocking) {
            notifyDependencyChange(isBlocking)
        }
    }

    /**
     * The key is ignored; the fragment receives the current limits as constructor arguments.
     */
    override fun newDialogFragment(key: String?): EditTextPreferenceDialogFragmentCompat? {
        return FloatInputDialog(minValue, maxValue, fractionDigits)
    }

    /**
     * Falls back to 0 whenever MeasurementFormatter.parseFloat returns null.
     */
    fun parseFloat(floatString: String?): Float {
        val number: Float? = MeasurementFormatter.getInstance().parseFloat(floatString)
        return if (number == null) 0f else number
    }

    /**
     * On restore the persisted float, defaulting to the in-memory value, is formatted and sent
     * through setText so it takes the same parse, persist and notify path; otherwise defaultValue
     * is cast to String. Any exception, including a failed cast, is printed and swallowed.
     */
    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        try {
            setText(if (restoreValue) {
                MeasurementFormatter.getInstance().formatWithPrecision(getPersistedFloat(this.value), fractionDigits)
            } else {
                defaultValue as String?
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The limits arrive as constructor arguments and are vars so onCreate can overwrite them from
     * saved state.
     */
    class FloatInputDialog(private var minValue: Float, private var maxValue: Float, private var fractionDigits: Int) : EditTextPreferenceDialogFragmentCompat() {
        private lateinit var editText: EditText

        /**
         * Used when the framework recreates the fragment without arguments; its defaults match the
         * preference's defaults and are replaced in onCreate from the saved Bundle.
         */
        constructor() : this(0f, 100000f, 2)

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState != null) {
                minValue = savedInstanceState.getFloat("FloatInputDialog.minValue", minValue)
                maxValue = savedInstanceState.getFloat("FloatInputDialog.maxValue", maxValue)
                fractionDigits = savedInstanceState.getInt("FloatInputDialog.fractionDigits", fractionDigits)
            }
        }

        /**
         * Stores the three limits under fixed keys so a fragment rebuilt through the no-argument
         * constructor regains the values it was given.
         */
        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putFloat("FloatInputDialog.minValue", minValue)
            outState.putFloat("FloatInputDialog.maxValue", maxValue)
            outState.putInt("FloatInputDialog.fractionDigits", fractionDigits)
        }

        /**
         * Returns a bare View when the base layout is null, and the layout untouched when it has
         * no android.R.id.edit field; in both cases no listeners are attached and the lateinit
         * editText stays unset.
         */
        override fun onCreateDialogView(context: Context): View {
            val layout = super.onCreateDialogView(context) ?: return View(context)
            val editText = layout.findViewById<EditText>(android.R.id.edit) ?: return layout
            this.editText = editText
            // numeric input using the locale's decimal separator
            val decimalSeparator = MeasurementFormatter.getInstance().format.decimalFormatSymbols.decimalSeparator
            // Signs are accepted only when the range allows negatives, e.g. with a comma separator
            // and minValue -5 the accepted set is the ten digits, the comma, plus and minus.
            val digits = if (minValue < 0f) "0123456789$decimalSeparator+-" else "0123456789$decimalSeparator"
            editText.setSelectAllOnFocus(true)
            editText.setSingleLine()
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.addTextChangedListener(DecimalDigitsWatcher(editText, fractionDigits, decimalSeparator))
            // Assigned after inputType, because setting inputType replaces the key listener; this
            // way the digits string above is what limits input.
            editText.keyListener = DigitsKeyListener.getInstance(digits)
            // The IME Done action validates and applies at once; other actions return false so
            // default handling continues.
            editText.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateInput(this.editText)
                    true
                } else false
            }
            // Each hardware key callback re-reads the field, so a step starts from whatever the
            // user has typed.
            editText.setOnKeyListener(RepeatKeyListener { keyCode, repeats ->
                val parsed = MeasurementFormatter.getInstance().parseFloat(this.editText.text.toString())
                // The key code and repeat count go with the range and fraction digits into
                // onIncDecFloat, and the result replaces the field text.
                val newValue = RepeatKeyListener.rounding.onIncDecFloat(parsed, minValue, maxValue, fractionDigits, keyCode, repeats)
                this.editText.setText(formatFloat(newValue))
            }) // register for hardware buttons
            return layout
        }

        private fun formatFloat(value: Float): String {
            return MeasurementFormatter.getInstance().formatWithPrecision(value, fractionDigits)
        }

        /**
         * Shows a separate alert with an OK button on the fragment's context, and does nothing
         * once the fragment is detached; format arguments go to getString only when present.
         */
        fun showMessage(title: Int = StringRes.generic_error, message: Int, vararg formatArgs: Any?) {
            val context = context ?: return
            val dialog = AlertDialog.Builder(context)
                    .setTitle(title)
                    .setPositiveButton(StringRes.dialog_ok, null)
            if (formatArgs.isEmpty()) {
                dialog.setMessage(context.getString(message))
            } else {
                dialog.setMessage(context.getString(message, *formatArgs))
            }
            dialog.show()
        }

        /**
         * Only a positive close runs validation; cancelling leaves the preference unchanged.
         */
        override fun onDialogClosed(positiveResult: Boolean) {
            if (positiveResult) {
                validateInput(editText)
            }
        }

        // validate user input and apply it
        private fun validateInput(editText: EditText) {
            // This raw text, not the parsed float, is what reaches the change listener and
            // setText, which parses it a second time.
            val value = editText.text.toString()
            val parsed = MeasurementFormatter.getInstance().parseFloat(value)
            if (parsed == null) {
                // Unparseable text only marks the field with an error and returns without
                // dismissing.
                editText.error = context?.getString(StringRes.edittext_float_hint)
                return
            }
            // Values outside [minValue, maxValue] show the violated bound, formatted with
            // fractionDigits, in an alert and dismiss without saving; the bounds themselves are
            // accepted.
            if (parsed < minValue) {
                showMessage(message = StringRes.edittext_float_min_error, formatArgs = *arrayOf(formatFloat(minValue)))
                dismiss()
                return
            }
            if (parsed > maxValue) {
                showMessage(message = StringRes.edittext_float_max_error, formatArgs = *arrayOf(formatFloat(maxValue)))
                dismiss()
                return
            }

            // number in allowed range, save value
            val etp = preference as EditTextPreference
            // The change listener can veto the new text; dismiss runs either way.
            if (etp.callChangeListener(value)) {
                etp.text = value
            }
            dismiss()
        }
    }
}
