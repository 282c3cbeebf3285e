/*
 * Every recalculate hands the shared data manager no readings, a zero pixel scale and -1 for each
 * depth and selection argument.
 */
package de.prinotro.eva4mobile.osci.view;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.OscilloscopeView;

public class OscilloscopeRenderSimpleView extends OscilloscopeView<Object> {
    public OscilloscopeRenderSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void recalculate() {
        dataManager.updateScale(null, 0.f, -1f, -1f, -1f, -1f);
    }
}
