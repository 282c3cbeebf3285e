package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener (library not served).
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
