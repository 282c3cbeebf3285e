/*
 * Handles a pick in the point-of-view spinner. It looks up the chosen DisplayMode in the shared
 * array and stores it in the app settings. When the survey fragment has a field view, it also
 * applies the mode there and resets that view.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;

public final class PointOfViewListener implements AfSpinner.OnItemSelectedListener {

    public final Ref.ObjectRef<DisplayMode[]> povRef;
    public final FieldSurveyFragment fragment;

    public PointOfViewListener(Ref.ObjectRef<DisplayMode[]> povRef, FieldSurveyFragment fragment) {
        this.povRef = povRef;
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index, AfSpinner.Item value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // The index is used as is, so it must fall within the array the spinner was filled from;
        // povRef is read at pick time.
        final DisplayMode pov = povRef.element[index];
        AppPreferences rec = PrinotroApp.Companion.getInstance().getSettings();
        rec.setPointOfView(pov);
        ChartView fieldView = fragment.getFieldView();
        if (fieldView != null) {
            fieldView.setPointOfView(pov);
            fieldView.resetView();
        }
    }
}
