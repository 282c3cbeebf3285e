/*
 * Keeps the record and pause image views, and the toolbar and top bar colours, in line with the
 * measurement controller's state. onStart and onResume post refresh to a main-thread handler.
 * refresh styles the views through updateButton and updateRecordButton, and repeats the pair for
 * the buttons of getOsciFragment() when the fragment is a BoreholeFragment. updateButton picks one
 * of three looks (idle, ready, recording) from the fragment type and state. Each look sets icon,
 * background, toolbar colours and, for a NavigationDrawerActivity, the top bar colour.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;

public class MapButtonController {
    public ImageView pauseButton;
    public ImageView recordButton;
    /**
     * Application singleton; the measurement controller is read from it on every update.
     */
    public PrinotroApp app = PrinotroApp.getInstance();
    /**
     * Bound to the main looper, so posted refreshes run on the UI thread after the current message
     * is done.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public final MeasurementFragmentBase fragment;

    public MapButtonController(MeasurementFragmentBase fragment, ImageView recordButton, ImageView pauseButton) {
        this.fragment = fragment;
        this.recordButton = recordButton;
        this.pauseButton = pauseButton;
    }

    /**
     * The record-button field goes through updateButton and the pause-button field through
     * updateRecordButton; the second pair is styled only when the nested fragment and its pause
     * button both exist.
     */
    public void refresh() {
        updateButton(this.recordButton);
        updateRecordButton(this.pauseButton);
        if (this.fragment instanceof BoreholeFragment) {
            BoreholeFragment borehole = (BoreholeFragment) this.fragment;
            if (borehole.getOsciFragment() != null && borehole.getOsciFragment().getPauseButton() != null) {
                updateButton(borehole.getOsciFragment().getPauseButton());
                updateRecordButton(borehole.getOsciFragment().getRecordButton());
            }
        }
    }

    public void onStart() {
        // Posting rather than calling directly defers the update until the current main-thread
        // work finishes.
        this.handler.post(this::refresh);
    }

    /** Acts as a press of the record button: stops a running measurement, otherwise starts one. */
    public void toggle() {
        // Passes whether the controller is recording and leaves the choice between starting and
        // stopping to the fragment.
        fragment.handleStartStop(app.getMeasurementController().isRecording());
    }

    /**
     * The same deferred refresh as onStart, so the views are brought up to date after each resume.
     */
    public void onResume() {
        this.handler.post(this::refresh);
    }

    public final void updateRecordButton(ImageView recordButton) {
        // Any state other than Recording disables the view and shows the record icon; while
        // recording the view is enabled and shows the pause icon only when paused.
        if (this.app.getMeasurementController().getState() != MeasurementController.MeasurementState.Recording) {
            recordButton.setEnabled(false);
            recordButton.setImageResource(DrawableIds3.RECORD_ICON);
        } else {
            recordButton.setEnabled(true);
            if (this.app.getMeasurementController().isPaused()) {
                recordButton.setImageResource(DrawableIds3.PAUSE_ICON);
            } else {
                recordButton.setImageResource(DrawableIds3.RECORD_ICON);
            }
        }
    }

    public final void updateButton(ImageView pauseButton) {
        NavigationHost navigationHost = this.fragment.getNavigationHost();
        // With no navigation host nothing is styled, and the enabled flag is left as it was.
        if (navigationHost == null) {
            return;
        }
        ToolbarController navigator = navigationHost.getNavigator();
        if (this.fragment instanceof BoreholeFragment) {
            BoreholeFragment borehole = (BoreholeFragment) this.fragment;
            if (borehole.getOsciFragment() != null && borehole.getOsciFragment().getDisplayView() != null) {
                // The display view is hidden while recording.
                int visibility = this.app.getMeasurementController().isRecording() ? View.GONE : View.VISIBLE;
                borehole.getOsciFragment().getDisplayView().setVisibility(visibility);
            }
            // For a borehole, Idle and Processing get the ready look only when the nested fragment
            // exists, has fill enabled and a sensor other than NO_SEPOS is selected, and otherwise
            // get the idle look. In any other state a paused measurement looks ready and a running
            // one looks recording.
            MeasurementController.MeasurementState state = this.app.getMeasurementController().getState();
            if (state == MeasurementController.MeasurementState.Idle || state == MeasurementController.MeasurementState.Processing) {
                if (borehole.getOsciFragment() == null) {
                    showIdleState(pauseButton, navigator);
                } else if (borehole.getOsciFragment().isFillEnabled()) {
                    if (borehole.getCurrentSensorInfo() != null && borehole.getCurrentSensorInfo().getId() != SeposDistance.NO_SEPOS) {
                        showReadyState(pauseButton, navigator);
                    } else {
                        showIdleState(pauseButton, navigator);
                    }
                } else {
                    showIdleState(pauseButton, navigator);
                }
            } else if (this.app.getMeasurementController().isPaused()) {
                showReadyState(pauseButton, navigator);
            } else {
                showRecordingState(pauseButton, navigator);
            }
        } else if (this.fragment instanceof MeasurementFragment) {
            MeasurementFragment mf = (MeasurementFragment) this.fragment;
            // This branch goes by the fragment's own state rather than the controller's; a paused
            // recording uses the ready look.
            switch (mf.getState()) {
                case IDLE:
                case PROCESSING:
                    showIdleState(pauseButton, navigator);
                    break;
                case READY:
                    showReadyState(pauseButton, navigator);
                    break;
                case RECORDING:
                    if (this.app.getMeasurementController().isPaused()) {
                        showReadyState(pauseButton, navigator);
                        break;
                    } else {
                        showRecordingState(pauseButton, navigator);
                        break;
                    }
            }
        } else {
            // Other fragments follow the controller: Idle and Processing look idle, paused looks
            // ready and anything else looks recording.
            MeasurementController.MeasurementState state = this.app.getMeasurementController().getState();
            if (state == MeasurementController.MeasurementState.Idle || state == MeasurementController.MeasurementState.Processing) {
                showIdleState(pauseButton, navigator);
            } else if (this.app.getMeasurementController().isPaused()) {
                showReadyState(pauseButton, navigator);
            } else {
                showRecordingState(pauseButton, navigator);
            }
        }
        // The view is disabled only while a recording is paused; every other state enables it,
        // even when no look was applied above.
        if (this.app.getMeasurementController().getState() == MeasurementController.MeasurementState.Recording && this.app.getMeasurementController().isPaused()) {
            pauseButton.setEnabled(false);
        } else {
            pauseButton.setEnabled(true);
        }
    }

    public final void showIdleState(ImageView pauseButton, ToolbarController navigator) {
        // Each show method does nothing if either argument is null. The three differ only in
        // colour, tint, icon and background resources, and ready and recording share STOP_ICON.
        if (navigator != null && pauseButton != null) {
            navigator.applyColors(pauseButton.getContext(), ResourceIds3.IDLE_COLOR, ResourceIds3.IDLE_SECONDARY_COLOR, DrawableIds3.IDLE_TINT);
            pauseButton.setImageResource(DrawableIds3.IDLE_ICON);
            pauseButton.setBackgroundResource(DrawableIds3.IDLE_BACKGROUND);
            // The top bar is recoloured only when the hosting activity is a
            // NavigationDrawerActivity; otherwise only the toolbar and the view change.
            Activity activity = this.fragment.getActivity();
            if (activity instanceof NavigationDrawerActivity) {
                NavigationDrawerActivity navActivity = (NavigationDrawerActivity) activity;
                navActivity.setTopBarColor(ResourceIds3.IDLE_COLOR);
            }
        }
    }

    public final void showReadyState(ImageView pauseButton, ToolbarController navigator) {
        if (navigator != null && pauseButton != null) {
            navigator.applyColors(pauseButton.getContext(), ResourceIds3.READY_COLOR, ResourceIds3.READY_SECONDARY_COLOR, DrawableIds3.READY_TINT);
            pauseButton.setImageResource(DrawableIds3.STOP_ICON);
            pauseButton.setBackgroundResource(DrawableIds3.READY_BACKGROUND);
            Activity activity = this.fragment.getActivity();
            if (activity instanceof NavigationDrawerActivity) {
                NavigationDrawerActivity navActivity = (NavigationDrawerActivity) activity;
                navActivity.setTopBarColor(ResourceIds3.READY_COLOR);
            }
        }
    }

    public final void showRecordingState(ImageView pauseButton, ToolbarController navigator) {
        if (navigator != null && pauseButton != null) {
            navigator.applyColors(pauseButton.getContext(), ResourceIds3.RECORDING_COLOR, ResourceIds3.RECORDING_SECONDARY_COLOR, DrawableIds3.RECORDING_TINT);
            pauseButton.setImageResource(DrawableIds3.STOP_ICON);
            pauseButton.setBackgroundResource(DrawableIds3.RECORDING_BACKGROUND);
            Activity activity = this.fragment.getActivity();
            if (activity instanceof NavigationDrawerActivity) {
                NavigationDrawerActivity navActivity = (NavigationDrawerActivity) activity;
                navActivity.setTopBarColor(ResourceIds3.RECORDING_COLOR);
            }
        }
    }
}
