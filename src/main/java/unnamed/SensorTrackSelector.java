/*
 * Handles the angle picked in the angle chooser for one borehole. A plain pick only updates the
 * fragment's selected angle and angle display, and only in live mode. A start request looks for
 * the first sensor track of the borehole whose measurement angle equals the pick and, if one
 * exists, has the fragment's recording interactor record into it; otherwise nothing happens.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SensorTrackSelector implements AngleChooser.OnAngleSelectedListener {
    public final BoreholeContainer currentBorehole;
    public final BoreholeMeasurementFragment fragment;

    public SensorTrackSelector(BoreholeContainer currentBorehole, BoreholeMeasurementFragment fragment) {
        this.currentBorehole = currentBorehole;
        this.fragment = fragment;
    }

    @Override
    public void onAngleSelected(int angle, boolean start) {
        // Without a start request, a stored-data screen ignores the pick.
        if (!start) {
            if (this.fragment.isLiveMeasurement()) {
                this.fragment.selectedMdAngle = Integer.valueOf(angle);
                this.fragment.updateMdAngleView();
            }
            return;
        }
        Iterable<SensorTrack> multiMeasurementSensortracks = this.currentBorehole.getSensorTracks();
        Intrinsics.checkNotNullExpressionValue(multiMeasurementSensortracks, "currentBorehole.multiMeasurementSensortracks");
        SensorTrack sensorTrack = null;

        for (SensorTrack candidate : multiMeasurementSensortracks) {
            boolean areEqual = false;
            if (candidate != null) {
                SensorTrackEntity entity = candidate.getBoreholeSensorTrackEntity();
                if (entity != null) {
                    Integer sensorId = entity.getMdMeasurementAngle();
                    areEqual = sensorId != null && sensorId.intValue() == angle;
                }
            }
            if (areEqual) {
                sensorTrack = candidate;
                break;
            }
        }
        if (sensorTrack == null) {
            return;
        }
        // Clearing pendingAction keeps onStop from running it. showSensorTrackPicker creates this
        // selector only after checking that the recording interactor is non-null.
        this.fragment.pendingAction = null;
        BoreholeMeasurementFragment.RecordingInteractor recordingInteractor = this.fragment.recordingInteractor;
        String boreholeUuid = this.currentBorehole.getBorehole().getUuid();
        Intrinsics.checkNotNullExpressionValue(boreholeUuid, "currentBorehole.boreholeEntity.uuid");
        long boreholeId = this.currentBorehole.getBorehole().getId();
        String sensorTrackUuid = sensorTrack.getBoreholeSensorTrackEntity().getUuid();
        Intrinsics.checkNotNullExpressionValue(sensorTrackUuid, "sensorTrack.boreholeSensorTrackEntity.uuid");
        recordingInteractor.startRecordingForTrack(boreholeUuid, boreholeId, sensorTrackUuid, sensorTrack.getBoreholeSensorTrackEntity().getId());
    }
}
