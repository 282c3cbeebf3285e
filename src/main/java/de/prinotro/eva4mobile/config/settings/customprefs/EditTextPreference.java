/*
 * An `EditTextAutomaticSummaryFillPreference` that calls an empty `init()` once after
 * construction. Everything else is inherited.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends EditTextAutomaticSummaryFillPreference {
    public final void init() {
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
