/*
 * Routes the three outcomes of the after-measurement dialog back into a MeasurementFragment by
 * writing its public fields and calling its methods directly. Accept saves and renders the track
 * and refreshes the field, continue resumes recording on the current track, and discard clears
 * track state. Accept and continue store the selected waypoint's id, if there is one, under
 * "LAST_FIELDPATH" plus the current field name; discard stores the discarded result's id minus one
 * there.
 */
package unnamed;

public class FieldPathCallback implements AfterMeasureDialog.AfterMeasureListener {
    private final MeasurementFragment fragment;
    
    @Override
    public void onAccept(final ProbeResult acceptedProbeResult) {
        // Clearing dialogShowing lets scheduleMeasurementDialog open a dialog again, since it
        // returns early while the flag is true.
        this.fragment.dialogShowing = false;
        this.fragment.recordedCount = 0;
        this.fragment.saveAndVisualizeTrack(acceptedProbeResult);
        // The refresh runs right after the save has been started and targets the project and field
        // of the fragment's tracking config.
        FieldService.getInstance().refreshField(this.fragment.getTrackingConfig().getField().getProjectId(), this.fragment.getTrackingConfig().getField().getId(), this.fragment.measurementHost);
        if (this.fragment.selectedWaypoint != null) {
            this.fragment.getPreferences().edit().putLong("LAST_FIELDPATH" + this.fragment.currentFieldName(), this.fragment.selectedWaypoint.getId()).apply();
        }
    }
    
    @Override
    public void onContinue(final ProbeResult probeResult) {
        this.fragment.dialogShowing = false;
        final SensorSource trackingConfig = this.fragment.getTrackingConfig();
        // A track counts as started when its timestamp is set; without one only an error is
        // logged.
        if (trackingConfig.getTimestamp() != null) {
            this.fragment.measurementController.continueMeasurement(trackingConfig, false);
        }
        else {
            Logger2.error("No current track to continue");
        }
        // The state becomes RECORDING even when no track could be continued.
        this.fragment.state = MeasurementState.RECORDING;
        if (this.fragment.selectedWaypoint != null) {
            this.fragment.getPreferences().edit().putLong("LAST_FIELDPATH" + this.fragment.currentFieldName(), this.fragment.selectedWaypoint.getId()).apply();
        }
    }
    
    @Override
    public void onDiscard(final ProbeResult deletedProbeResult) {
        this.fragment.clearTrackState();
        this.fragment.onWaypointChanged(deletedProbeResult);
        // Example: discarding result 7 stores 6.
        this.fragment.getPreferences().edit().putLong("LAST_FIELDPATH" + this.fragment.currentFieldName(), deletedProbeResult.getId() - 1L).apply();
    }
    
    public FieldPathCallback(final MeasurementFragment fragment) {
        this.fragment = fragment;
    }
}
