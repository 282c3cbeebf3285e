/*
 * Unlike the library's view, which draws a colour wheel, this stub lays out tappable swatches:
 * evenly spaced full hues, the last one black.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

/**
 * Stand-in for the colour picker view of com.github.QuadFlask:colorpicker (not served): a grid of
 * colour swatches around the hue circle; tapping a swatch selects its colour.
 */
public class ColorPickerView extends GridLayout {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE;

        public static WHEEL_TYPE indexOf(int index) {
            return index == 1 ? CIRCLE : FLOWER;
        }
    }

    private int selectedColor;

    public ColorPickerView(Context context, int initialColor, int density) {
        super(context);
        selectedColor = initialColor;
        int count = Math.max(density, 2);
        setColumnCount(Math.min(count, 6));
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int color = i == count - 1 ? Color.BLACK
                    : Color.HSVToColor(new float[]{360f * i / (count - 1), 1f, 1f});
            View swatch = new View(context);
            swatch.setBackground(new ColorCircleDrawable(color));
            swatch.setContentDescription(String.format("#%08X", color));
            swatch.setOnClickListener(v -> selectedColor = color);
            addView(swatch, size, size);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
