/*
 * Builds a compound view from a layout holding a two-thumb range slider and two tappable labels
 * for picking a depth interval. Every slider change refreshes both labels, but only a user drag is
 * passed on to the listener. Tapping a label opens an edit dialog bounded so the two thumbs cannot
 * cross. The entered value comes back through FromValueCallback or ToValueCallback, which move the
 * thumb themselves and notify the listener. applyRange sets the slider bounds and selection from
 * code without notifying the listener.
 */
package de.prinotro.eva4mobile.evaluation.borehole;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;

import java.util.List;

import de.prinotro.eva4mobile.R;
import unnamed.EditDialog;
import unnamed.MeasurementFormatter;
import kotlin.Pair;

public final class DepthRangeView extends FrameLayout {

    /**
     * Receives the lower and upper values after a user drag or a dialog edit.
     */
    public interface RangeListener {
        void onRangeChanged(float from, float to);
    }

    public final RangeSlider slider;
    public final TextView fromText;
    public final TextView toText;
    /**
     * May be null, and every caller checks for that before notifying.
     */
    public RangeListener listener;

    public DepthRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.layout_depth_range, this);
        this.slider = view.findViewById(R.id.rangeslider_bh_eval);
        this.fromText = view.findViewById(R.id.tv_range_from);
        this.toText = view.findViewById(R.id.tv_range_to);

        slider.addOnChangeListener((rangeSlider, value, fromUser) -> {
            List<Float> values = rangeSlider.getValues();
            // Skips the update while the slider does not hold exactly one lower and one upper
            // value.
            if (values.size() == 2) {
                updateLabels(values.get(0), values.get(1));
                // Values set from code arrive with fromUser false, so applyRange does not echo
                // back to the listener.
                if (fromUser && listener != null) {
                    listener.onRangeChanged(values.get(0), values.get(1));
                }
            }
        });

        // Keeps the thumbs at least 0.02 apart, and the dialog limits below stay 0.019 from the
        // other thumb.
        slider.setMinSeparationValue(0.02f);
        fromText.setOnClickListener(v -> {
            // Limits the entry from the slider minimum up to just below the upper thumb; with
            // values 0.5 and 1.5 the allowed range is valueFrom up to 1.481.
            new EditDialog(
                            v.getContext(),
                            v.getContext().getString(R.string.edit_dialog_title_from_borehole),
                            v.getContext().getString(MeasurementFormatter.getInstance().getUnit().getNameRes()),
                            slider.getValues().get(0),
                            slider.getValueFrom(),
                            slider.getValues().get(1) - 0.019f,
                            2,
                            new FromValueCallback(this))
                    .show();
        });

        toText.setOnClickListener(v -> {
            // Limits the entry from just above the lower thumb up to the slider maximum; with a
            // lower thumb at 0.5 the minimum is 0.519.
            new EditDialog(
                            v.getContext(),
                            v.getContext().getString(R.string.edit_dialog_title_to_borehole),
                            v.getContext().getString(MeasurementFormatter.getInstance().getUnit().getNameRes()),
                            slider.getValues().get(1),
                            0.019f + slider.getValues().get(0),
                            slider.getValueTo(),
                            2,
                            new ToValueCallback(this))
                    .show();
        });
    }

    public final void updateLabels(float from, float to) {
        fromText.setText(MeasurementFormatter.getInstance().formatWithUnit(from, false, true));
        toText.setText(MeasurementFormatter.getInstance().formatWithUnit(to, false, true));
    }

    /**
     * Configure range bounds and current selection.
     * Boundaries near zero are clamped to exact 0.
     *
     * @param minimum current selected minimum depth
     * @param maximum current selected maximum depth
     */
    public final void applyRange(float defaultMinimum, float defaultMaximum, float minimum, float maximum) {
        // Treats anything within ±0.001 as zero, so 0.0004 becomes exactly 0.
        if (defaultMinimum > -0.001 && defaultMinimum < 0.001) {
            defaultMinimum = 0f;
        }
        // A near-zero selection becomes max(0, defaultMinimum); otherwise it is raised to at least
        // defaultMinimum, so 0.3 with a bound of 0.5 becomes 0.5. The maximum is passed through
        // unchanged.
        if (minimum > -0.001 && minimum < 0.001) {
            minimum = Math.max(0f, defaultMinimum);
        } else {
            minimum = Math.max(minimum, defaultMinimum);
        }
        // Sets the bounds before the values so the new selection is checked against the new range.
        slider.setValueFrom(defaultMinimum);
        slider.setValueTo(defaultMaximum);
        slider.setValues(minimum, maximum);
        updateLabels(minimum, maximum);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        slider.setEnabled(enabled);
        fromText.setEnabled(enabled);
        toText.setEnabled(enabled);
    }

    /**
     * Gives the callback classes access to the slider.
     */
    public static final RangeSlider getSlider(DepthRangeView view) {
        return view.slider;
    }

    /**
     * Default-argument form of {@link #applyRange}: mask bit 4 makes the selected minimum
     * the range minimum, mask bit 8 makes the selected maximum the range maximum.
     */
    public static void applyRange$default(DepthRangeView view, float defaultMinimum, float defaultMaximum, float minimum, float maximum, int mask, Object marker) {
        // A mask of 12 selects the whole range from defaultMinimum to defaultMaximum.
        view.applyRange(defaultMinimum, defaultMaximum, (mask & 4) != 0 ? defaultMinimum : minimum, (mask & 8) != 0 ? defaultMaximum : maximum);
    }

    public final Pair<Float, Float> getCurrentValues() {
        // Reads the lower and upper thumbs, in that order.
        return new Pair<>(slider.getValues().get(0), slider.getValues().get(1));
    }

    public final RangeListener getListener() {
        return listener;
    }

    public final void setListener(RangeListener listener) {
        this.listener = listener;
    }

}
