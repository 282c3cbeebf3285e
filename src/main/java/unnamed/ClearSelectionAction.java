/*
 * A zero-argument Kotlin function that clears the target overlay's selection.
 * onSurfaceDeleteConfirmed passes it to ProjectManager2.deleteTargets as the completion callback.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import de.prinotro.eva4mobile.evaluation.surface.ui.TargetOverlay;

public final class ClearSelectionAction extends Lambda implements Function0 {
    public final BoreholeEvaluationFragment fragment;

    public ClearSelectionAction(BoreholeEvaluationFragment boreholeEvaluationFragment) {
        super(0);
        this.fragment = boreholeEvaluationFragment;
    }

    /**
     * The overlay is read at call time, so nothing happens if onDestroyView has already cleared
     * it.
     */
    public final void clearSelection() {
        TargetOverlay targetOverlay = this.fragment.surfaceAdapter;
        if (targetOverlay != null) {
            targetOverlay.clearSelection();
        }
    }

    @Override
    public Object invoke() {
        clearSelection();
        return Unit.INSTANCE;
    }
}
