package unnamed;

import android.app.Dialog;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import de.prinotro.eva4mobile.R;
import de.prinotro.eva4mobile.measurement.borehole.BoreholeDrawer;

/**
 * Works out how a borehole field is turned against map north from two boreholes whose plan
 * positions and GPS positions are both known ("borehole_one", "borehole_two"), and offers the angle
 * in degrees (0 to 360) for the user to confirm or correct.
 */
public class FieldOrientationDialog extends DialogFragment {

    /** Receives the confirmed orientation in degrees. */
    public interface OnOrientationSetListener {
        void onOrientationSet(Float angle);
    }

    private OnOrientationSetListener listener;

    public void setOnOrientationSetListener(OnOrientationSetListener listener) {
        this.listener = listener;
    }

    /**
     * The angle that turns the plan direction from the first to the second borehole into their
     * direction on the map (east/north offsets).
     */
    public static float computeOrientation(BoreholeDrawer.FieldPoint first, BoreholeDrawer.FieldPoint second) {
        PointF plan = new PointF(second.getOrigin().x - first.getOrigin().x, second.getOrigin().y - first.getOrigin().y);
        PointF map = new PointF(second.getProjected().x - first.getProjected().x, second.getProjected().y - first.getProjected().y);
        double angle = Math.toDegrees(Math.atan2(plan.y, plan.x) - Math.atan2(map.y, map.x));
        angle = ((angle % 360) + 360) % 360;
        return (float) angle;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        BoreholeDrawer.FieldPoint first = (BoreholeDrawer.FieldPoint) args.getSerializable("borehole_one");
        BoreholeDrawer.FieldPoint second = (BoreholeDrawer.FieldPoint) args.getSerializable("borehole_two");
        final EditText input = new EditText(requireContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(String.format(Locale.ROOT, "%.1f", computeOrientation(first, second)));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.field_orientation_title)
                .setMessage(R.string.field_orientation_message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Float angle = null;
                    try {
                        angle = Float.parseFloat(input.getText().toString().trim().replace(',', '.')) % 360f;
                    } catch (NumberFormatException ignored) {
                        // an unreadable entry leaves the orientation as it is
                    }
                    if (listener != null) {
                        listener.onOrientationSet(angle);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
