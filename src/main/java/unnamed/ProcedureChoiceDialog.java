/*
 * Builds a list dialog from getProcedures and passes the chosen procedure, or null on cancel, to
 * the listener set beforehand. Set plannedSurface before the dialog is created, because
 * onCreateDialog reads the list only once.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the measurement procedure of a field. A planned surface can only be measured as a
 * surface, so it is offered the surface procedures. Cancel reports no procedure (null).
 */
public class ProcedureChoiceDialog extends DialogFragment {

    public interface ProcedureListener {
        void onProcedureChosen(MeasurementType procedure);
    }

    private boolean plannedSurface = false;
    private ProcedureListener procedureListener;

    public void setPlannedSurface(boolean plannedSurface) {
        this.plannedSurface = plannedSurface;
    }

    public void setProcedureListener(ProcedureListener procedureListener) {
        this.procedureListener = procedureListener;
    }

    /**
     * The order matters because the dialog maps the tapped index back into this list. It is
     * BOREHOLE, the three field procedures, then PLANNED_SURFACE; a planned surface gets just the
     * three field procedures.
     */
    public List<MeasurementType> getProcedures() {
        List<MeasurementType> procedures = new ArrayList<>();
        if (!plannedSurface) {
            procedures.add(MeasurementType.BOREHOLE);
        }
        procedures.add(MeasurementType.FIELD_GPS);
        procedures.add(MeasurementType.FIELD_NO_GPS);
        procedures.add(MeasurementType.FIELD_SEPOS);
        if (!plannedSurface) {
            procedures.add(MeasurementType.PLANNED_SURFACE);
        }
        return procedures;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list is built once and captured by the item handler, so tapping label index which
        // reports procedures.get(which).
        final List<MeasurementType> procedures = getProcedures();
        CharSequence[] labels = new CharSequence[procedures.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getString(procedures.get(i).getLabelRes());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.choose_procedure_title)
                .setItems(labels, (dialog, which) -> report(procedures.get(which)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> report(null))
                .create();
    }

    /**
     * Without a listener the choice, including a cancel, is dropped without notice.
     */
    private void report(MeasurementType procedure) {
        if (procedureListener != null) {
            procedureListener.onProcedureChosen(procedure);
        }
    }
}
