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
    public androidx.preference.a newDialogFragment(String key) {
        return new SummaryFillDialogFragment();
    }

    @Override
    public CharSequence C() {
        return V0();
    }

    @Override
    public void W0(String text) {
        super.W0(text);
        M();
    }

    public static class SummaryFillDialogFragment extends androidx.preference.a {

        @Override
        public View B3(Context context) {
            View view = super.B3(context);
            // place cursor at the end
            EditText editText = view.findViewById(android.R.id.edit);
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
