/*
 * Shows a dialog listing candidate angles for a borehole and reports the user's pick to a
 * listener. setBorehole must run before show, because show dereferences the stored borehole. show
 * builds a RecyclerView adapter from the stored angles plus the angles read from the borehole's
 * sensor tracks. Each selection callback is ignored unless the supplied Lifecycle is at least
 * STARTED. A selection flagged true goes through a confirm dialog when the current carrier has a
 * metal detector sensor. A confirmed or false-flagged choice reaches the listener, and then the
 * chooser dialog is dismissed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class AngleChooser {
  public interface OnAngleSelectedListener {
    void onAngleSelected(int index, boolean metalDetectorRequired);
  }

  public final Context context;
  public final Lifecycle lifeCycle;
  public final OnAngleSelectedListener listener;
  public final List<Integer> possibleAngles;
  public BoreholeContainer borehole;
  public int angle;
  public Dialog dialog;

  public AngleChooser(Context context, Lifecycle lifeCycle, OnAngleSelectedListener listener) {
    this.context = context;
    this.lifeCycle = lifeCycle;
    this.listener = listener;
    this.possibleAngles = new ArrayList<>();
  }

  public final Lifecycle getLifecycle() {
    return lifeCycle;
  }

  public final OnAngleSelectedListener getListener() {
    return listener;
  }

  public final Context getContext() {
    return context;
  }

  /**
   * Copies the given angles into the owned list, so later changes to the caller's list do not
   * reach the adapter; angle is the entry that show preselects.
   */
  public final void setBorehole(BoreholeContainer borehole, List<Integer> possibleAngles, int angle) {
    this.borehole = borehole;
    this.possibleAngles.clear();
    this.possibleAngles.addAll(possibleAngles);
    this.angle = angle;
  }

  public final void show() {
    View content =
        LayoutInflater.from(this.context).inflate(LayoutRes.chooserDialog, null);
    // The back handler delegates to dismissIfStarted, and the dialog is kept in the field so the
    // selection callbacks can dismiss it later.
    this.dialog =
        new DialogBuilder(this.context).setBackHandler(() -> dismissIfStarted(this)).
            setView(content)
            .create();
    RecyclerView recyclerView = (RecyclerView) content.findViewById(ResourceIds8.resourceId2131297090);
    recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
    recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(recyclerView.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
    AngleOptionAdapter adapter =
        new AngleOptionAdapter(new AngleOptionAdapter.OnAngleSelectedListener() {

          @Override
          public void onAngleSelected(int index, boolean selected) {
            // Callbacks that arrive while the host lifecycle is below STARTED are dropped without
            // notifying the listener.
            if (AngleChooser.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
              if (selected) {
                Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
                // When there is no carrier system, it counts as having no metal detector.
                boolean isMetalDetectorSensor =
                    carrierSystem != null ? carrierSystem.hasSensorOfType(SensorType.METAL_DETECTOR) :
                        false;
                // Selecting an angle with a metal detector needs an extra confirmation.
                if (isMetalDetectorSensor) {
                    final AngleChooser.OnAngleSelectedListener selectedListener = AngleChooser.this.getListener();
                    final int selectedIndex = index;
                    // The index is captured in a final local for the positive-button lambda; the
                    // negative button has no handler, so cancelling never dismisses the chooser.
                    new DialogBuilder(AngleChooser.this.getContext())
                        .setBackHandler(() -> true)
                        .setTitle(ResourceIds7.resourceId2131821091)
                        .setMessage(AngleChooser.this.getContext().getString(ResourceIds7.resourceId2131821596))
                        .setPositiveButton(ResourceIds7.resourceId2131821638, (DialogInterface.OnClickListener) (dialog, which) -> {
                            // Checked again at click time, since the state can change while the
                            // confirmation is open; if the check fails, neither dialog is
                            // dismissed.
                            if (!AngleChooser.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                return;
                            }
                            // The confirmed path always reports true, then closes the confirm
                            // dialog before the chooser.
                            selectedListener.onAngleSelected(selectedIndex, true);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Dialog chooserDialog = AngleChooser.this.dialog;
                            if (chooserDialog != null) {
                                chooserDialog.dismiss();
                            }
                        })
                        .setNegativeButton(ResourceIds7.resourceId2131821546, null)
                        .show();
                }
              } else {
                // An unflagged pick is reported with false and closes the chooser directly, with
                // no confirmation.
                AngleChooser.this.getListener().onAngleSelected(index, false);
                Dialog chooserDialog = AngleChooser.this.dialog;
                if (chooserDialog != null) {
                  chooserDialog.dismiss();
                }
              }
            }
          }
        });
    List<Integer> list = this.possibleAngles;
    BoreholeContainer borehole = this.borehole;
    // Collects each non-null value of getMdMeasurementAngle over the sensor tracks, skipping null
    // tracks and entities; tracks giving 30, null and 45 yield [30, 45].
    Iterable<SensorTrack> sensorTracks = borehole.getSensorTracks();
    ArrayList<Integer> sensorIds = new ArrayList<>();
    for (SensorTrack sensorTrack : sensorTracks) {
      SensorTrackEntity entity = sensorTrack != null ? sensorTrack.getEntity() : null;
      Integer sensorId = entity != null ? entity.getMdMeasurementAngle() : null;
      if (sensorId != null) {
        sensorIds.add(sensorId);
      }
    }

    // The adapter receives both lists and the preselected angle before it is attached, and the
    // dialog is shown only after that.
    adapter.setAngles(list, sensorIds);
    adapter.select(angle);
    recyclerView.setAdapter(adapter);

    Dialog dialog = this.dialog;
    if (dialog != null) {
      dialog.show();
    }
  }

  /**
   * Back handler result: returns false while the lifecycle is below STARTED or while the chooser
   * dialog is showing; otherwise it dismisses any stored dialog and returns true.
   */
  public static final boolean dismissIfStarted(AngleChooser angleChooser) {
    if (!angleChooser.lifeCycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      return false;
    }
    Dialog dialog = angleChooser.dialog;
    if (dialog != null && dialog.isShowing()) {
      return false;
    }
    Dialog toDismiss = angleChooser.dialog;
    if (toDismiss != null) {
      toDismiss.dismiss();
    }
    return true;
  }
}
