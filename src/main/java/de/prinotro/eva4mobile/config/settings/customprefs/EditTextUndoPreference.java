/*
 * An edit-text preference with a restore icon in its widget area. Tapping the icon asks for
 * confirmation. On OK, it prepares the storage directory and passes the XML-configured `value` to
 * the app settings' `restore`. It then sets that value as the text, which persists it and
 * refreshes the summary.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceViewHolder;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.io.IOException;

import unnamed.AppStorage2;
import unnamed.DrawableIds;
import unnamed.FileUtils;
import unnamed.IdRes;
import unnamed.LayoutIds;
import unnamed.StringRes;
import unnamed.StyleableIds;

/**
 * Preference with a reset button which, after confirmation, restores the value
 * configured in the layout attributes and updates the summary.
 */
public class EditTextUndoPreference extends EditTextPreference {
    public String value;

    public final void initFromAttributes(Context context, AttributeSet attrs) {
        setWidgetLayoutResource(LayoutIds.preference_with_circle_image);

        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.EditTextUndoPreference);
        // This is null when the layout gives no `value` attribute.
        value = a.getString(StyleableIds.EditTextUndoPreference_value);
        a.recycle();
    }

    public EditTextUndoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View circle = holder.findViewById(IdRes.circle);
        // The circle view from the widget layout is reused as a reset button showing the restore
        // icon.
        circle.setOnClickListener(this::onResetClicked);
        circle.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.ic_restore));
    }

    private void onResetClicked(View v) {
        // There is no negative button, so dismissing the dialog changes nothing.
        AlertDialog alertDialog =
                new AlertDialog.Builder(getContext())
                        .setTitle(getContext().getString(StringRes.pref_restore))
                        .setMessage(getContext().getString(StringRes.pref_restore_message))
                        .setPositiveButton(getContext().getString(StringRes.ok), this::onResetConfirmed)
                        .create();

        alertDialog.show();
    }

    private void onResetConfirmed(DialogInterface dialog, int which) {
        try {
            // The storage directory is prepared before `restore` runs. An `IOException` from
            // either step skips `setText`, so the text stays unchanged and the error is shown as a
            // toast.
            FileUtils.prepare(AppStorage2.storageDirectory());
            PrinotroApp.getInstance().getSettings().restore(value);
            setText(value);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
