/*
 * Forwards overlay selection mode changes to showDeleteFeedback, which shows or hides the DELETE
 * button.
 */
package unnamed;

import de.prinotro.eva4mobile.evaluation.surface.ui.TargetOverlay;

public final class OnToggleListener implements TargetOverlay.SelectionModeListener {
    public final BoreholeEvaluationFragment fragment;

    public OnToggleListener(BoreholeEvaluationFragment boreholeEvaluationFragment) {
        this.fragment = boreholeEvaluationFragment;
    }

    @Override
    public void onModeChanged(boolean activated) {
        this.fragment.showDeleteFeedback(activated);
    }
}
