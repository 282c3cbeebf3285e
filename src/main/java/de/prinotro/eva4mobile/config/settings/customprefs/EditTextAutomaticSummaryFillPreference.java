/*
 * An edit-text preference whose summary is always its current text. Every `setText` calls
 * `notifyChanged()` so the row redraws. Its dialog is `SummaryFillDialogFragment`, which moves the
 * cursor to the end of the text shortly after the dialog view is created.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class EditTextAutomaticSummaryFillPreference extends EditTextCustomDialogPreference {

    public EditTextAutomaticSummaryFillPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public androidx.preference.EditTextPreferenceDialogFragmentCompat newDialogFragment(String key) {
        return new SummaryFillDialogFragment();
    }

    @Override
    public CharSequence getSummary() {
        return getText();
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        notifyChanged();
    }

    public static class SummaryFillDialogFragment extends androidx.preference.EditTextPreferenceDialogFragmentCompat {

        @Override
        public View onCreateDialogView(Context context) {
            View view = super.onCreateDialogView(context);
            // place cursor at the end
            EditText editText = view.findViewById(android.R.id.edit);
            // After 200 ms, the selection start and end are both set to the text length, so
            // nothing is selected.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setSelection(editText.getText().length(), editText.getText().length());
                }
            }, 200);
            return view;
        }
    }
}
