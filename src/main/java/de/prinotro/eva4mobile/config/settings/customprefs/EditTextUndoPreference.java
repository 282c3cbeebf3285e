package de.prinotro.eva4mobile.config.settings.customprefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.io.IOException;

import androidx.core.content.ContextCompat;
import unnamed.DrawableIds;
import unnamed.FileUtils;
import unnamed.LayoutRes;
import unnamed.PrefViewHolder;
import unnamed.StorageLocations;
import unnamed.StringIds;
import unnamed.StyleableIds;
import unnamed.ViewIds;

/**
 * Preference with a reset button which, after confirmation, restores the value
 * configured in the layout attributes and updates the summary.
 */
public class EditTextUndoPreference extends EditTextPreference {
    /**
     * Value taken from the layout attribute; it is null when the attribute is absent.
     */
    public String value;

    public final void initFromAttributes(Context context, AttributeSet attrs) {
        // Reuses the row layout with a circle view, which here becomes the reset button.
        D0(LayoutRes.preference_with_circle_image);

        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.EditTextUndoPreference);
        value = a.getString(StyleableIds.EditTextUndoPreference_value);
        a.recycle();
    }

    public EditTextUndoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    @Override
    public void S(PrefViewHolder holder) {
        super.S(holder);

        View circle = holder.findViewById(ViewIds.circle);
        circle.setOnClickListener(this::onResetClicked);
        circle.setBackground(ContextCompat.getDrawable(i(), DrawableIds.ic_restore));
    }

    private void onResetClicked(View v) {
        // The confirmation dialog has only an OK button; dismissing it leaves the value unchanged.
        androidx.appcompat.app.c alertDialog =
                new androidx.appcompat.app.c.a(i())
                        .w(i().getString(StringIds.pref_restore))
                        .i(i().getString(StringIds.pref_restore_message))
                        .s(i().getString(StringIds.ok), this::onResetConfirmed)
                        .a();

        alertDialog.show();
    }

    private void onResetConfirmed(DialogInterface dialog, int which) {
        try {
            // The storage directory is prepared before `restore` runs.
            FileUtils.prepare(StorageLocations.getDirectory());
            PrinotroApp.getInstance().getSettings().restore(value);
            // Reached only if `restore` did not throw. On an `IOException`, the text and summary
            // stay as they were.
            W0(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
