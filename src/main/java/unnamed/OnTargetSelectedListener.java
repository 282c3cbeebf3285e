/*
 * Forwards a target tap on the overlay to the fragment's showTargetDetail. A null target there
 * only redraws the plan.
 */
package unnamed;

import de.prinotro.eva4mobile.evaluation.surface.ui.TargetOverlay;

public final class OnTargetSelectedListener implements TargetOverlay.TargetSelectedListener {
    public final BoreholeEvaluationFragment fragment;

    public OnTargetSelectedListener(BoreholeEvaluationFragment boreholeEvaluationFragment) {
        this.fragment = boreholeEvaluationFragment;
    }

    @Override
    public void onTargetSelected(Target2 t) {
        this.fragment.showTargetDetail(t);
    }
}
