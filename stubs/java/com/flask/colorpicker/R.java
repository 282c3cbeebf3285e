package com.flask.colorpicker;

/**
 * Stand-in for the resource class of com.github.QuadFlask:colorpicker (not served): its
 * ColorPickerPreference attributes are declared in the app's res/values/attrs_settings.xml.
 */
public final class R {
    public static final class styleable {
        public static final int[] ColorPickerPreference = de.prinotro.eva4mobile.R.styleable.ColorPickerPreference;
        public static final int ColorPickerPreference_alphaSlider = de.prinotro.eva4mobile.R.styleable.ColorPickerPreference_alphaSlider;
        public static final int ColorPickerPreference_lightnessSlider = de.prinotro.eva4mobile.R.styleable.ColorPickerPreference_lightnessSlider;
        public static final int ColorPickerPreference_density = de.prinotro.eva4mobile.R.styleable.ColorPickerPreference_pickerDensity;
        public static final int ColorPickerPreference_initialColor = de.prinotro.eva4mobile.R.styleable.ColorPickerPreference_initialColor;
        public static final int ColorPickerPreference_wheelType = de.prinotro.eva4mobile.R.styleable.ColorPickerPreference_wheelType;
    }
}
