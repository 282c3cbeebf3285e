/*
 * Drives a map-based field survey screen: it filters incoming position samples, draws and
 * extrapolates the user's position, and turns each accepted movement into field coordinates for
 * the measurement tiles. The first track of a field with a contour is recorded as a reference
 * track. onSampleTaken starts that recording, onDistanceSample feeds it, and onStopMeasurement
 * calls processFirstTrack to set the field orientation and zero reference. setLocked then calls
 * finishFirstTrack, and calculateFieldOrientation and onOrientationProgress merge the tiles before
 * showFieldOrientation reports the result. Shared state (current and previous position,
 * trackRecorder, the speed, bearing and heading filters, lastUpdateTime) is written per sample and
 * read by the ticker-driven updateUserPosition.
 */
package unnamed;

import android.graphics.Bitmap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;
import unnamed.MeasurementBottomBar.ActionButton;

/**
 * Measurement Fragment using a GeoRefModel
 */
public class GeoRefFieldFragment extends FieldSurveyFragment
{
    /**
     * Created lazily in createContentView, so many methods check it for null because they can run
     * before the view exists.
     */
    public MeasurementMapView mapView;
    /**
     * Collects accepted positions while recording; it is reset when a sample starts, on every
     * automatic split, and when setLocked finds no usable field size.
     */
    public final DistanceAccumulator pathHistory = new DistanceAccumulator();
    /**
     * Gets each accepted previous/current pair; its distance, compared with minDistance plus 0.25,
     * triggers the automatic track split in onDistanceSample.
     */
    public final OffsetTracker offsetHistory = new OffsetTracker();
    /**
     * Latest accepted filtered position; null until the first accepted sample, and set back to
     * null by setLocked when the map has no usable field size.
     */
    public GeoPosition currentPosition = null;
    /**
     * Position accepted before currentPosition; most mapping and rendering steps run only when
     * both are non-null.
     */
    public GeoPosition previousPosition = null;
    /**
     * Raw sample belonging to currentPosition, handed to finishTrack and to trackRecorder.start.
     */
    public TrackPoint lastFix = null;
    /**
     * Averaged heading from onSeriesUpdate, used in place of the track bearing whenever the
     * carrier system reports a compass.
     */
    public float heading = 0;
    /**
     * Read again in onCreate so a preference change since construction is picked up.
     */
    public int minDistance = PrinotroApp.getInstance().getPreferences().getGpsPoints();
    /**
     * Incremented per manual split request and added to the next track index in
     * restartMeasurement; onSampleTaken resets it unless the controller is auto-splitting.
     */
    public int splitCount = 0;
    /**
     * Time of the last accepted position; -1 means none yet, which lets the next valid sample
     * through the 800 ms throttle and disables extrapolation in updateUserPosition.
     */
    public long lastUpdateTime = -1;
    /**
     * Only true without a compass and with the tracker speed below slowSpeedThreshold; it switches
     * updateUserPosition from extrapolation to plain redraws.
     */
    public boolean userMovingSlowly = false;
    public final TrackRecorder trackRecorder = new TrackRecorder();
    /**
     * Started at the reference track's start position; an orientation it reports is preferred over
     * the start/end bearing in processFirstTrack.
     */
    public final SampleBuffer sampleBuffer = new SampleBuffer(500);
    /**
     * Set when processFirstTrack makes the field reference the project reference; shown as an
     * extra line in the info dialog.
     */
    public boolean projectCoordSet = false;
    /**
     * Set once processFirstTrack has stored the field offset; also shown in the info dialog.
     */
    public boolean fieldCoordAssigned = false;
    /**
     * Gates the tone played for each distance sample while the container is in RECORD mode.
     */
    public final boolean screenRecordingEnabled = PrinotroApp.getInstance().getPreferences().isGpsEnabled();
    /**
     * Minimum move, in metres, for a sample to replace currentPosition; a preference value of 150
     * gives 1.5.
     */
    public final float proximityRadius;
    /**
     * Speed below which a compass-less user counts as moving slowly, derived from the preference
     * divided by 100.
     */
    public final float slowSpeedThreshold;
    /**
     * Averages tracker speeds; its average is the speed used for dead reckoning.
     */
    public final MovingAverage speedFilter;
    /**
     * Averages bearing change per accepted sample; it is cleared whenever the user moves slowly.
     */
    public final MovingAverage accelerationFilter;
    /**
     * Smooths compass headings before they are stored in heading.
     */
    public final CircularMeanAngle headingFilter;
    /**
     * Tracker bearing at the previous accepted sample, the base for the extrapolated bearing.
     */
    public double lastBearing = 0;
    /**
     * Calls updateUserPosition at an interval taken from the marker size preference and is also
     * ticked once per distance sample.
     */
    public final UpdateTicker updateTicker;

    public GeoRefFieldFragment()
    {
        super();
        AppPreferences prefs = PrinotroApp.getInstance().getPreferences();
        //filter params in full meters
        this.proximityRadius = ((float) prefs.getInterval()) / 100;
        // The same divide-by-100 conversion as proximityRadius, so both thresholds are in metres
        // (per second for the speed).
        this.slowSpeedThreshold = ((float) prefs.getMapCenter()) / 100;
        this.speedFilter = new MovingAverage(prefs.getTileSize(), 1f);
        this.accelerationFilter = new MovingAverage(prefs.getBearingFilterSize(), 0f);
        this.headingFilter = new CircularMeanAngle(prefs.getHeadingFilterSize(), 0f);
        // The ticker drives updateUserPosition. It is started in onResume and stopped in onPause or onDestroy.
        this.updateTicker = new UpdateTicker(prefs.getMarkerSize(), this::updateUserPosition);
        // At construction mapView is still null, so this call returns at once; the layer is set up
        // later through setLocked, changeSensorType and applyScale.
        updateUserPositionLayer();
    }

    /**
     * mergeTiles callback of autoSplitMeasurement; unlike onMeasurementsReady it does not hide a
     * progress message or restart coverage.
     */
    private void applySplitMeasurements(Map<MediaRecord, Bitmap> measurements)
    {
        setRenderInProgress(false);
        mapView.getMeasurementLayer().updateTileBitmaps(measurements);
    }

    /**
     * Callback handed to requestFieldFit; index is not read here. postInvalidate may be called off
     * the UI thread, while the progress message is hidden on the UI thread and only if the
     * activity is still alive.
     */
    private void onOrientationUpdate(final int index, final boolean shouldRender)
    {
        if (shouldRender)
        {
            mapView.postInvalidate();

            final Activity activity = getActivity();

            if (activity != null && !activity.isFinishing())
            {
                activity.runOnUiThread(this::resetMeasurementState);
            }
        }
    }

    /**
     * Callback of the dialog which finishes the track and deletes the selected surface track.
     *
     * @param dialogInterface Dialog Interface
     * @param i               button
     */
    private void onDialogContinue(DialogInterface dialogInterface, int i)
    {
        //finish trackTitle without extra track
        recordingController.finishTrack(lastFix);
        //stop recording and delete trackTitle
        discardTrack(findTrackById(getUserSelection().get(0).getSurfaceTrackId(), getCurrentTrack()));
    }

    /**
     * Callback to accept surveyData with UI-Thread.
     */
    private void onMeasurementsReady(Map<MediaRecord, Bitmap> measurements)
    {
        // Clears the render flag that requestMeasurementResult set before the merge started.
        setRenderInProgress(false);
        mapView.getMeasurementLayer().updateTileBitmaps(measurements);
        showProgressMessage(false, -1);

        // Data still pending in the recorder means recording goes on, so the field view resumes
        // and coverage restarts.
        if(trackRecorder.hasPendingData())
        {
            resumeFieldView();
            cancelAndStartCoverage();
        }
    }

    /**
     * Shows progress and marks rendering before the asynchronous merge; onMeasurementsReady undoes
     * both when the bitmaps arrive.
     */
    private void requestMeasurementResult(RenderLayer mode)
    {
        showProgressMessage(true, R.string.field_notify_render_start);
        setRenderInProgress(true);
        getFieldLayerState().mergeTiles(mode,this::onMeasurementsReady);
    }

    /**
     * Run on the UI thread from onStopMeasurement to drop the preview path and the selection.
     */
    private void clearFieldPath()
    {
        mapView.getFieldPathLayer().clear();
        updateUserSelection(new ArrayList<>());
    }

    /**
     * Callback to visualize orientation with UI-Thread.
     */
    private void showFieldOrientation(ProgressDialog dialog,
                                      Map<MediaRecord, Bitmap> measurements)
    {
        // Last step of the orientation chain started by calculateFieldOrientation; the dialog is
        // dismissed only if it is still showing.
        setRenderInProgress(false);

        if(dialog.isShowing())
        {
            dialog.dismiss();
        }

        resumeFieldView();
        // Reloads only the tiles in the visible rectangle, in the current render mode.
        mapView.getMeasurementLayer().loadVisibleTiles(currentRenderMode(),
                mapView.getVisibleRect());
        mapView.getFieldPathLayer().showOverlay();
        mapView.postInvalidate();

        // Reports the flags set by processFirstTrack together with the new field orientation.
        showMeasurementInfo(projectCoordSet, fieldCoordAssigned,
                getCurrentTrack().getField().getOrientation());
    }

    /**
     * Progress callback of trackRecorder.calculateOrientation: index advances the dialog and
     * doRender marks the point where the result is processed.
     */
    private void onOrientationProgress(ProgressDialog dialog,
                                       FieldContext measurement, MarkerRepository currentTrack,
                                       int index, boolean doRender)
    {
        if(dialog.isShowing())
        {
            dialog.setProgress(index);
        }

        if(doRender)
        {
            // An index of -1 signals that the orientation could not be calculated. The stopped
            // reference track has nothing to process, so the measurement ends here.
            if(index == -1)
            {
                recordingController.finishProcessing();

                if(dialog.isShowing())
                {
                    dialog.setMessage(getString(R.string.error_calculate_orientation));
                    // A Handler created without arguments posts to the calling thread's looper;
                    // the error text stays visible for 3000 ms.
                    new Handler().postDelayed(() -> dialog.dismiss(), 3000);
                }
            }
            else
            {
                //create and visualize measurements from saved recorded data
                MeasurementData2 cachedData = getFieldTrackState().clone();
                cachedData.getPoints().clear();
                cachedData.getPoints().addAll(trackRecorder.getPoints());
                RawDataProcessor.dispatchProcessing(measurement.getProject(),
                        measurement.getField(), currentTrack, cachedData, measurementHost);
                //clear recorded data so old data is not added to next track
                trackRecorder.clear();

                // The same dialog is passed on so showFieldOrientation can close it after the
                // merge.
                setRenderInProgress(true);
                getFieldLayerState().mergeTiles(currentRenderMode(),
                        (measurements) -> showFieldOrientation(dialog, measurements));
            }
        }
    }

    /**
     * Opens a dialog with an informative text.
     */
    public static void showInfoDialog(final Activity activity, String info)
    {
        // Static so callers can use any activity; the cancel condition always returns true and the
        // OK button has no listener, so it only closes the dialog.
        new DialogBuilder(activity)
                .setCancelCondition(GeoRefFieldFragment::confirmInfoDialog)
                .setTitle(R.string.field_hint)
                .setMessage(info)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    /**
     * Called on the UI thread from setLocked; the orientation run is started before the recorder
     * is reset.
     */
    private void finishFirstTrack()
    {
        calculateFieldOrientation();
        //clear recorder so that data from reference measurement is not included in next measurement track
        trackRecorder.reset();
    }

    /**
     * Posted by onStopMeasurement 1000 ms after the stop; nothing happens without an activity or
     * without pending recorder data.
     */
    public void onMeasurementStopped()
    {
        Logger2.tag("GeoRefFieldFragment" + EventCategory.CLICK.getSuffix())
                .info("Measurement stopped by user");

        final Activity activity = getActivity();

        if (activity != null && trackRecorder.hasPendingData())
        {
            // The render mode is read now, not when the posted request runs.
            RenderLayer mode = currentRenderMode();
            activity.runOnUiThread(() -> requestMeasurementResult(mode));
        }
    }

    /**
     * Compass drawing is enabled only for WAYPOINT_PATH while not measuring; every other mode
     * disables it.
     */
    public void onSurfaceModeChanged(final TrackMode mode)
    {
        boolean hasCompassDraw;

        switch (mode)
        {
            case WAYPOINT_PATH:
                hasCompassDraw = !isMeasuring();
                break;
            default:
                hasCompassDraw = false;
                break;
        }

        // Layers are refreshed only on a real change, since refreshLayerSettings also clears the
        // selection and status text.
        if (hasCompassDraw != lastBearingFlag)
        {
            lastBearingFlag = hasCompassDraw;
            refreshLayerSettings();
        }
    }

    /**
     * Counts the manual split so restartMeasurement can offset the next track index, then merges
     * the tiles so far.
     */
    public void onSplitRequested()
    {
        splitCount++;
        autoSplitMeasurement();
    }

    /**
     * Called by updateTicker; it draws the last known position in field coordinates and, when
     * moving fast, an estimated position extrapolated from the averaged speed and bearing change.
     */
    public final void updateUserPosition()
    {
        if (currentPosition == null)
        {
            // Nothing is known yet, so neither the real nor the estimated position can be drawn.
            return;
        }

        //will use compass/heading by default
        boolean hasCompass = CarrierManager.getInstance().getCarrierSystem().isCompassPresent();

        //display user position
        if (hasCompass
                && getCurrentTrack() != null
                && getCurrentTrack().getField() != null
                && getCurrentTrack().getField().getZeroReference() != null)
        {
            // A field without orientation is drawn unrotated, with angle 0.
            float fieldAngle = 0;

            if (getCurrentTrack().getField().getOrientation() != null)
            {
                fieldAngle = getCurrentTrack().getField().getOrientation();
            }

            // The heading is made relative to the field by subtracting the field angle; for
            // example a heading of 120 on a field at 30 is drawn as 90.
            mapView.setUserPosition(currentPosition.toFieldPoint(getCurrentTrack().getField().getZeroReference(), fieldAngle),
                    heading - fieldAngle);

            // When moving fast after a first accepted position, the extrapolation below updates
            // the map instead of a plain redraw.
            if (userMovingSlowly || lastUpdateTime <= 0)
            {
                mapView.postInvalidate();
            }
        }

        //display estimated user position when moving fast
        if (!userMovingSlowly && lastUpdateTime > 0)
        {
            // Milliseconds since the last accepted position.
            float dtMs = System.currentTimeMillis() - lastUpdateTime;

            // Beyond 1300 ms the estimate is dropped rather than extrapolated further.
            if (dtMs > 1300.0F)
            {
                return;//do not exceed max. process time
            }

            double speedMps = speedFilter.getAverage();
            // Example: a speed average of 2, 500 ms elapsed, lastBearing 90 and a bearing-change
            // average of 4 give a 1 m step at bearing 90 - 0.5 * 4 = 88.
            double bearingDeg = lastBearing - (dtMs / 1000f) * accelerationFilter.getAverage();

            GeoPosition geoPosition = GeoPosition.from(GeoMath.destination(currentPosition.getLatitude(),
                    currentPosition.getLongitude(), currentPosition.getAltitude(), speedMps * (dtMs / 1000f),
                    bearingDeg));

            // With a compass the compass heading is drawn; without one, the extrapolated bearing.
            float fakeHeading = hasCompass ? heading : (float) bearingDeg;
            mapView.updateUserPosition(geoPosition, fakeHeading, true);
        }
    }

    /**
     * Used for fields without a contour: the start position itself becomes the zero reference,
     * with no offset and angle 0.
     */
    public final void initFieldOrigin(FieldContext params, GeoPosition geoPosition)
    {
        //calculate and set viewport matrix from inital position
        setFieldZeroReference(geoPosition, new PointF(0, 0), 0);

        // A project without a geo reference adopts the field's new zero reference and is saved.
        if (params.getProject().getGeoReference() == null)
        {
            //set project coordinate as first recorder coordinate
            params.getProject().setZeroGeoRef(params.getField().getZeroReference());
            ProjectManager.getInstance().saveProject(params.getProject(), measurementHost);
        }

        FieldService.getInstance().openField(params.getField(), measurementHost);
    }

    /**
     * Called from onStopMeasurement while the field still has no orientation; a negative trackId
     * skips all work.
     */
    public void processFirstTrack(long trackId, String trackTitle,
                                  MeasurementData2 cache)
    {
        if (trackId >= 0)
        {
            Logger2.tag("geoRefField" + EventCategory.SYSTEM.getSuffix())
                    .log("processing first track of field (" + trackTitle + ")");

            List<TrackPoint> usedPoints = cache.getPoints();
            FieldContext currentMeasurement = (FieldContext)getCurrentTrack();
            // The cache must hold at least one point: start and end are its first and last points.
            GeoPosition startPos = GeoPosition.from(usedPoints.get(0));
            GeoPosition endPos = GeoPosition.from(usedPoints.get(usedPoints.size() - 1));
            Vehicle sensor = CarrierManager.getInstance().getCarrierSystem();

            // For an open contour, builds a two-point contour along the y axis whose length is the
            // straight start-to-end distance; 25 m gives (0,0) and (0,25).
            if (currentMeasurement.getShape().getContourType() == ContourType.OPEN_CONTOUR)
            {
                float[] eastNorth = new float[] {
                        0, (float) FieldGeoUtils.distance(startPos, endPos)
                };

                List<ContourPoint> fieldValues = new ArrayList<>();
                fieldValues.add(new ContourPoint(currentMeasurement.getField().getId(),
                        FieldPoint.of(eastNorth[0], 0)));
                fieldValues.add(new ContourPoint(currentMeasurement.getField().getId(),
                        FieldPoint.of(eastNorth[0], eastNorth[1])));

                //use user defined field side
                currentMeasurement.getConfig().getContour().setContourType((currentMeasurement.getShape().getContourType()));
                // The contour is reset before the new points are inserted, so only these two
                // remain.
                EventBus.getInstance().resetContour(currentMeasurement.getConfig(), null);
                //add draft geopoints to field
                EventBus.getInstance().insertContourPoints(fieldValues, null);

                // The path reuses the two contour points and adds two points 1000 further along x:
                // (0,0), (0,25), (1000,25), (1000,0) for a 25 m track.
                List<FieldPoint> surfacePath = StreamSupport.stream(
                        fieldValues).map(ContourPoint::getPosition).collect(Collectors.toList());

                surfacePath.add(FieldPoint.of(eastNorth[0] + 1000, eastNorth[1]));
                surfacePath.add(FieldPoint.of(eastNorth[0] + 1000, eastNorth[0]));
                EventBus.getInstance().calculatePaths(currentMeasurement.getField().getId(), surfacePath,
                        sensor, currentMeasurement.getConfig(), true,
                        true, getMeasurementConfig());
            }

            GeoPosition geoRef = currentMeasurement.getProject().getGeoReference();
            float fieldAngle;

            // An orientation from the sample buffer wins; otherwise the angle comes from the start
            // and end positions.
            if(sampleBuffer.getOrientation() != null)
            {
                fieldAngle = sampleBuffer.getOrientation();
            }
            else
            {
                fieldAngle = calculateAngle(startPos, endPos);
            }

            currentMeasurement.getField().setOrientation(fieldAngle);
            // Both sensor offsets are read from the carrier system.
            PointF sensorOffset = sensor.getLeftSensorOffset(),
                    rightOffset = sensor.getRightSensorOffset();
            //normalize sensor Offset so both lines run parallel
            PointF usedOffset = new PointF(
                    sensorOffset.x,
                    sensorOffset.y);

            // With a right sensor the offset becomes left minus right; left (-0.5, 1) and right
            // (0.5, 1) give (-1, 0).
            if(rightOffset != null)
            {
                usedOffset.x -= rightOffset.x;
                usedOffset.y -= rightOffset.y;
            }

            // The zero reference is the start position moved by the offset after rotating it with
            // the field angle.
            setFieldZeroReference(startPos, usedOffset, fieldAngle);

            Logger2.error("1 - SET FIELD COORD TO %s", currentMeasurement.getField().getZeroReference().toString());

            // A project still without a reference takes the field reference, and projectCoordSet
            // is raised for the info dialog.
            if(geoRef == null)
            {
                //use field coordinate as project coordinate
                currentMeasurement.getProject().setZeroGeoRef(currentMeasurement.getField().getZeroReference());
                ProjectManager.getInstance().saveProject(currentMeasurement.getProject(), measurementHost);
                geoRef = currentMeasurement.getField().getZeroReference();
                projectCoordSet = true;

                Logger2.error("2 - SET PROJECT COORD TO %s", currentMeasurement.getField().getZeroReference().toString());
            }

            // GeoMath.toMetric of the project reference and the field origin gives the two metric
            // values stored as the field offset.
            double[] posMetric = GeoMath.toMetric(
                    geoRef, GeoMath.getOrigin(null, currentMeasurement.getField()));

            currentMeasurement.getField().setOffset(Coordinate.of((float) posMetric[0], (float) posMetric[1]));
            fieldCoordAssigned = true;
            EventBus.getInstance().updateField(currentMeasurement.getField(), measurementHost);
        }
    }

    /**
     * Starts the second half of the reference track processing: shows a progress dialog, validates
     * the recorded points and launches the asynchronous orientation run.
     */
    public final void calculateFieldOrientation()
    {
        ProgressDialog progressDialog = new DialogFactory(getContext())
                .createProgressDialog(null,
                        getString(R.string.title_calculate_orientation));
        progressDialog.show();

        //save and visualize measured values
        List<TrackPoint> points = this.trackRecorder.getPoints();

        // At least two recorded points are needed. Otherwise the measurement ends, and the dialog
        // shows an error and closes itself after 3 s.
        if (points.size() >= 2 && getCurrentTrack() != null && getFieldTrackState() != null)
        {
            FieldContext params = (FieldContext) getCurrentTrack();
            // The second max value is used as the start value unless it is about zero.
            float angle = params.getMaxValues()[1];
            float start = (float) FieldGeoUtils.trackLength(this.trackRecorder.getStartPoint(), this.trackRecorder.getEndPoint());
            Vehicle sensor = CarrierManager.getInstance().getCarrierSystem();

            // Gives the carrier system the field config if it has none, as updateUserPositionLayer
            // does.
            if (sensor != null && sensor.getFieldConfig() == null)
            {
                SensorSource data = getCurrentTrack();

                if (data instanceof FieldContext)
                {
                    FieldContext m = (FieldContext) data;
                    sensor.setFieldConfig(m.getConfig());
                }
            }

            float probeHeight = Math.abs(sensor.getBounds().height());

            if (FieldGeoUtils.nearlyEquals(angle, 0, 0.01f))
            {
                // Example: a 30 m track and a probe height of 0.6 give 29.4.
                angle = start - probeHeight;
            }

            start = angle;

            final Vehicle carrier = sensor;
            // Measurements are read before the recorded data is restored.
            Map<Probe2, List<LabelPoint>> probes =
                    getFieldTrackState().getMeasurements(sensor.getProbes());
            //deserialize recorded data
            getFieldTrackState().restore();
            MarkerRepository currentTrack
                    = params.getCurrentSurfaceTrack();

            // Without a current surface track there is nothing to attach the orientation to, so
            // the run is logged and stops.
            if(currentTrack == null)
            {
                Logger2.error("saveAndVisualizeFieldOrientation: CURRENT SURFACE TRACK IS NULL!!");

                return;
            }

            // processFirstTrack must already have set the orientation; otherwise the run is logged
            // and stops.
            if(params.getField().getOrientation() == null)
            {
                Logger2.error("Error: No field orientation calculated after first track");

                return;
            }

            // Runs asynchronously; each progress step calls onOrientationProgress with the same
            // dialog, params and track.
            trackRecorder.calculateOrientation(start, params.getField(), currentTrack,
                    carrier, probes, (index, job) -> onOrientationProgress(
                            progressDialog, params, currentTrack, index, job));
        }
        else
        {
            // Fewer than two points or no track: processing ends and the dialog shows the error
            // for 3000 ms.
            recordingController.finishProcessing();
            progressDialog.setMessage(getString(R.string.error_calculate_orientation_failed));
            new Handler().postDelayed(() -> progressDialog.dismiss(), 3000);
        }
    }

    /**
     * Maps the last movement segment (previousPosition to currentPosition) into field coordinates
     * and asks the field layer state to compute probe positions; task is called back as results
     * arrive.
     */
    public final void requestFieldFit(MarkerRepository track, ProgressCallback task)
    {
        Vehicle sensor = CarrierManager.getInstance().getCarrierSystem();

        if (getFieldTrackState() != null && track != null)
        {
            Map<Probe2, List<LabelPoint>> usedProbes =
                    getFieldTrackState().getMeasurements(sensor.getProbes());

            // Flushed only while no reference track is recording.
            if (!trackRecorder.isRecording())
            {
                getFieldTrackState().flush();
            }

            //prefer last used probeType for annotation
            Map<Probe2, MarkerItem> targetProbes = new HashMap<>();

            // Each used probe is paired with the first probe track of the same name; the labelled
            // break leaves only the inner loop, so later sources are still matched.
            for (Probe2 source : usedProbes.keySet())
            {
                targetProbes:
                for (MarkerItem target : track.getProbeTracks())
                {
                    if (source.getName().equals(target.getProbe().getName()))
                    {
                        targetProbes.put(source, target);
                        break targetProbes;
                    }
                }
            }

            // Needs a full segment, a current track and an active recording controller.
            if (currentPosition != null && previousPosition != null
                    && getCurrentTrack() != null && recordingController.isActive())
            {
                Float compassAngle = null;

                FieldContext params = (FieldContext) getCurrentTrack();
                float[] bbox = params.getShape().getRotatedSize();
                boolean hasContour = (params.getShape().getContourType() != ContourType.NO_CONTOUR);

                // A field without a contour gets width 0 and length 0.01, which passes the
                // positive-length check below.
                if (!hasContour)
                {
                    bbox[0] = 0;
                    bbox[1] = (float) 0.01;
                }

                if (getCurrentTrack().getField().getOrientation() != null
                        && bbox != null && bbox[1] > 0)
                {
                    //assign field coordinate to new tile
                    GeoPosition origin = GeoMath.getOrigin(
                            getCurrentTrack().getProject(), getCurrentTrack().getField());
                    float fieldAngle = getCurrentTrack().getField().getOrientation();
                    FieldPoint start, end;

                    if (origin != null)
                    {
                        // Both ends of the segment are converted with the same origin and field
                        // angle.
                        start = previousPosition.toFieldPoint(origin, fieldAngle);
                        end = currentPosition.toFieldPoint(origin, fieldAngle);
                        boolean hasCompass = sensor.isCompassPresent();

                        if (hasCompass)
                        {
                            compassAngle = heading - fieldAngle;
                        }

                        PointF sensorOffset = sensor.getRightSensorOffset();
                        //normalize sensor offset to fixed point
                        if (sensorOffset != null)
                        {
                            // Uses the negative compass angle relative to the field; without a
                            // compass, the segment bearing plus 180.
                            float rotation = (compassAngle != null) ? compassAngle * -1 :
                                    FieldGeoUtils.bearing(start, end) + 180;
                            // mapPoints rotates each x/y pair about (0,0), so the trailing (0,0)
                            // pair stays zero; rotating (1,0) by 90 gives about (0,1).
                            float[] usedOffset = new float[]{
                                    sensorOffset.x, sensorOffset.y, 0, 0,
                            };
                            Matrix offsetMatrix = new Matrix();
                            offsetMatrix.setRotate(rotation);
                            offsetMatrix.mapPoints(usedOffset);
                            //equalized offset
                            start.setX(start.getX() - usedOffset[0]);
                            start.setY(start.getY() - usedOffset[1]);
                            end.setX(end.getX() - usedOffset[0]);
                            end.setY(end.getY() - usedOffset[1]);
                        }

                        // The field length from the bounding box and the optional compass angle go
                        // with the segment.
                        getFieldLayerState().calculatePositions(getCurrentTrack().getField().getProjectId(),
                                getCurrentTrack().getField().getId(), start,
                                end, bbox[1], usedProbes, targetProbes, task, sensor,
                                compassAngle);
                    }
                }
            }
        }
    }

    /**
     * Builds the info text from the field angle and the two reference flags and shows it on the UI
     * thread; a null angle is shown as 0.
     */
    public final void showMeasurementInfo(boolean projectCoordinate, boolean fieldCoordinate,
                                     Float angle)
    {
        final Activity activity = getActivity();

        if (activity != null && !activity.isFinishing())
        {
            float fieldAngle = (angle != null) ? angle : 0;
            StringBuilder contentBuilder = new StringBuilder();
            //add recalculated field angle in degree
            contentBuilder.append(String.format(
                    getString(R.string.content_field_angle),
                    MeasurementFormatter.getInstance().formatAngle(fieldAngle)));

            if (projectCoordinate)
            {
                //add information about creation of project reference
                contentBuilder.append("\n");
                contentBuilder.append(getString(R.string.content_field_coordinate_new));
            }

            if (fieldCoordinate)
            {
                //add information about creation of field coordinate
                contentBuilder.append("\n");
                contentBuilder.append(getString(R.string.content_field_coordinate_diff));
            }

            final String content = contentBuilder.toString();
            activity.runOnUiThread(() -> showInfoDialog(activity, content));
        }
    }

    @Override
    public void onCreate(Bundle args)
    {
        super.onCreate(args);
        // Re-read so the split distance follows the current preference.
        minDistance = PrinotroApp.getInstance().getPreferences().getGpsPoints();

        if(getFieldDrawer() != null)
        {
            //reset zoom
            getFieldDrawer().showTrackDetails(null, 0);
        }

        // Called after super.onCreate, before any sample is handled.
        CarrierManager.getInstance().initialize();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateTicker.start();
    }

    /**
     * Returns early without the map or its user position layer; otherwise the carrier system gets
     * the field config if missing and the probes are rebuilt for the current sensor type and
     * scale.
     */
    public void updateUserPositionLayer()
    {
        if (mapView == null || mapView.getUserPositionLayer() == null)
        {
            return;
        }

        Vehicle system = CarrierManager.getInstance().getCarrierSystem();

        if (system != null && system.getFieldConfig() == null)
        {
            SensorSource data = getCurrentTrack();

            if (data instanceof FieldContext)
            {
                FieldContext m = (FieldContext) data;
                system.setFieldConfig(m.getConfig());
            }
        }

        mapView.getUserPositionLayer().refreshProbes();
        mapView.getUserPositionLayer().updateProbes(getSensorType(), getScale());
    }

    @Override
    public void onStopMeasurement(StopReason reason)
    {
        super.onStopMeasurement(reason);
        // The zoom animation is cancelled and the sample buffer stopped before the reason is
        // checked, so error stops run these steps too.
        mapView.cancelZoomAnimation(true);

        if (sampleBuffer.isActive())
        {
            sampleBuffer.stop();
        }

        switch (reason)
        {
            // These reasons leave no usable data, so no first track processing, clearing or
            // delayed result request happens.
            case CARRIER_SYSTEM_DISCONNECT:
            case GPS_QUALITY_TOO_LOW:
            case OTHER_ERROR:
            case NO_MEASUREMENTS_RECORDED:
            case SEPOS_STOP:
            {
                // do nothing as there is no valid measurement data available
                return;
            }

            // User stops switch the probe off and go on to process the data.
            case USER_STOP_NO_CONTINUE:
            case USER_STOP:
                CarrierManager.getInstance().setProbeEnabled(false);
                break;
        }

        // No orientation yet means this was the reference track, processed from a clone of the
        // controller's data.
        if (getCurrentTrack().getField().getOrientation() == null
                && getFieldTrackState() != null)
        {
            processFirstTrack(getTrackId(), getTrackName(),
                    recordingController.getMeasurementData().clone());
        }

        //clear contour from preview measurement
        if (mapView != null && mapView.getFieldPathLayer() != null)
        {
            final Activity activity = getActivity();

            if (activity != null && !activity.isFinishing())
            {
                activity.runOnUiThread(this::clearFieldPath);
            }
        }

        if (mapView != null && mapView.getMeasurementLayer() != null)
        {
            mapView.getMeasurementLayer().clearSelection();
        }

        // Posted to the main looper with a 1000 ms delay.
        new Handler(Looper.getMainLooper()).postDelayed(this::onMeasurementStopped, 1000);

        // In DIRECTION view the upside-down state is flipped on each stop.
        if (mapView != null && mapView.getPointOfView() == DisplayMode.DIRECTION)
        {
            mapView.setUpsideDown(!mapView.isUpsideDown());
        }

        // Same selection and status reset as refreshLayerSettings.
        getUserSelection().clear();
        postStatusText("-1");
    }

    @Override
    public void onPause()
    {
        // Stopped before super.onPause so no tick runs into a paused fragment.
        updateTicker.stop();
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // a pager page that was never on screen is never paused
        updateTicker.stop();
        super.onDestroy();
    }

    /**
     * Called when a measurement starts: enables the probe, starts the reference recording if the
     * field has no orientation, and resets the split distance.
     */
    @Override
    public void onSampleTaken(String id, long point)
    {
        super.onSampleTaken(id, point);
        CarrierManager.getInstance().setProbeEnabled(true);

        // Only auto-splits keep the split counter, so manual splits count from the start of each
        // measurement.
        if (!recordingController.isAutoSplitting())
        {
            splitCount = 0;
        }

        if (currentPosition == null)
        {
            // Without a position the measurement stops with OTHER_ERROR, which onStopMeasurement
            // treats as having no data.
            recordingController.stopMeasurement(StopReason.OTHER_ERROR);
        }
        else if (getCurrentTrack() != null && getCurrentTrack().getField().getOrientation() == null)
        {
            FieldContext params = (FieldContext) getCurrentTrack();
            Logger2.debug("onStartRecording: START REFERENCE TRACK RECORDING");

            //a field without contour needs no reference track, orientation starts at 0
            if (params.getShape().getContourType() == ContourType.NO_CONTOUR)
            {
                EventBus.getInstance().resetContour(params.getConfig(), null);
                params.getField().setOrientation(0f);
                //assign arbitrary coordinate to current session measurement
                initFieldOrigin(params, currentPosition);
                //clear recorder so that data from reference measurement is not included in next measurement track
                trackRecorder.clear();
            }
            else
            {
                //get trackpoint instead of single sample
                trackRecorder.start(lastFix);
                // The sample buffer starts from the current filtered position.
                getSampleBuffer().start(currentPosition);
            }
        }

        // The split distance starts from zero at every sample start.
        pathHistory.reset();
        offsetHistory.reset();

        if (selectedWaypoint != null)
        {
            //save waypoint used for current path measurement
            getPreferences().edit().putLong("LAST_FIELDPATH"+currentFieldName(),
                    selectedWaypoint.getId()).apply();
        }
    }

    /**
     * Allows recording only for a FieldContext with a usable contour and, if the sensor settings
     * are enabled, a connected sensor; everything else returns false.
     */
    @Override
    public boolean startRecording(Vehicle probe)
    {
        SensorSource data = getCurrentTrack();

        if (data instanceof FieldContext)
        {
            FieldContext m = (FieldContext) data;
            Contour model = m.getShape();
            // NO_CONTOUR and OPEN_CONTOUR are accepted without points; any other set type needs at
            // least one.
            boolean invalidShape = model == null
                    || model.getContourType() == ContourType.NOT_SET
                    || (model.getContourType() != ContourType.NO_CONTOUR
                    && model.getContourType() != ContourType.OPEN_CONTOUR
                    && model.getPoints().isEmpty());

            //check if GPS connection is established and last measurement created waypoints
            if (invalidShape)
            {
                statusBar.showMessage(getString(R.string.field_hint_measure_worksite));
                return false;
            }
            else if (sensorSettings.isEnabled() && !sensorSettings
                    .isConnected())
            {
                //show connection fail dialog
                showConnectionFailedDialog();
                return false;
            }
            else
            {
                //starting measurement
                return true;
            }
        }

        //unknown data format
        return false;
    }

    @Override
    public void setLocked(boolean lock)
    {
        super.setLocked(lock);
        // the container hands over the loaded field: the carrier system takes its contour settings
        // (as the user position layer does) and the map its contour and paths
        if (mapView != null)
        {
            updateUserPositionLayer();
            mapView.loadFieldData(true);
        }
        final BaseFragment hostFragment = getHostFragment();

        // For a field without a contour the host panel hides track modes, track, contour layer and
        // path editing; otherwise it picks the mode from lastBearingFlag.
        if (hostFragment instanceof SensorSettingsFragment)
        {
            final SensorSettingsFragment panel = (SensorSettingsFragment)hostFragment;

            if (getCurrentTrack() instanceof FieldContext)
            {
                FieldContext m = (FieldContext) getCurrentTrack();
                Contour model = m.getShape();

                if (model != null && model.getContourType() == ContourType.NO_CONTOUR)
                {
                    panel.refreshTrackModes(false);
                    panel.selectTrackMode(TrackMode.NOTHING);
                    panel.setTrackVisible(false);
                    getFieldView().getFieldContourLayer().setVisible(false);
                    getFieldView().getFieldPathLayer().setEditable(false);
                }
                else
                {
                    panel.selectTrackMode(lastBearingFlag ? TrackMode.WAYPOINT_PATH :
                            TrackMode.SURFACE_TRACK);
                    panel.refreshTrackModes(true);
                    panel.setTrackVisible(true);
                }
            }
        }

        //reset previous path sampling
        if (lock)
        {
            // A missing field size or a length under 0.01 clears both positions, so the next
            // sample is accepted as a fresh start.
            if (mapView != null && (mapView.getFieldDimensInMeters() == null
                    || mapView.getFieldDimensInMeters()[1] < (float) 0.01))
            {
                currentPosition = null;
                previousPosition = null;
                pathHistory.reset();
                offsetHistory.reset();
            }
        }

        // Still recording means this lock marks the end of the reference track.
        if(trackRecorder.isRecording())
        {
            final Activity activity = getActivity();

            if (activity != null && !activity.isFinishing())
            {
                // The first track is finished only when the contour layer has the field's contour
                // points (a too short track gives a contour without paths) and the field already
                // has an orientation.
                if (mapView != null
                        && mapView.getFieldContourLayer().getPoints() != null
                        && getCurrentTrack().getField().getOrientation() != null)
                {
                    activity.runOnUiThread(this::finishFirstTrack);
                }
            }

            Logger2.debug("Rendering the Tiles for first track");
        }
    }

    /**
     * Merges the tiles so far and passes them to applySplitMeasurements; the render flag stays set
     * until that callback.
     */
    public final void autoSplitMeasurement()
    {
        Logger2.tag("GeoRefFieldFragment" + EventCategory.EVENT.getSuffix())
                .info("Measurement splitted by autosplit");
        setRenderInProgress(true);
        getFieldLayerState().mergeTiles(currentRenderMode(),
                this::applySplitMeasurements);
    }

    /**
     * Sets the field's zero reference to start moved by offset, after the offset is rotated by the
     * negative field angle; the altitude is kept from start.
     */
    public final void setFieldZeroReference(GeoPosition start, PointF offset, float angle)
    {
        float[] usedOffset = new float[]{
                offset.x, offset.y,
        };

        Logger2.info("calculateAndSetFieldzeroGeoReference: " +
                        "leftSensorOffset x = %s; y = %s",
                usedOffset[0], usedOffset[1]);

        Matrix matrix = new Matrix();
        //rotate the offset by the negative field angle
        matrix.preRotate(-angle);
        // With angle 90 and offset (1, 0), the rotation gives about (0, -1).
        matrix.mapPoints(usedOffset);
        //move the start position by the rotated offset
        GeoPoint leftGeoOffset = new GeoPoint(start.getLatitude(), start.getLongitude());
        // The x part moves the point along bearing 90 and the y part along bearing 0.
        leftGeoOffset = GeoMath3.offset(leftGeoOffset,
                usedOffset[0], 90);
        leftGeoOffset = GeoMath3.offset(leftGeoOffset,
                usedOffset[1], 0);
        //get fieldZeroReference vector in GeoRef
        GeoPosition fieldReference = GeoPosition.of(leftGeoOffset.latitude,
                leftGeoOffset.longitude, start.getAltitude());
        getCurrentTrack().getField().setZeroReference(fieldReference);
    }

    /**
     * The four map overlays follow lastBearingFlag; the selection and status are cleared even
     * without a map.
     */
    public final void refreshLayerSettings()
    {
        if (mapView != null)
        {
            mapView.getUserDistanceOverlay().setEnabled(lastBearingFlag);
            mapView.getUserDeviationOverlay().setEnabled(lastBearingFlag);
            mapView.setAcousticDeviationEnabled(lastBearingFlag);
            mapView.setPathSelection(lastBearingFlag);
        }

        getUserSelection().clear();
        postStatusText("-1");
    }

    /**
     * Returns the highest track label plus one, or -1 for a non-FieldContext, a missing field, a
     * non-empty selection or no track list; labels 1, 4 and 2 give 5, and an empty list gives 1.
     */
    public int getNextTrackIndex()
    {
        SensorSource data = getCurrentTrack();

        if (!(data instanceof FieldContext)
                || data.getField() == null
                || !getUserSelection().isEmpty())
        {
            return -1;
        }

        FieldContext m = (FieldContext) data;
        List<MarkerRepository> tracks = m.getSurfaceTracks();

        if (tracks == null)
        {
            return -1;
        }

        int index = 0;

        for (MarkerRepository obj : tracks)
        {
            index = Math.max(obj.getTrack().getLabel(), index);
        }

        return index + 1;
    }

    @Override
    public void bindButtons(View view)
    {
        super.bindButtons(view);
        // Sensor settings are activated once the buttons are bound.
        sensorSettings.setActive(true);
    }

    @Override
    public void changeSensorType(SensorType sensor, boolean init)
    {
        super.changeSensorType(sensor, init);
        updateUserPositionLayer();
    }

    @Override
    public void applyScale(int scale, SensorType sensor)
    {
        // The layer reads the sensor type and scale itself through getSensorType and getScale.
        updateUserPositionLayer();
    }

    @Override
    public View createContentView()
    {
        // Built once and registered as the field view; later calls return the same map view.
        if (mapView == null)
        {
            setFieldView((mapView = new MeasurementMapView(getActivity(),
                    this)));
        }

        return mapView;
    }

    @Override
    public void onMeasurementFinished()
    {
    }

    /**
     * UI-thread target of onOrientationUpdate, hiding the progress message.
     */
    private void resetMeasurementState()
    {
        showProgressMessage(false, -1);
    }

    /**
     * Run on the UI thread once two positions exist.
     */
    private void enableNextButton()
    {
        toggleButton.setEnabled(true);
    }

    /**
     * Cancel condition of the new-track dialog; it always returns true.
     */
    public static boolean confirmNewTrack()
    {
        return true;
    }

    /**
     * Cancel condition of the info dialog; it always returns true.
     */
    public static boolean confirmInfoDialog()
    {
        return true;
    }

    @Override
    public void setButtonsFocusable(Boolean flag)
    {
        // The map view follows the buttons' focusability when it exists.
        super.setButtonsFocusable(flag);

        if(mapView != null)
        {
            mapView.setFocusable(flag);
        }
    }

    @Override
    public void onButtonClick(ActionButton button)
    {
        // SHOW and DELETE go to the base class, FIX_POSITION toggles measuring on the map, and
        // other buttons are ignored.
        switch (button)
        {
            case SHOW:
            case DELETE:
                super.onButtonClick(button);
                break;
            case FIX_POSITION:
                if(mapView != null)
                {
                    mapView.toggleMeasuring();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSeriesUpdate(Marker e)
    {
        // Each marker heading enters the filter, and heading takes its new average.
        this.headingFilter.add(e.getHeading());
        this.heading = this.headingFilter.getAverage();
    }

    /**
     * Main per-sample path: throttles and filters the sample, decides whether it replaces the
     * current position, updates the speed and bearing filters, maps movement into the field, and
     * triggers automatic splits.
     */
    @Override
    public void onDistanceSample(final TrackPoint sample)
    {
        ChartView chart = getErrorDialogHelper();

        if(chart != null)
        {
            chart.addSample(sample);
        }

        // The tone plays for every sample in RECORD mode, before throttling.
        if (screenRecordingEnabled && measurementHost
                .getMode() == ContainerMode.RECORD)
        {
            soundPlayer.getTone().play();
        }

        // The ticker is ticked for every sample, including those dropped below.
        updateTicker.tick();

        // Valid samples are handled at most once per 800 ms after the last accepted position; -1
        // lets the first one through.
        if ((lastUpdateTime < 0 ||
                System.currentTimeMillis() - lastUpdateTime > 800) &&
                sample.isValid())
        {
            double[] locations = distanceTracker.getFilteredLocation();
            GeoPosition filtered = GeoPosition.of(
                    locations[0], locations[1], sample.getAltitude());

            // The reference recorder receives the raw sample, not the filtered position.
            if (trackRecorder.isRecording())
            {
                //use all recorded points when recording track
                trackRecorder.addPoint(sample);
            }

            if (getSampleBuffer().isActive())
            {
                getSampleBuffer().add(filtered);
            }

            // Without two known positions the distance is set just above the radius, so the first
            // samples are always accepted; a 1.5 m radius gives 2.5.
            double distance = (currentPosition != null && previousPosition != null) ?
                    GeoMath3.distance(
                            new GeoPoint(filtered.getLatitude(), filtered.getLongitude()),
                            new GeoPoint(currentPosition.getLatitude(), currentPosition.getLongitude())) :
                    proximityRadius + 1;

            boolean usingCompass = CarrierManager.getInstance().getCarrierSystem().isCompassPresent();
            final float bearing = usingCompass ? heading : (float) distanceTracker.getBearing();
            // With a compass the user never counts as slow.
            userMovingSlowly = !usingCompass && distanceTracker.getSpeed(filtered.getAltitude())
                    < slowSpeedThreshold;
            mapView.setUserIsMovingSlowly(userMovingSlowly);
            this.speedFilter.add(
                    (float) distanceTracker.getSpeed(filtered.getAltitude()));
            // Records the bearing change since the previous accepted sample for the dead reckoning
            // in updateUserPosition.
            this.accelerationFilter.add(GeoMath.angleDifference(lastBearing,
                    distanceTracker.getBearing()));
            lastBearing = distanceTracker.getBearing();

            if (userMovingSlowly)
            {
                accelerationFilter.reset();
                //use raw value on rest
                lastBearing = 0;
            }

            //ignore position if distance is too low
            if (distance < proximityRadius && !trackRecorder.isRecording())
            {
                mapView.refresh();

                if(getFieldTrackState() != null && recordingController.isActive())
                {
                    getFieldTrackState().updateTimestamp(lastUpdateTime, sample.getTimestamp());
                }

                mapView.updateUserPosition(filtered, bearing, false);
            }
            else
            {
                // The accepted sample shifts current into previous.
                previousPosition = currentPosition;
                lastFix = sample;
                currentPosition = filtered;

                if(getCurrentTrack() != null && getCurrentTrack().getField() != null)
                {
                    if (currentPosition != null && previousPosition != null)
                    {
                        mapView.updateUserPosition(currentPosition, bearing, false);
                        // lastUpdateTime is set only once two positions exist, which also arms the
                        // 800 ms throttle.
                        lastUpdateTime = System.currentTimeMillis();

                        // Field mapping runs only during active measurement, never during
                        // reference recording.
                        if (recordingController.isActive() && !trackRecorder.isRecording())
                        {
                            requestFieldFit(((FieldContext) getCurrentTrack())
                                    .getCurrentSurfaceTrack(), this::onOrientationUpdate);
                        }
                    }
                }

                if (recordingController.isActive()
                        && currentPosition != null && previousPosition != null)
                {
                    pathHistory.add(currentPosition);
                    offsetHistory.add(previousPosition, currentPosition);
                }
            }
        }

        //show accuracy error dialog when inside field
        if (sample.isValid() && mapView != null
                && mapView.getFieldDimensInMeters() != null)
        {
            // The accuracy message is shown only with sensor settings enabled and the activity not
            // busy.
            if(sensorSettings.isEnabled())
            {
                NavigationDrawerActivity activity
                        = (NavigationDrawerActivity)getActivity();

                if (activity != null && !activity.isFinishing() && !isActivityBusy())
                {
                    ToolbarController controller = activity.getNavigator();

                    if (controller != null)
                    {
                        controller.showMessage(getContext(), sample,
                                sensorSettings.getWarningLevel() > 0);
                    }
                }
            }
        }

        if (previousPosition != null && currentPosition != null)
        {
            final Activity activity = getActivity();

            if (activity != null && !activity.isFinishing())
            {
                activity.runOnUiThread(this::enableNextButton);
            }

            // Splits once the offset distance passes minDistance plus 0.25, e.g. 50.25 for 50; the
            // histories are reset first so the next track starts at zero.
            if (recordingController.isActive() && offsetHistory.getDistance() > minDistance + 0.25f
                    && toggleButton != null && !trackRecorder.isRecording())
            {
                pathHistory.reset();
                offsetHistory.reset();
                recordingController.splitTrack(sample, getCurrentTrack(),
                        CarrierManager.getInstance().getCarrierSystem(),
                        measurementHost);
            }
        }
    }

    @Override
    public void restartMeasurement()
    {
        Logger2.info("Create New Track");
        super.restartMeasurement();

        //get reference to current carrier and current track
        if (getActivity() != null && getCurrentTrack() != null
                && getCurrentTrack().getField() != null)
        {
            Vehicle carrier = CarrierManager.getInstance().getCarrierSystem();

            if (carrier != null)
            {
                // Manual splits push the index past the highest existing label.
                int newIndex = getNextTrackIndex() + splitCount;

                if (previousPosition != null)
                {
                    // The previous position seeds the path history of the new track.
                    pathHistory.add(previousPosition);
                }

                if (newIndex >= 0)
                {
                    // A running track is finished with the last accepted raw sample before the
                    // next one is prepared.
                    if (recordingController.isRecording())
                    {
                        //finish trackType with lastfix
                        recordingController.finishTrack(lastFix);
                    }
                    // A new track starts only if the controller agrees to begin preparing.
                    if (recordingController.beginPreparing())
                    {
                        //starting a new trackType
                        EventBus.getInstance().startTrack((FieldContext) getCurrentTrack(),
                                carrier,
                                ScrollDirection.UNDEF, null, measurementHost);
                    }
                }
                else if (newIndex == -1 && getUserSelection().size() == 1)
                {
                    //ask user if the selected track shall be removed or recording shall finish normally
                    new DialogBuilder(getActivity())
                            .setCancelCondition(GeoRefFieldFragment::confirmNewTrack)
                            .setTitle(R.string.title_new_track)
                            .setMessage(getString(R.string.hint_start_recording_delete))
                            .setPositiveButton(R.string.action_continue, this::onDialogContinue)
                            .setNegativeButton(R.string.action_cancel, null)
                            .show();
                }
            }
        }
        else if (getCurrentTrack() != null && getCurrentTrack().getField() == null)
        {
            // A current track without a field means the field has not been started yet.
            statusBar.showMessage(getString(R.string.field_hint_not_started));
        }
    }

    public float getAverageSpeed()
    {
        // Returns the average speed recorded in the path history.
        return pathHistory != null ? pathHistory.getAverageSpeed() : 0;
    }

    public SampleBuffer getSampleBuffer()
    {
        return sampleBuffer;
    }

    @Override
    public void onWaypointChanged(ProbeResult trackPath)
    {
    }

    public boolean isTrackRecording()
    {
        // True while the reference track is being recorded.
        return trackRecorder != null && trackRecorder.isRecording();
    }
}
