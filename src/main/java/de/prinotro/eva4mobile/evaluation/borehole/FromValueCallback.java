/*
 * Moves the lower thumb to the value entered in the 'from' dialog, keeping the upper thumb, and
 * reports the new pair to the listener if one is set.
 */
package de.prinotro.eva4mobile.evaluation.borehole;

import unnamed.EditDialog;

    // Applies the value entered in the 'from' dialog.
    public final class FromValueCallback implements EditDialog.Callback {
        private final DepthRangeView $rangeView;

        public FromValueCallback(DepthRangeView $rangeView) {
            this.$rangeView = $rangeView;
        }

        @Override
        public void onValueChanged(float newValue) {
            // Setting values from code does not reach the listener through the slider, so it is
            // notified explicitly below.
            DepthRangeView.getSlider($rangeView).setValues(newValue, DepthRangeView.getSlider($rangeView).getValues().get(1));

            if ($rangeView.getListener() != null) {
                $rangeView.getListener().onRangeChanged(newValue, DepthRangeView.getSlider($rangeView).getValues().get(1));
            }
        }
    }
