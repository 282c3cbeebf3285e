package com.flask.colorpicker;

import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for com.flask.colorpicker.ColorCircleDrawable (library not served): a filled circle in
 * one colour.
 */
public class ColorCircleDrawable extends GradientDrawable {

    public ColorCircleDrawable(int color) {
        setShape(OVAL);
        setColor(color);
    }
}
