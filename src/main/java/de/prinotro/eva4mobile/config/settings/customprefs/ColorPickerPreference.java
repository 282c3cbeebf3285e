/*
 * Stores a color as a persisted int and edits it with the colorpicker library's
 * `ColorPickerDialogBuilder` dialog. Each constructor calls `readAttributes`, which reads slider
 * flags, density, wheel type and initial color from XML. Clicking the row opens the picker at
 * `currentColor`. OK hands the picked color to `setColor`, which consults change listeners,
 * persists the color and recolors the circle drawable shown in the row's widget area. If the
 * preference is not persistent, `currentColor` survives instance-state saves through `SavedState`.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.flask.colorpicker.ColorCircleDrawable;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.R;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import unnamed.IdRes;
import unnamed.LayoutIds;
import unnamed.StringRes;

/**
 * ColorPicker class for Preferences.
 * Used to display a colorPicker dialog in a Preference.
 */
public class ColorPickerPreference extends Preference {
    /**
     * The density is read from the attribute (default 10) and passed to the picker builder
     * unchanged.
     */
    public int density;
    /**
     * Show/hide Alpha Slider.
     */
    public boolean alphaSlider;
    /**
     * Show/hide Lightness Slider.
     */
    public boolean lightnessSlider;
    /**
     * Initial color of ColorPicker.
     */
    public int initialColor = 0;

    /**
     * Current color of ColorPicker.
     */
    public int currentColor = 0;

    /**
     * {@link ColorPickerView.WHEEL_TYPE}
     */
    public ColorPickerView.WHEEL_TYPE wheelType;

    /**
     * Instance to a {@link ColorCircleDrawable} which will be updated on color change.
     */
    public ColorCircleDrawable colorDrawable;

    public ColorPickerPreference(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Reads all needed attributes from an attribute set.
     *
     * @param context A valid Context.
     * @param attrs   A valid AttributeSet.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerPreference);
        // Without attributes, the defaults are no sliders, density 10, white, and wheel type index
        // 0.
        alphaSlider = a.getBoolean(R.styleable.ColorPickerPreference_alphaSlider, false);
        lightnessSlider = a.getBoolean(R.styleable.ColorPickerPreference_lightnessSlider, false);
        density = a.getInt(R.styleable.ColorPickerPreference_density, 10);
        initialColor = a.getInt(R.styleable.ColorPickerPreference_initialColor, Color.WHITE);
        // The integer attribute selects the wheel type by its index in `WHEEL_TYPE`.
        wheelType = ColorPickerView.WHEEL_TYPE.indexOf(a.getInt(R.styleable.ColorPickerPreference_wheelType, 0));

        // The picker starts from the configured initial color until `onSetInitialValue` or a restored state
        // replaces it.
        currentColor = initialColor;

        // One drawable instance is made here and only recolored afterwards, so each bind attaches
        // the same object.
        colorDrawable = new ColorCircleDrawable(initialColor);

        // This widget layout provides the view with id `circle` that `onBindViewHolder` looks up.
        setWidgetLayoutResource(LayoutIds.preference_with_circle_image);
        a.recycle();
    }

    public void setColor(int newColor) {
        // If a listener rejects the color, storage, `currentColor` and the drawable all stay as
        // they were.
        if (!callChangeListener(newColor)) {
            return;
        }
        // `currentColor` is assigned before every later step in this method reads it.
        currentColor = newColor;
        persistInt(currentColor);

        updateColorDrawable();
        // `notifyChanged()` makes the row rebind, which shows the new color.
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View circle = holder.findViewById(IdRes.circle);
        // The drawable is recolored before being attached, so every bind shows `currentColor`.
        updateColorDrawable();
        circle.setBackground(colorDrawable);
    }

    @Override
    public void onClick() {
        ColorPickerDialogBuilder builder = com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(getContext())
                .setTitle(getContext().getString(StringRes.pref_color_title))
                .initialColor(currentColor)
                .wheelType(wheelType)
                .density(this.density)
                .setPositiveButton(getContext().getString(StringRes.ok), this::onColorPicked)
                .setNegativeButton(getContext().getString(StringRes.cancel), null);
        // If only alpha is set, only the alpha slider is used; if only lightness is set, only the
        // lightness slider; if neither, no sliders. If both are set, no slider call is made and
        // the builder keeps its own setting.
        if (alphaSlider || lightnessSlider) {
            if(alphaSlider && !lightnessSlider) {
                builder.alphaSliderOnly();
            } else if (lightnessSlider && !alphaSlider) {
                builder.lightnessSliderOnly();
            }
        } else {
            builder.noSliders();
        }
        builder.build().show();
    }

    /**
     * Only the picked color is used. The dialog and the array argument are ignored.
     */
    private void onColorPicked(DialogInterface di, int color, Integer[] integers) {
        setColor(color);
    }

    /**
     * Updates the colorDrawable.
     */
    public void updateColorDrawable() {
        colorDrawable.setColor(currentColor);
    }

    /**
     * Saved instance state holding the current color.
     */
    public static class SavedState extends Preference.BaseSavedState {
        public int color;

        public SavedState(Parcel source) {
            super(source);
            // Fields are read in the same order `writeToParcel` writes them: base fields first,
            // then the int.
            color = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(color);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // When `isPersistent()` holds, the plain base state is returned and `currentColor` is not saved.
        if (isPersistent()) {
            return superState;
        }

        final SavedState state = new ColorPickerPreference.SavedState(superState);
        state.setColor(currentColor);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The class is compared exactly, so any other state type, including a subclass of
        // `SavedState`, is handed to the base class whole.
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        // The base state is restored before `currentColor`, the drawable and the row are updated.
        super.onRestoreInstanceState(myState.getSuperState());
        currentColor = myState.getColor();

        updateColorDrawable();

        notifyChanged();
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        // With no default, the result of `getPersistedInt(initialColor)` becomes both the initial and the
        // current color.
        if (defaultValue == null) {
            currentColor = initialColor = getPersistedInt(initialColor);
        } else {
            // A non-null default must be an `Integer` for the cast. It becomes both colors and is
            // persisted immediately.
            initialColor = (int) defaultValue;
            currentColor = (int) defaultValue;
            persistInt(currentColor);
        }
    }
}
