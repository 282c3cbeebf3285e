/*
 * Options are gathered on the builder and applied only in build(), which wraps a new swatch view
 * in an AlertDialog; the wheel type is stored but never passed on, whereas in the library it
 * chooses how the wheel is drawn.
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

/**
 * Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder (library not served): an
 * AlertDialog around a {@link ColorPickerView}; the positive button hands the chosen colour to
 * the listener. Sliders are not offered, so the slider options only record the choice.
 */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private int initialColor;
    private int density = 10;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private boolean alphaSlider = true;
    private boolean lightnessSlider = true;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder noSliders() {
        alphaSlider = false;
        lightnessSlider = false;
        return this;
    }

    public ColorPickerDialogBuilder alphaSliderOnly() {
        alphaSlider = true;
        lightnessSlider = false;
        return this;
    }

    public ColorPickerDialogBuilder lightnessSliderOnly() {
        alphaSlider = false;
        lightnessSlider = true;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView view = new ColorPickerView(context, initialColor, density);
        builder.setView(view);
        if (positiveListener != null) {
            builder.setPositiveButton(positiveText, (dialog, which) ->
                    positiveListener.onClick(dialog, view.getSelectedColor(), new Integer[]{view.getSelectedColor()}));
        }
        return builder.create();
    }
}
