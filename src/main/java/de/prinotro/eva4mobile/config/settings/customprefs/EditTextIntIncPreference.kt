/*
 * Stores an integer preference and edits it in a dialog fragment bounded by minValue and maxValue
 * read from XML. The value is nullable in memory, persisted as an int with null written as 0, and
 * shown through getSummary and getText. newDialogFragment passes the bounds to IntInputDialog,
 * which keeps them in its saved state, restricts typed characters, steps the value with hardware
 * keys and on confirmation range-checks the text before passing it to the preference's setText. A
 * null value also disables dependent preferences.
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

class EditTextIntIncPreference : EditTextCustomDialogPreference {
    /**
     * Null until setText runs; while null, dependents are disabled, getText returns null and the
     * summary shows 0.
     */
    var value: Int? = null
    var minValue = 0
    var maxValue = 100000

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
     * Returns early without a context or attribute set, keeping the defaults 0 and 100000; absent
     * attributes fall back to the same values, and the TypedArray is recycled in finally.
     */
    protected fun readAttributes(context: Context?, attrs: AttributeSet?) {
        if (context == null || attrs == null) {
            return
        }
        val a: TypedArray = context.obtainStyledAttributes(attrs, StyleableRes.intIncPreference, 0, 0)
        try {
            minValue = a.getInt(StyleableRes.intMinValue, 0)
            maxValue = a.getInt(StyleableRes.intMaxValue, maxValue)
        } finally {
            a.recycle()
        }
    }

    /**
     * Dependents are blocked while the preference is disabled and also while no value is set, so
     * the first setText can unblock them.
     */
    override fun shouldDisableDependents(): Boolean {
        return value == null || !isEnabled
    }

    override fun getSummary(): CharSequence? {
        val superSummary = super.getSummary()
        return if (superSummary != null) {
            // A set summary is a format pattern given the value as an Integer, or 0 when none is
            // set, e.g. "%d items" with value 3 yields "3 items".
            String.format(superSummary.toString(), if (value != null) Integer.valueOf(value!!) else 0)
        } else if (value != null) value.toString() else "0"
    }

    override fun getText(): String? {
        return if (value != null) value.toString() else null
    }

    /**
     * Parses the given text, persists the resulting value and notifies dependents
     * when their enabled state changes.
     */
    override fun setText(text: String?) {
        val wasBlocking = shouldDisableDependents()
        // Null text is stored as 0; otherwise MeasurementFormatter.parseInt's result is assigned,
        // and persistInt writes 0 whenever value ends up null.
        value = if (text == null) 0 else MeasurementFormatter.getInstance().parseInt(text)
        persistInt(value ?: 0)
        notifyChanged()
        // Comparing blocking state before and after means dependents hear only of a change, e.g.
        // an enabled preference whose value moves from null to a number flips from blocking to not
        // blocking.
        val isBlocking = shouldDisableDependents()
        if (isBlocking != wasBlocking) {
            notifyDependencyChange(isBlocking)
        }
    }

    /**
     * The key is unused; the fragment receives the current bounds.
     */
    override fun newDialogFragment(key: String): EditTextPreferenceDialogFragmentCompat? {
        return IntInputDialog(minValue, maxValue)
    }

    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        // On restore the persisted int, defaulting to the current value or 0, is turned into a
        // string and parsed again by setText; otherwise defaultValue must be a String for the cast
        // to succeed.
        setText(if (restoreValue) getPersistedInt(value ?: 0).toString() else defaultValue as String)
    }

    /**
     * Bounds are vars so onCreate can restore them from the saved Bundle.
     */
    class IntInputDialog(private var minValue: Int, private var maxValue: Int) : EditTextPreferenceDialogFragmentCompat() {
        private lateinit var editText: EditText

        /**
         * Used when the framework recreates the fragment; the defaults are replaced in onCreate
         * from saved state.
         */
        constructor() : this(0, 100000)

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState != null) {
                minValue = savedInstanceState.getInt("IntInputDialog.minValue", minValue)
                maxValue = savedInstanceState.getInt("IntInputDialog.maxValue", maxValue)
            }
        }

        /**
         * Stores both bounds under fixed keys for the recreated fragment.
         */
        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putInt("IntInputDialog.minValue", minValue)
            outState.putInt("IntInputDialog.maxValue", maxValue)
        }

        /**
         * Without a base layout or an android.R.id.edit field it returns early with no listeners
         * attached and editText unset.
         */
        override fun onCreateDialogView(context: Context): View {
            val layout = super.onCreateDialogView(context) ?: return View(context)
            val editText = layout.findViewById<EditText>(android.R.id.edit) ?: return layout
            this.editText = editText
            // numeric input; signs are only allowed for negative minimums
            val decimalSeparator = MeasurementFormatter.getInstance().format.decimalFormatSymbols.decimalSeparator
            // Only digits are accepted, plus sign characters when minValue is negative; the
            // separator is read only to build the watcher, which gets 0 fraction digits.
            val digits = if (minValue < 0) "0123456789+-" else "0123456789"
            editText.setSelectAllOnFocus(true)
            editText.setSingleLine()
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.addTextChangedListener(DecimalDigitsWatcher(editText, 0, decimalSeparator))
            // Assigned after inputType, which would otherwise replace it, so the digits string
            // governs input.
            editText.keyListener = DigitsKeyListener.getInstance(digits)
            editText.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateInput(this.editText)
                    true
                } else false
            }
            // Each key callback re-parses the current text, asks onIncDecInt for a value stepped
            // from the key code and repeat count within the bounds, and writes it back with no
            // fraction digits.
            editText.setOnKeyListener(RepeatKeyListener { keyCode: Int, repeats: Int ->
                val parsed = MeasurementFormatter.getInstance().parseInt(this.editText.text.toString())
                val newValue = RepeatKeyListener.rounding.onIncDecInt(parsed, minValue, maxValue, keyCode, repeats)
                this.editText.setText(formatInt(newValue))
            }) // register for hardware buttons
            return layout
        }

        private fun formatInt(value: Int): String {
            return MeasurementFormatter.getInstance().formatWithPrecision(value, 0)
        }

        /**
         * Alert with an OK button on the fragment's context; skipped when the fragment is
         * detached.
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
         * Validation and saving happen only on a positive close.
         */
        override fun onDialogClosed(positiveResult: Boolean) {
            if (positiveResult) {
                validateInput(editText)
            }
        }

        // validate user input and apply it
        private fun validateInput(editText: EditText) {
            val value = editText.text.toString()
            // The text is parsed as a float and compared with the bounds as floats, e.g. with
            // bounds 0..10 the text "10" passes and "11" fails; the raw text is what gets saved,
            // and setText parses it again as an int.
            val parsed = MeasurementFormatter.getInstance().parseFloat(value)
            if (parsed == null) {
                editText.error = context?.getString(StringRes.edittext_float_hint)
                return
            }
            // An out-of-range value shows the violated bound in an alert and closes the dialog
            // without saving.
            if (parsed < minValue.toFloat()) {
                showMessage(message = StringRes.edittext_float_min_error, formatArgs = *arrayOf(formatInt(minValue)))
                dismiss()
                return
            }
            if (parsed > maxValue.toFloat()) {
                showMessage(message = StringRes.edittext_float_max_error, formatArgs = *arrayOf(formatInt(maxValue)))
                dismiss()
                return
            }

            // number in allowed range, save value
            val etp = preference as EditTextPreference
            // The change listener may reject the text; the dialog is dismissed either way.
            if (etp.callChangeListener(value)) {
                etp.text = value
            }
            dismiss()
        }
    }
}
