/*
 * Handles the result of loading a project's annotations for a borehole field. When the list is
 * non-empty, it shows the fragment's compensate menu item and checks it to match the field's
 * stored annotation flag, treating a missing flag as false. It then sets the plan view's sensor
 * overlay for the descriptor's id to that same flag. When the list is empty, it only hides the
 * menu item. The fragment's load callback passes it to ProjectManager2.getAnnotationsByProjectId,
 * which calls it through the Kotlin Function1 interface.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.view.MenuItem;

import de.prinotro.eva4mobile.measurement.borehole.plan.BoreholePlanView;

import java.util.List;

public final class AnnotationsCallback extends Lambda implements Function1 {
    public final BoreholeEvaluationFragment fragment;
    public final NamedRecord descriptor;

    public AnnotationsCallback(BoreholeEvaluationFragment boreholeEvaluationFragment, NamedRecord namedRecord) {
        super(1);
        this.fragment = boreholeEvaluationFragment;
        this.descriptor = namedRecord;
    }

    /**
     * The field flag is read from the fragment's fieldContext when the callback runs, not when the
     * callback was created. If the context, its field or the flag is still null, the menu item and
     * overlay both use false.
     */
    public final void onAnnotationsLoaded(List<Annotation> annotations) {
        Boolean storedVisible;
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        if (!annotations.isEmpty()) {
            FieldData fieldContext = this.fragment.fieldContext;
            FieldEntity field;
            boolean annotationsVisible = false;
            if (fieldContext != null && (field = fieldContext.getField()) != null && (storedVisible = field.getAnnotationsVisible()) != null) {
                annotationsVisible = storedVisible.booleanValue();
            }
            MenuItem compensateItem = this.fragment.compensateMenuItem;
            if (compensateItem != null) {
                compensateItem.setChecked(annotationsVisible);
            }
            MenuItem compensateItem2 = this.fragment.compensateMenuItem;
            if (compensateItem2 != null) {
                compensateItem2.setVisible(true);
            }
            BoreholePlanView boreholePlanView = this.fragment.boreholePlanView;
            if (boreholePlanView == null) {
                // If bindViews returned before building the plan view, the unset view makes this
                // throw UninitializedPropertyAccessException.
                Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                boreholePlanView = null;
            }
            // The overlay for the descriptor id is first switched on and then set to the stored
            // flag, so the final state always equals annotationsVisible.
            boreholePlanView.setSensorOverlay(this.descriptor.getId(), true);
            BoreholePlanView boreholePlanView2 = this.fragment.boreholePlanView;
            if (boreholePlanView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("boreholePlanView");
                boreholePlanView2 = null;
            }
            boreholePlanView2.setSensorOverlay(this.descriptor.getId(), annotationsVisible);
            return;
        }
        // Reached only for an empty list. The item is only hidden here, so its check state stays
        // as it was.
        MenuItem compensateItem3 = this.fragment.compensateMenuItem;
        if (compensateItem3 != null) {
            compensateItem3.setVisible(false);
        }
    }

    /**
     * This is the Function1 entry point. It casts the argument to a List, delegates to
     * onAnnotationsLoaded and returns Unit.
     */
    @Override
    public Object invoke(Object list) {
        onAnnotationsLoaded((List) list);
        return Unit.INSTANCE;
    }
}
