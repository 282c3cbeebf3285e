/*
 * Moves the upper thumb to the value entered in the 'to' dialog, keeping the lower thumb, and
 * reports the new pair to the listener if one is set.
 */
package de.prinotro.eva4mobile.evaluation.borehole;

import unnamed.EditDialog;

    // Applies the value entered in the 'to' dialog.
    public final class ToValueCallback implements EditDialog.Callback {
        private final DepthRangeView $rangeView;

        public ToValueCallback(DepthRangeView $rangeView) {
            this.$rangeView = $rangeView;
        }

        @Override
        public void onValueChanged(float newValue) {
            // Setting values from code does not reach the listener through the slider, so it is
            // notified explicitly below.
            DepthRangeView.getSlider($rangeView).setValues(DepthRangeView.getSlider($rangeView).getValues().get(0), newValue);

            if ($rangeView.getListener() != null) {
                $rangeView.getListener().onRangeChanged(DepthRangeView.getSlider($rangeView).getValues().get(0), newValue);
            }
        }
    }
