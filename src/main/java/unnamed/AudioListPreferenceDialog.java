/*
 * Builds the dialog body for an audio list preference as a vertical column of rows, one per entry,
 * each with a check box labelled by the entry text and a speaker icon that plays that entry. The
 * check boxes behave like radio buttons: checking one records its entry value in selectedSound and
 * unchecks all the others. When the dialog closes with a positive result, the recorded value is
 * written back to the preference. Cancelling, or never checking a box, leaves the stored value
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.PreferenceDialogFragmentCompat;

import de.prinotro.eva4mobile.config.settings.customprefs.AudioListPreference;

import java.util.ArrayList;

/**
 * This class allows to define a Dialog which allows the user to select one of the options, each of which can be
 * played as sound.
 *
 */
public class AudioListPreferenceDialog extends PreferenceDialogFragmentCompat {

    /**
     * Stays null until the user checks a box in this dialog. The box pre-checked from the stored
     * value does not set it, because setChecked runs before that box's listener is attached.
     */
    public String selectedSound = null;

    public AudioListPreferenceDialog() {
        super();
    }

    @Override
    public View onCreateDialogView(final Context context) {
        // Entries and entry values are read as parallel arrays indexed by the same i, so ids must
        // have at least as many elements as displayValues.
        final CharSequence[] displayValues = getAudioListPreference().getEntries();
        final CharSequence[] ids = getAudioListPreference().getEntryValues();

        final LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(FieldGeoUtils.DP_16, FieldGeoUtils.DP_16, FieldGeoUtils.DP_16, 0);

        final ArrayList<AppCompatCheckBox> checkBoxes = new ArrayList<>();

        for (int i = 0; i < displayValues.length; i++) {
            final LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setPadding(0, FieldGeoUtils.DP_4, 0, FieldGeoUtils.DP_4);
            rowLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);

            final AppCompatCheckBox checkBox = new AppCompatCheckBox(context);
            final CharSequence displayValue = displayValues[i];
            final String id = ids[i].toString();
            checkBox.setText(displayValue);

            // The match ignores case, so a stored value "Beep" pre-checks an entry whose value is
            // "beep".
            if (ids[i].toString().equalsIgnoreCase(getAudioListPreference().getValue())) {
                checkBox.setChecked(true);
            }

            // only one option can be selected at a time
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The listener reads checkBoxes only when a user taps, by which time the loop has
                // added every box. Unchecking the other boxes fires their listeners with isChecked
                // false, and those do nothing, so this does not recurse. Tapping the checked box
                // to uncheck it leaves selectedSound unchanged, so that value is still saved on a
                // positive close.
                if (isChecked) {
                    selectedSound = id;
                    for (final AppCompatCheckBox otherCheckBox : checkBoxes) {
                        if (!otherCheckBox.equals(checkBox)) {
                            otherCheckBox.setChecked(false);
                        }
                    }
                }
            });

            // A width of 0 with weight 1 lets the check box fill whatever row width the 32dp icon
            // leaves.
            final LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            checkBoxParams.weight = 1f;

            rowLayout.addView(checkBox, checkBoxParams);
            checkBoxes.add(checkBox);

            final ImageView speakerIcon = new ImageView(context);
            speakerIcon.setFocusable(true);
            speakerIcon.setClickable(true);
            speakerIcon.setBackground(BackgroundFactory.Companion.createBackground(context));
            speakerIcon.setImageResource(DrawableIds.ic_play_sound);
            // The sound is chosen by the displayed text, not by the entry value.
            speakerIcon.setOnClickListener(v -> playSound(displayValue, v));

            // Reads the theme's selectableItemBackground drawable, and the TypedArray is recycled
            // once the drawable is read. This drawable replaces the background set a few lines
            // earlier.
            TypedArray ta = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            Drawable selectableItemBackground = ta.getDrawable(0);
            ta.recycle();
            speakerIcon.setBackground(selectableItemBackground);

            rowLayout.addView(speakerIcon, FieldGeoUtils.DP_32, FieldGeoUtils.DP_32);

            mainLayout.addView(rowLayout, LinearLayout.LayoutParams.MATCH_PARENT, FieldGeoUtils.DP_48);
        }

        return mainLayout;
    }

    /**
     * Sends the text to the shared SoundPlayer instance and logs it under a tag built from a fixed
     * prefix plus the system category label.
     */
    public static void playSound(CharSequence sound, View v) {
        SoundPlayer mySound = SoundPlayer.getInstance();
        mySound.play(sound.toString());
        final String logName = "CustomAudioListDialog" + EventCategory.SYSTEM.getLabel();
        Logger2.tag(logName).i("Play sound %s", sound.toString());
    }

    @Override
    public void onDialogClosed(final boolean positiveResult) {
        if (positiveResult) {
            // An empty or null selection is ignored, so the preference keeps its previous value.
            if (!TextUtils.isEmpty(selectedSound)) {
                getAudioListPreference().setValue(selectedSound);
            }
        }
    }

    /**
     * The cast assumes the dialog was opened for an AudioListPreference; any other preference type
     * throws ClassCastException here.
     */
    public final AudioListPreference getAudioListPreference() {
        return (AudioListPreference) this.getPreference();
    }
}
