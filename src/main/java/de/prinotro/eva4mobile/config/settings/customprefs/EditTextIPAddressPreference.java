/*
 * Edits an IPv4 address as text. The dialog only accepts typing that forms a dotted prefix with at
 * most four parts, each no greater than 255. It appends a dot after a finished part, and saves
 * only when `IP_PATTERN` finds an address in the final text. The summary is the current text.
 * `newDialogFragment` supplies `IpDialogFragment`, and the inherited `createDialogFragment` then
 * gives it the `"key"` argument.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

public class EditTextIPAddressPreference extends EditTextAutomaticSummaryFillPreference {

    public static final Pattern IP_PATTERN = Pattern.compile(
            "(?:" +
                    "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." +
                    "){3}" +
                    "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");

    public static Pattern getIpPattern() {
        return IP_PATTERN;
    }

    public EditTextIPAddressPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public androidx.preference.EditTextPreferenceDialogFragmentCompat newDialogFragment(String key) {
        return new IpDialogFragment();
    }


    @Override
    public String getFragment() {
        return IpDialogFragment.class.getName();
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        return getText();
    }

    public static class IpDialogFragment extends androidx.preference.EditTextPreferenceDialogFragmentCompat {
        public EditText editText;

        @Override
        public View onCreateDialogView(Context context) {
            View view = super.onCreateDialogView(context);
            editText = view.findViewById(android.R.id.edit);
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setFilters(new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // Only insertions are checked, so deletions always pass. The check
                            // uses the text as it would read after the edit.
                            if (end > start) {
                                String destTxt = dest.toString();
                                String resultingTxt = destTxt.substring(0, dstart) +
                                        source.subSequence(start, end) +
                                        destTxt.substring(dend);
                                // This accepts up to four groups of 1–3 digits, each of which may
                                // end in a dot. "10.0." passes, while "1234" and "10..1" are
                                // rejected.
                                if (!resultingTxt.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                                    return "";
                                } else {
                                    String[] splits = resultingTxt.split("\\.");
                                    for (int i = 0; i < splits.length; i++) {
                                        // For example, typing "6" after "25" gives "256", which
                                        // exceeds 255 and is dropped.
                                        if (Integer.valueOf(splits[i]) > 255) {
                                            return "";
                                        }
                                    }
                                }
                            }
                            // Returning null keeps the inserted characters as they are.
                            return null;
                        }
                    }
            });
            editText.addTextChangedListener(new TextWatcher() {
                public boolean mobileComplete = false;
                public int previousLength = 0;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // `previousLength` stays 0, so inserting characters (count > 0) clears
                    // `mobileComplete`, while a pure deletion sets it. Backspacing therefore never
                    // adds a dot back.
                    if (previousLength < count) {
                        mobileComplete = false;
                    } else {
                        mobileComplete = true;
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!mobileComplete) {
                        String[] splits = editable.toString().split("\\.");
                        // `split` drops a trailing empty part, so after a typed dot the previous
                        // part is checked again. A resulting second dot, as in "10.0..", does not
                        // fit the input filter's pattern.
                        String lastSplit = splits[splits.length - 1];
                        // Examples: `"192"` becomes `"192."`, `"0"` becomes `"0."`, `"26"` becomes
                        // `"26."`, and `"19"` and `"25"` stay as they are.
                        if (lastSplit.length() == 3 ||
                                lastSplit.equalsIgnoreCase("0") ||
                                lastSplit.length() == 2 && Integer.parseInt(lastSplit) > 25) { //2 letters max for one number, split after 2nd letter
                            editable.append('.');
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public void onDialogClosed(boolean positiveResult) {
            // The value is saved only after OK, and only if an address is found. `find()` searches
            // anywhere in the text, not the whole text.
            if (positiveResult && getIpPattern().matcher(editText.getText()).find()) {
                super.onDialogClosed(positiveResult);
            }
        }
    }
}
