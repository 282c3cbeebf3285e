/*
 * Android settings page for a survey field. It shows the field's name, length, line count, origin,
 * GPS reference points and orientation, plus settings that depend on the carrier system, and
 * writes user edits back to the field and contour entities. bindViews and setListeners wire the
 * views first. setModel then stores the FieldContext and runs updateFieldViews followed by
 * updateSettingsViews; the second can start a one-time path calculation through recalculatePaths.
 * onClick opens dialogs whose callbacks change the model, persist it through the EventBus
 * instance, and usually refresh by calling setModel again. The length and line-count texts double
 * as the input for the manual contour that secondButton builds.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Acts as click listener for every editable row and as receiver of GPS positions from
 * SetGpsPositionDialog.
 */
public class FieldSettingsFragment extends BaseSettingsFragment implements View.OnClickListener, SetGpsPositionDialog.OnLocationSetListener {
    /**
     * Assigned only in setModel, and only for a FieldContext that has a field; null before that,
     * and most handlers read it without a check.
     */
    public FieldContext fieldSettingsModel;
    public TextView fieldNameText, lineCountText, lineCountLabel, fieldLengthText, fieldLengthLabel, fieldLengthUnitText,
            fieldOrientationText, originLabelText, originXText, originYText, firstLatitudeText, firstLongitudeText,
            firstLatitudeLabel, firstLongitudeLabel, secondLatitudeText, secondLongitudeText, coilDistanceText,
            effectWidthText, effectWidthLabelText, carrierSystemLabel, pathOverlapText;
    public ImageView orientationArrow;
    public Button firstButton, secondButton;
    public RelativeLayout pointOfOriginLayout, fieldOriginLayout, orientationLayout, orientationLayoutTwo,
            secondPointLayout, secondPointLayoutTwo;
    public LinearLayout lineCountLayout, fieldLengthLayout, sensorEffectWidthLayout, geometryLayout,
            fieldOrientationLayout, pathOverlapLayout;
    /**
     * EventBus singleton fetched in bindViews; every save and path calculation in this class goes
     * through it.
     */
    public EventBus fieldController;
    /**
     * Kept so that each setModel call can cancel the previous missing-sensor toast before showing
     * a new one.
     */
    public Toast noticeToast;
    /**
     * Host's active page, cast once in bindViews; also supplies the field view's track-point state
     * and, for MeasurementFragment, the user position refresh.
     */
    public FieldSurveyFragment surveyModel;
    /**
     * Limits the automatic path calculation in updateSettingsViews to one run per fragment
     * instance; creating a manual contour also sets it.
     */
    public boolean pathsCalculated = false;

    @Override
    public int getLayoutId() {
        return R.layout.field_settings_fragment;
    }

    // Unit labels that receive the current length unit
    public int[] settingIds = new int[]{R.id.originXUnit, R.id.originYUnit, R.id.fieldLengthUnit, R.id.effectWidthUnit, R.id.coilDistanceUnit, R.id.pathOverlapUnit};

    @Override
    public void bindViews(View view) {
        // The base class binds its views first, including titleText used in updateFieldViews.
        super.bindViews(view);
        firstButton = (Button) view.findViewById(R.id.firstButton);
        secondButton = (Button) view.findViewById(R.id.secondButton);
        fieldOrientationText = (TextView) view.findViewById(R.id.fieldOrientation);
        orientationArrow = (ImageView) view.findViewById(R.id.orientationArrow);
        lineCountLayout = (LinearLayout) view.findViewById(R.id.line_count_layout);
        fieldLengthLayout = (LinearLayout) view.findViewById(R.id.field_length_layout);
        lineCountText = (TextView) view.findViewById(R.id.lineCount);
        lineCountLabel = (TextView) view.findViewById(R.id.lineCountLabel);
        fieldLengthText = (TextView) view.findViewById(R.id.fieldLength);
        fieldLengthLabel = (TextView) view.findViewById(R.id.fieldLengthLabel);
        fieldLengthUnitText = (TextView) view.findViewById(R.id.fieldLengthUnit);
        pointOfOriginLayout = (RelativeLayout) view.findViewById(R.id.pointOfOriginLayout);
        fieldOriginLayout = (RelativeLayout) view.findViewById(R.id.fieldOriginLayout);
        orientationLayout = (RelativeLayout) view.findViewById(R.id.orientationLayout);
        orientationLayoutTwo = (RelativeLayout) view.findViewById(R.id.orientationLayoutTwo);
        sensorEffectWidthLayout = (LinearLayout) view.findViewById(R.id.sensor_effectwidth_setting_layout);
        geometryLayout = (LinearLayout) view.findViewById(R.id.geometry_layout);
        fieldOrientationLayout = (LinearLayout) view.findViewById(R.id.field_orientation_layout);
        originLabelText = (TextView) view.findViewById(R.id.originLabel);
        originXText = (TextView) view.findViewById(R.id.originX);
        originYText = (TextView) view.findViewById(R.id.originY);
        firstLatitudeText = (TextView) view.findViewById(R.id.firstLatitude);
        firstLongitudeText = (TextView) view.findViewById(R.id.firstLongitude);
        firstLatitudeLabel = (TextView) view.findViewById(R.id.firstLatitudeLabel);
        firstLongitudeLabel = (TextView) view.findViewById(R.id.firstLongitudeLabel);
        effectWidthText = (TextView) view.findViewById(R.id.effectWidth);
        effectWidthLabelText = (TextView) view.findViewById(R.id.effectWidthLabel);
        carrierSystemLabel = (TextView) view.findViewById(R.id.label_carrier_system);
        coilDistanceText = (TextView) view.findViewById(R.id.coilDistance);
        secondPointLayout = (RelativeLayout) view.findViewById(R.id.secondPointLayout);
        secondPointLayoutTwo = (RelativeLayout) view.findViewById(R.id.secondPointLayoutTwo);
        secondLatitudeText = (TextView) view.findViewById(R.id.secondLatitude);
        secondLongitudeText = (TextView) view.findViewById(R.id.secondLongitude);
        fieldNameText = (TextView) view.findViewById(R.id.fieldName);
        // Read once when the views are bound; a later page change does not update it, and a page
        // that is not a FieldSurveyFragment throws ClassCastException here.
        surveyModel = (FieldSurveyFragment) host.getActivePage();
        fieldController = EventBus.getInstance();
        pathOverlapLayout = (LinearLayout) view.findViewById(R.id.path_overlap_layout);
        pathOverlapText = (TextView) view.findViewById(R.id.pathOverlap);
        // Each unit label in settingIds gets the current length unit's text, e.g. the label string
        // of the formatter's length unit.
        bindButtonsHelper(view, settingIds, getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()));
    }

    @Override
    public void setListeners(View view) {
        super.setListeners(view);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        fieldLengthLayout.setOnClickListener(this);
        lineCountLayout.setOnClickListener(this);
        pointOfOriginLayout.setOnClickListener(this);
        fieldOriginLayout.setOnClickListener(this);
        orientationLayout.setOnClickListener(this);
        orientationLayoutTwo.setOnClickListener(this);
        secondPointLayoutTwo.setOnClickListener(this);
        secondPointLayout.setOnClickListener(this);
        sensorEffectWidthLayout.setOnClickListener(this);
        fieldNameText.setOnClickListener(this);
        geometryLayout.setOnClickListener(this);
        pathOverlapLayout.setOnClickListener(this);
        // Observed with this fragment as lifecycle owner, so carrier changes reach
        // onCarrierSystemChanged only while the fragment's lifecycle is active.
        CarrierManager.getInstance()
                .getCarrierData()
                .observe(this, this::onCarrierSystemChanged);

        fieldOrientationLayout.setOnClickListener(this);
    }

    @Override
    public void setFocusableEnabled(Boolean enabled) {
        // fieldLengthLayout stands in for "views are bound"; before bindViews the call does
        // nothing.
        if (this.fieldLengthLayout != null) {
            this.fieldLengthLayout.setFocusable(enabled);
            this.sensorEffectWidthLayout.setFocusable(enabled);
            this.pathOverlapLayout.setFocusable(enabled);
            this.fieldOrientationLayout.setFocusable(enabled);
            this.pointOfOriginLayout.setFocusable(enabled);
            this.fieldOriginLayout.setFocusable(enabled);
            this.orientationLayoutTwo.setFocusable(enabled);
            this.orientationLayout.setFocusable(enabled);
            this.secondPointLayout.setFocusable(enabled);
            this.secondPointLayoutTwo.setFocusable(enabled);
            this.geometryLayout.setFocusable(enabled);
            this.fieldNameText.setFocusable(enabled);
            this.secondButton.setFocusable(enabled);
            this.firstButton.setFocusable(enabled);
        }
    }

    /*
     * Calculates all the paths for the field contour. Does nothing if the field already has tracks.
     * */
    public final void recalculatePaths(FieldContext field, Vehicle carrierSystem) {
        // A field that already has tracks keeps them; the call only logs an error and returns.
        if (!field.getTracks().isEmpty()) {
            Logger2.e("SurfaceField without GNSS already has tracks -> Recalculation of paths forbidden");
            return;
        }
        // Copied into a new list so points can be appended below without changing the contour's
        // own list.
        List<FieldPoint> points = new ArrayList<>(field.getContour().getRotatedPoints(true));
        // a single line only: extend it to an area
        if (points.size() == 2) {
            // Example: points (0,0) and (0,25) become (0,0), (0,25), (1000,25), (1000,0), a
            // rectangle 1000 wide.
            points.add(FieldPoint.of2d(1000, points.get(1).getY()));
            points.add(FieldPoint.of2d(1000, 0));
        }
        // The first flag is true only when the survey page is a MeasurementFragment; the next flag
        // is always false here.
        fieldController.calculatePaths(field.getField().getId(), points, carrierSystem, field.getContourEntity(),
                surveyModel instanceof MeasurementFragment, false,
                host);
    }

    /*
     * Update the settings views depending on the Carrier System. This method can be invoked multiple
     * times from each location.
     * */
    public final void updateSettingsViews(Vehicle carrierSystem) {
        // Nothing is shown before setModel has run or when no carrier is known; the observer and
        // setModel can both call in here.
        if (carrierSystem == null || fieldSettingsModel == null) {
            return;
        }

        // the line count is based on the field's own carrier system, if it has one
        Vehicle calculationSystem = carrierSystem;
        if (fieldSettingsModel.getCarrierSystem() != null) {
            calculationSystem = fieldSettingsModel.getCarrierSystem();
        }

        // Index 1 of the contour size is used as the field length, both here and for open contours
        // in updateFieldViews.
        float fieldLength = fieldSettingsModel.getContour().getSize()[1];
        // The line count is written only when the length is outside 0 ± 0.01 and the sensor
        // distance exceeds 0.01; otherwise lineCountText keeps its previous text.
        if (!FieldGeoUtils.isWithin(fieldLength, 0f, 0.01f) &&
                calculationSystem.getVehicle().getSeposConfig() != null &&
                calculationSystem.getVehicle().getSeposConfig().getDistance() > 0.01f) {
            lineCountText.setText(MeasurementFormatter.getInstance()
                    .formatInteger(
                            FieldGeoUtils.countSteps(
                                    fieldLength,
                                    calculationSystem.getVehicle().getSeposConfig().getDistance()
                            ),
                            0
                    ));
        }

        pathOverlapText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(fieldSettingsModel.getContourEntity().getPathOverlap()));

        // -1 means no common coil distance, and then the text is left unchanged; otherwise the
        // value is divided by 100, e.g. 50 is shown as 0.50.
        int commonGroupDistance = carrierSystem.getMostCommonCoil();
        if (commonGroupDistance != -1) {
            coilDistanceText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(commonGroupDistance / 100f));
        }

        // && binds tighter than ||, so this reads (detectors > 0 and no magnetometer) or more than
        // one magnetometer. Example: 2 detectors and 0 magnetometers shows the fixed carrier
        // width; exactly 1 magnetometer shows the editable one-channel effect width.
        if (carrierSystem.getMetalDetectorCount() > 0 && carrierSystem.getMagnetometerCount() == 0
                || carrierSystem.getMagnetometerCount() > 1) {
            disableTextViews(sensorEffectWidthLayout);
            sensorEffectWidthLayout.setOnClickListener(null);
            effectWidthLabelText.setText(getString(R.string.width) + " " + getString(R.string.beim_sensor));
            effectWidthText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(carrierSystem.getWidth()));
        } else {
            // Once track points exist, the effect width row is locked but still shows the
            // contour's one-channel value.
            if (surveyModel.getFieldView().hasTrackPoints()) {
                disableTextViews(sensorEffectWidthLayout);
                sensorEffectWidthLayout.setOnClickListener(null);
            }
            effectWidthLabelText.setText(R.string.sensor_effect_width);
            effectWidthText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(fieldSettingsModel.getContourEntity().getOneChannelEffectWidth()));
        }

        // Path overlap is also locked once tracking has started; listeners removed here are set
        // again only in setListeners.
        if (surveyModel.getFieldView().hasTrackPoints()) {
            disableTextViews(pathOverlapLayout);
            pathOverlapLayout.setOnClickListener(null);
        }

        // The label reads the carrier string followed by the vehicle name in parentheses.
        String carrierText = getString(R.string.carrier) + " (" + carrierSystem.getVehicle().getName() + ")";
        carrierSystemLabel.setText(carrierText);

        if (surveyModel instanceof MeasurementFragment) {
            ((MeasurementFragment) surveyModel).refreshUserPosition();
        }

        // Automatic calculation needs contour points and no measurements. recalculatePaths itself
        // also refuses fields that already have tracks.
        int testCount = fieldSettingsModel.getMeasurements().size();
        if (!pathsCalculated &&
                fieldSettingsModel.getContour().getPoints().size() > 0 &&
                testCount == 0) {
            // The flag is set before the call, so any later updateSettingsViews call does not
            // calculate again.
            pathsCalculated = true;
            recalculatePaths(fieldSettingsModel, carrierSystem);
        }

    }

    public final void updateFieldViews() {
        // Title is "project | field" using the display names.
        String distanceText = fieldSettingsModel.getProject().getDisplayName() + " | " + fieldSettingsModel.getField().getDisplayName();
        titleText.setText(distanceText);
        fieldNameText.setText(fieldSettingsModel.getField().getName());
        // Open contour: length comes from the contour. Otherwise, with a valid sensor distance and
        // a blank or "-" length text, a default of 10 lines is filled in. Otherwise a blank text
        // becomes "-". A value the user typed is never overwritten in the last two cases.
        if (fieldSettingsModel.getContour().getContourType() == ContourType.OPEN_CONTOUR) {
            fieldLengthText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(fieldSettingsModel.getContour().getSize()[1]));
        } else if (CarrierManager.getInstance().getCarrierSystem() != null
                && CarrierManager.getInstance().getCarrierSystem().getVehicle().getSeposConfig() != null
                && CarrierManager.getInstance().getCarrierSystem().getVehicle().getSeposConfig().getDistance() > 0.01f
                && (fieldLengthText.getText().toString().isEmpty()
                || fieldLengthText.getText()
                .toString()
                .equals("-"))) {
            lineCountText.setText(MeasurementFormatter.getInstance().formatInteger(10, 0));
            // The default length is the offset of index 10 at the current sensor distance, shown
            // with two decimals.
            float sensorDistance = CarrierManager.getInstance().getCarrierSystem().getVehicle().getSeposConfig().getDistance();
            fieldLengthText.setText(
                    MeasurementFormatter.getInstance().formatTwoDecimals(FieldGeoUtils.offsetForIndex(10, sensorDistance))
            );
        } else if (fieldLengthText.getText().toString().isEmpty()) {
            fieldLengthText.setText("-");
        }


        // A stored orientation is shown as an angle and the arrow is rotated by its negated value,
        // e.g. 30 gives -30. The first-point rows stop reacting to clicks and their texts are
        // greyed out.
        if (fieldSettingsModel.getField().getOrientation() != null) {
            float fieldOrientation = fieldSettingsModel.getField().getOrientation();
            fieldOrientationText.setText(MeasurementFormatter.getInstance().formatAngle(fieldOrientation));
            orientationArrow.setVisibility(View.VISIBLE);
            orientationArrow.setRotation(fieldOrientation * -1);
            orientationLayout.setOnClickListener(null);
            orientationLayoutTwo.setOnClickListener(null);
            firstLatitudeText.setEnabled(false);
            firstLongitudeText.setEnabled(false);
            firstLatitudeLabel.setEnabled(false);
            firstLongitudeLabel.setEnabled(false);
        }

        // With a GPS zero point, the field's origin comes from GPS, so the manual origin rows are
        // locked below.
        if (fieldSettingsModel.getField().getZeroGeoRef() != null) {
            firstLongitudeText.setText(FieldGeoUtils.formatLongitude(fieldSettingsModel.getField().getZeroGeoRef().getLongitude()));
            firstLatitudeText.setText(FieldGeoUtils.formatLatitude(fieldSettingsModel.getField().getZeroGeoRef().getLatitude()));
            if (fieldSettingsModel.getProject().getZeroGeoRef() != null) {
                // The project's zero point is converted into field-local coordinates, and its X
                // and Y are shown as the origin.
                Coordinate originCoordinate =
                        GeoMath.createFieldTransform(surveyModel.getSource().getProject(), fieldSettingsModel.getField())
                                .toLocal(fieldSettingsModel.getProject().getZeroGeoRef());
                String lengthWidthHeight = getString(R.string.width_2d_small) + "\n" + getString(R.string.height);
                originLabelText.setText(lengthWidthHeight);
                originXText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(originCoordinate.getX()));
                originYText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(originCoordinate.getY()));

            }

            pointOfOriginLayout.setOnClickListener(null);
            fieldOriginLayout.setOnClickListener(null);
            disableTextViews(pointOfOriginLayout);
            disableTextViews(fieldOriginLayout);

        } else if (fieldSettingsModel.getField().getPointOfOrigin() != null) {
            originXText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(fieldSettingsModel.getField().getPointOfOrigin().getX()));
            originYText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(fieldSettingsModel.getField().getPointOfOrigin().getY()));
            firstLongitudeText.setText("-");
            firstLatitudeText.setText("-");
            String lengthWidthHeight = getString(R.string.width_2d_small) + "\n" + getString(R.string.height);
            originLabelText.setText(lengthWidthHeight);
        } else {
            originXText.setText("-");
            originYText.setText("-");
            firstLongitudeText.setText("-");
            firstLatitudeText.setText("-");
            String lengthWidthHeight = getString(R.string.width_2d_small) + "\n" + getString(R.string.height);
            originLabelText.setText(lengthWidthHeight);
        }

        // Second reference point shown when present, "-" otherwise.
        if (fieldSettingsModel.getField().getSecondGeoRef() != null) {
            secondLatitudeText.setText(FieldGeoUtils.formatLatitude(fieldSettingsModel.getField().getSecondGeoRef().getLatitude()));
            secondLongitudeText.setText(FieldGeoUtils.formatLongitude(fieldSettingsModel.getField().getSecondGeoRef().getLongitude()));
        } else {
            secondLatitudeText.setText("-");
            secondLongitudeText.setText("-");
        }

        // Only a non-empty track list switches the label to delete tracks; this method never
        // switches it back.
        if (fieldSettingsModel.getTracks() != null) {
            if (fieldSettingsModel.getTracks().size() > 0) {
                firstButton.setText(R.string.delete_tracks);
            }
        }
    }

    @Override
    public void setModel(SensorSource sensorSource) {
        // Other sources, or a context without a field, are ignored, and the previous model stays.
        if (sensorSource instanceof FieldContext && sensorSource.getField() != null) {
            fieldSettingsModel = (FieldContext) sensorSource;
            int pathAmount = fieldSettingsModel.getContour().getPoints().size();
            // Counts contour points: 2 or more means a contour exists. Example: 0 points leaves
            // firstButton disabled and shows and enables secondButton.
            boolean hasPaths = pathAmount >= 2;

            Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();

            firstButton.setEnabled(hasPaths);
            secondButton.setEnabled(!hasPaths);


            // True when there is no carrier, no SEPOS config, or the distance type is NO_SEPOS.
            boolean noSensor = carrierSystem == null || carrierSystem.getVehicle().getSeposConfig() == null
                    || carrierSystem.getVehicle().getSeposConfig().getDistanceType() == SeposDistance.NO_SEPOS;

            secondButton.setVisibility(hasPaths ? View.GONE : View.VISIBLE);
            // Unless the carrier has sensors or a main sensor and a SEPOS configuration, a
            // missing-sensor toast appears on every setModel call; the previous one is cancelled
            // first.
            if (carrierSystem != null && (carrierSystem.getSensors().size() != 0 || carrierSystem.getMainSensor() != null) && !noSensor) {
            } else {
                if (noticeToast != null) {
                    noticeToast.cancel();
                }
                noticeToast = Toast.makeText(getContext(), getString(R.string.missing_sensor), Toast.LENGTH_LONG);
                noticeToast.show();
            }

            // With a contour, the length and line count become read-only.
            if (hasPaths) {
                disableFieldClicks();
            }

            // Field views run first, so the default length text is in place before the settings
            // views and the possible path calculation.
            updateFieldViews();
            updateSettingsViews(carrierSystem);
        }
    }

    /**
     * Removes the click listeners of the length and line count rows and greys their texts; nothing
     * in this class undoes it.
     */
    public final void disableFieldClicks() {
        fieldLengthLayout.setOnClickListener(null);
        lineCountLayout.setOnClickListener(null);
        lineCountText.setEnabled(false);
        lineCountLabel.setEnabled(false);
        fieldLengthText.setEnabled(false);
        fieldLengthLabel.setEnabled(false);
        fieldLengthUnitText.setEnabled(false);
    }

    /**
     * Only direct children that are TextViews are greyed out, Buttons included since Button
     * extends TextView; nested children are not affected.
     */
    public final void disableTextViews(ViewGroup linearLayout) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child instanceof TextView) {
                child.setEnabled(false);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // Refreshes all views from the current model each time the page becomes visible. While
            // the model is null, setModel's instanceof check fails and nothing happens.
            setModel(fieldSettingsModel);
        }
    }


    /*
        =============================== Listeners ============================================
     */

    @Override
    public void onClick(final View view) {
        // Builds a manual open contour from the typed length. A text that cannot be parsed, such
        // as "-", aborts. Example: "25.00" gives points (0,0) and (0,25); they are saved, the
        // contour is marked OPEN_CONTOUR with start index 0, and paths are calculated.
        if (view == secondButton) {
            if (fieldSettingsModel == null) {
                return;
            }
            // Field and contour entity come from the host's current track, which must be a
            // FieldContext for the cast to work.
            FieldEntity field = host.getCurrentTrack().getField();
            ContourEntity contour = ((FieldContext) host.getCurrentTrack()).getContourEntity();
            List<FieldPoint> point2Ds = new ArrayList<>();
            Float width = MeasurementFormatter.getInstance().parseFloat(fieldLengthText.getText().toString());
            if (width == null) {
                return;
            }
            point2Ds.add(FieldPoint.of2d(0, 0));
            point2Ds.add(FieldPoint.of2d(0, width));
            List<ContourPoint> points = StreamSupport.stream(point2Ds)
                    .map(it -> toPoint(field, it))
                    .collect(Collectors.toList());
            fieldController.insertContourPoints(points, null);
            contour.getContourConfig().setType(ContourType.OPEN_CONTOUR);
            contour.getContourConfig().setStartIndex(0);
            fieldController.updateContourEntity(contour, host);

            // The in-memory contour gets the same points, so recalculatePaths sees them
            // immediately.
            fieldSettingsModel.getContour().setItems(points, new ArrayList<>(), 0);
            recalculatePaths(fieldSettingsModel,
                    CarrierManager.getInstance().getCarrierSystem());
            // Prevents updateSettingsViews from starting a second calculation for this fragment.
            pathsCalculated = true;
            Logger2.tag("SeposFieldSettings" + EventCategory.CLICK.getLabel())
                    .i("Create and set manual fieldcontour");
        } else if (view == firstButton) {
            // Loads the host's data for its current procedure.
            host.loadProcedureData(host.procedure);
        } else if (view == fieldLengthLayout) {
            // Length dialog with 2 decimals, from 1 to 200f + 0.001f; the initial value is null
            // when the text is "-" or blank. updateSeposFieldLength receives the result.
            Float length = MeasurementFormatter.getInstance().parseFloat(fieldLengthText.getText().toString());
            final EditDialog LengthDialog = new EditDialog(view.getContext(), null,
                    view.getContext().getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()), length, 1f, 200f + 0.001f, 2,
                    this::updateSeposFieldLength);
            LengthDialog.show();
        } else if (view == lineCountLayout) {

            // Line count needs a SEPOS distance above 0.01; without one the click does nothing.
            Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
            // If the user has not entered a valid Measurement Distance, do not proceed
            if (carrierSystem == null || carrierSystem.getVehicle().getSeposConfig() == null || !(carrierSystem.getVehicle().getSeposConfig().getDistance() > 0.01f)) {
                return;
            }

            float measurementDistance = carrierSystem.getVehicle().getSeposConfig().getDistance();

            // The displayed count is parsed as a float and truncated; it is null when the text
            // cannot be parsed.
            Float parsedLineCount = MeasurementFormatter.getInstance().parseFloat(lineCountText.getText().toString());
            Integer currentLineCount = parsedLineCount != null ? (int) parsedLineCount.floatValue() : null;
            IntegerDialog widthDialog =
                    new IntegerDialog(
                            view.getContext(),
                            null,
                            currentLineCount,
                            2,
                            (int) ((200f + 0.001f) / measurementDistance) + 1,
                            lineCount -> updateSeposFieldWidth(measurementDistance, lineCount)
                    );

            widthDialog.show();
        } else if (view == fieldNameText) {
            String field = fieldNameText.getText().toString();
            // Opens a text input prefilled with the current name; the result goes to
            // updateFieldName.
            new DialogFactory(getActivity()).showMultiLineInputSimple(getString(R.string.eigenschaft), field, 4, false, fieldName -> updateFieldName(fieldName));
        } else if (view == pointOfOriginLayout) {
            // Origin X dialog within ±10000, prefilled only when an origin exists.
            Coordinate coordinate = fieldSettingsModel.getField().getPointOfOrigin();
            final EditDialog widthPointOfOriginDialog =
                    new EditDialog(view.getContext(),
                            null,
                            view.getContext().getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()),
                            coordinate != null ?
                                    coordinate.getX() : null,
                            -10000f, 10000f, 2, this::updatePointOfOriginX);
            widthPointOfOriginDialog.show();
        } else if (view == fieldOriginLayout) {
            // Same as the X dialog, but for the Y coordinate of the origin.
            Coordinate coordinate = fieldSettingsModel.getField().getPointOfOrigin();
            final EditDialog lengthPointOfOriginDialog =
                    new EditDialog(view.getContext(),
                            null,
                            view.getContext().getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()),
                            coordinate != null ?
                                    coordinate.getY() : null,
                            -10000f, 10000f, 2,
                            this::updatePointOfOriginY);

            lengthPointOfOriginDialog.show();
        } else if (view == orientationLayout || view == orientationLayoutTwo) {
            // First GPS point: the dialog gets its title and, when already set, the current
            // coordinates. Results come back to onLocationSet as FIELD, so the orientation is not
            // recalculated on this path.
            SetGpsPositionDialog xDialog = new SetGpsPositionDialog();
            Bundle xBundle = new Bundle();
            xBundle.putInt("title", R.string.field_first_gps_title);
            if (fieldSettingsModel != null && fieldSettingsModel.getField().getZeroGeoRef() != null) {
                xBundle.putDouble("latitude", fieldSettingsModel.getField().getZeroGeoRef().getLatitude());
                xBundle.putDouble("longitude", fieldSettingsModel.getField().getZeroGeoRef().getLongitude());
            }
            xDialog.setArguments(xBundle);
            xDialog.show(surveyModel.getChildFragmentManager(), "tag");
            xDialog.setCallback(this, SetGpsPositionDialog.LocationType.FIELD);


        } else if (view == secondPointLayout || view == secondPointLayoutTwo) {
            SetGpsPositionDialog yDialog = new SetGpsPositionDialog();

            Bundle yBundle = new Bundle();
            yBundle.putInt("title", R.string.field_second_gps_title);
            // The second point needs the first; otherwise a toast explains it. Its result goes
            // through onPointSelected, which derives the orientation from both points.
            if (fieldSettingsModel != null && fieldSettingsModel.getField().getZeroGeoRef() != null) {
                if (fieldSettingsModel != null && fieldSettingsModel.getField().getSecondGeoRef() != null) {
                    yBundle.putDouble("latitude", fieldSettingsModel.getField().getSecondGeoRef().getLatitude());
                    yBundle.putDouble("longitude", fieldSettingsModel.getField().getSecondGeoRef().getLongitude());
                }
                yDialog.setArguments(yBundle);
                yDialog.show(surveyModel.getChildFragmentManager(), "tag");
                yDialog.setCallback((type, position) -> this.onPointSelected(type, position), SetGpsPositionDialog.LocationType.POINT);
            } else {
                Toast.makeText(getContext(), R.string.missing_first_point, Toast.LENGTH_LONG).show();
            }


        } else if (view == sensorEffectWidthLayout) {
            Logger2.tag("SeposFieldSettings" + EventCategory.INPUT.getLabel()).i("Edit one sensor effect width from fieldsettings");

            // The dialog needs a context, so nothing opens while the fragment is detached.
            if (getContext() != null) {
                showEffectWidthDialog(getContext());
            }

        } else if (view == geometryLayout) {
            Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
            if (carrierSystem != null) {
                // Works on a copy of the carrier: only a CARRIER_SYSTEM_COPY response with data
                // switches to the copy and opens its geometry editor; onError does nothing.
                GeometryManager.getInstance().copyCarrierSystem(carrierSystem, null, false, true, new ResultCallback() {
                    @Override
                    public void onResult(DbResponse response) {
                        if (response.getType() == AppContext.CARRIER_SYSTEM_COPY) {
                            Vehicle carrierSystem = (Vehicle) response.getData();
                            if (carrierSystem != null) {
                                CarrierManager.getInstance().switchCarrierSystem(carrierSystem);
                                Logger2.tag("SeposFieldSettings" + EventCategory.INPUT.getLabel()).i("Open Geometry View from Field Settings");
                                VehicleFragment vehicleFragment =
                                        VehicleFragment.newInstance(carrierSystem.getVehicle(),
                                                VehicleFragment.VehicleMode.GEOMETRY);
                                FieldSettingsFragment.this.getNavigationHost().replaceFragment(vehicleFragment, true);
                            }
                        }
                    }

                    @Override
                    public void onError(AppContext type, int statusCode) {

                    }
                });
            }
        } else if (view == fieldOrientationLayout) {
            if (fieldSettingsModel == null || fieldSettingsModel.getField() == null) {
                return;
            }

            // Typing an orientation requires the first GPS point. The dialog allows 0 to 359.9 and
            // starts at 0 when no orientation is stored.
            if (fieldSettingsModel.getField().getZeroGeoRef() != null) {
                final EditDialog widthPointOfOriginDialog =
                        new EditDialog(view.getContext(),
                                null,
                                getString(R.string.orientation_dialog),
                                fieldSettingsModel.getField().getOrientation() != null ?
                                        fieldSettingsModel.getField().getOrientation() : 0f,
                                0f, 359.9f, 2, this::updateFieldOrientation);
                widthPointOfOriginDialog.show();
            } else {
                Toast.makeText(getContext(), R.string.missing_first_point, Toast.LENGTH_LONG).show();
            }

        } else if (view == pathOverlapLayout) {
            Vehicle carrier = CarrierManager.getInstance().getCarrierSystem();
            // Overlap may range from -50 up to the carrier's half width; the carrier captured here
            // is the one updatePathOverlap changes.
            if (carrier != null) {
                EditDialog pathOverlapDialog = new EditDialog(view.getContext(),
                        getString(R.string.field_pathOverlap_title),
                        view.getContext().getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()),
                        fieldSettingsModel.getContourEntity().getPathOverlap(), -50F, carrier.getHalfWidth(), 2,
                        newPathOverlap -> updatePathOverlap(carrier, newPathOverlap));

                pathOverlapDialog.show();
            }
        }
    }

    /**
     * Updates the field length. With a valid measurement distance the length is rounded down to a
     * multiple of it and the line count is updated as well.
     *
     * @param length the length entered in the dialog
     */
    private void updateSeposFieldLength(float length) {
        // Only the display texts change here; nothing is saved, and the length text is read later
        // by secondButton.
        Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        float normalizedLength;
        if (carrierSystem != null && carrierSystem.getVehicle().getSeposConfig() != null
                && carrierSystem.getVehicle().getSeposConfig().getDistance() > 0.01f) {
            float measurementDistance = carrierSystem.getVehicle().getSeposConfig().getDistance();
            // Rounds down to a multiple of the distance: 12.3 with distance 0.5 leaves remainder
            // 0.3, giving 12.0.
            normalizedLength = length - length % measurementDistance;
            lineCountText.setText(MeasurementFormatter.getInstance()
                    .formatInteger(FieldGeoUtils.countSteps(normalizedLength, measurementDistance), 0));
        } else {
            normalizedLength = length;
        }
        fieldLengthText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(normalizedLength));
        // The refresh keeps the new text, because updateFieldViews replaces the length only for
        // open contours or a blank/"-" text.
        setModel(fieldSettingsModel);
        Logger2.tag("SeposFieldSettings" + EventCategory.INPUT.getLabel())
                .i("update sepos surfacefield length to %1$s normalized to %2$s", length, normalizedLength);
    }

    /**
     * Inverse of updateSeposFieldLength: the length text is derived from the chosen line count and
     * the sensor distance, then both texts are shown.
     */
    private void updateSeposFieldWidth(float measurementDistance, int lineCount) {
        fieldLengthText.setText(MeasurementFormatter.getInstance()
                .formatTwoDecimals(FieldGeoUtils.offsetForIndex(lineCount, measurementDistance)));
        lineCountText.setText(MeasurementFormatter.getInstance().formatInteger(lineCount, 0));
        setModel(fieldSettingsModel);
    }

    /**
     * Updates the local pathOverlap model. This method also checks if the overlap has changed and
     * calls for new paths if necessary.
     *
     * @param carrierSystem its pathoverlap will be changed
     * @param overlap       the new path overlap
     */
    private void updatePathOverlap(Vehicle carrierSystem, float overlap) {
        // Differences within ±0.01 of the stored overlap count as unchanged, so the entity is
        // neither saved nor recalculated.
        if (FieldGeoUtils.isWithin(overlap, fieldSettingsModel.getContourEntity().getPathOverlap(), 0.01f)) {
            return; // no need to update anything
        }
        Logger2.tag("SeposFieldSettings" + EventCategory.INPUT.getLabel()).i("Set pathoverlap of CarrierSystem %s to %s cm",
                carrierSystem.getVehicle().getName(), overlap);

        fieldSettingsModel.getContourEntity().setPathOverlap(overlap);
        // Paths are recalculated only for SEPOS surface fields whose field view has no track
        // points yet.
        if (fieldSettingsModel.getField().getMeasurementType() == MeasurementType.FIELD_SEPOS && !surveyModel
                .getFieldView()
                .hasTrackPoints()) { // recalculate all points if the field is not started yet
            recalculatePaths(fieldSettingsModel, carrierSystem);
        }
        // The carrier's cache is cleared before the settings views read the carrier again.
        carrierSystem.clearCache();
        updateSettingsViews(carrierSystem);

        // Saves the contour entity without a result callback.
        EventBus.getInstance()
                .updateContourEntity(fieldSettingsModel.getContourEntity(), null);
        pathOverlapText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(overlap));
    }

    /**
     * Effect width dialog from 0.25 to 250.0005 with 2 decimals, prefilled with the contour's
     * one-channel value; nothing opens without a carrier.
     */
    public final void showEffectWidthDialog(Context context) {
        final Vehicle carrier = CarrierManager.getInstance().getCarrierSystem();
        if (carrier != null) {
            final EditDialog dialog = new EditDialog(context, context.getString(R.string.one_channel_effect_width_title,
                    getString(R.string.one_channel)),
                    context.getString(MeasurementFormatter.getInstance()
                            .getLengthUnit()
                            .getLabelRes()),
                    fieldSettingsModel.getContourEntity().getOneChannelEffectWidth(),
                    0.25f,
                    250.0005f,
                    2,
                    newOneChannelWidth -> updateOneChannelEffectWidth(carrier,
                            newOneChannelWidth));
            dialog.show();
        }
    }

    /* Adjusts the local oneChannelEffectWidth model with the value provided from the dialog. It
     * checks if the value has changed and if necessary calls for new paths.
     *
     * @param carrier the current carrier system
     * @param newOneChannelWidth new oneChannelWidth from the dialog.
     */
    private void updateOneChannelEffectWidth(Vehicle carrier, float newOneChannelWidth) {
        // Changes within 0.009 count as unchanged and return early.
        if (FieldGeoUtils.isWithin(newOneChannelWidth, fieldSettingsModel.getContourEntity().getOneChannelEffectWidth(), 0.009f)) {
            return; // no need to update anything
        }
        Logger2.tag("SeposFieldSettings" + EventCategory.INPUT.getLabel()).i("Set oneChannelEffectWidth of CarrierSystem %s to %s m",
                carrier.getVehicle().getName(), newOneChannelWidth);
        fieldSettingsModel.getContourEntity().setOneChannelEffectWidth(newOneChannelWidth);
        // The cache is cleared before getHalfWidth is read for the overlap check below.
        carrier.clearCache();

        // Overlap more than 0.01 above the half width is clamped to it. Example: half width 0.40
        // and overlap 0.45 gives 0.40; overlap 0.405 is kept.
        if (fieldSettingsModel.getContourEntity().getPathOverlap() > carrier.getHalfWidth() + 0.01f) {
            fieldSettingsModel.getContourEntity().setPathOverlap(carrier.getHalfWidth()); // reduce pathOverlap to new maximum
        }
        updateSettingsViews(carrier);

        // Recalculates only while the field has no tracks, the same condition recalculatePaths
        // checks.
        if (fieldSettingsModel.getTracks().isEmpty()) {
            recalculatePaths(fieldSettingsModel, carrier);
        }
        EventBus.getInstance()
                .updateContourEntity(fieldSettingsModel.getContourEntity(), null);
    }

    /**
     * Updates the field with its new name and saves the field.
     *
     * @param fieldName the updated name of the field
     */
    private void updateFieldName(String fieldName) {
        // Saved only when a model with a field exists; the text is updated in every case.
        if (fieldSettingsModel != null && fieldSettingsModel.getField() != null) {
            fieldSettingsModel.getField().setName(fieldName);

            fieldController.updateField(
                    fieldSettingsModel.getField(), null);
        }
        fieldNameText.setText(fieldName);
    }


    private void updatePointOfOriginX(float newPointOfOrigin) {
        if (fieldSettingsModel != null) {
            // A missing origin is first created as (0,0), so setting X alone leaves Y at 0.
            if (fieldSettingsModel.getField().getPointOfOrigin() == null) {
                fieldSettingsModel.getField().setPointOfOrigin(Coordinate.create(0, 0));
            }
            // only change the value if change is sufficient
            if (!FieldGeoUtils.isWithin(newPointOfOrigin, fieldSettingsModel.getField().getPointOfOrigin().getX(), 0.001f)) {
                fieldSettingsModel.getField().getPointOfOrigin().setX(newPointOfOrigin);
            }

            fieldController.updateField(
                    fieldSettingsModel.getField(), null);

            host.refreshTrack();
            Logger2.tag("SeposFieldSettings" + EventCategory.INPUT.getLabel()).i("update pointOfOrigin.x to %s", newPointOfOrigin);
        }

    }

    private void updatePointOfOriginY(float newPointOfOrigin) {
        if (fieldSettingsModel != null) {
            // Same lazy (0,0) origin as for X, so setting Y alone leaves X at 0.
            if (fieldSettingsModel.getField().getPointOfOrigin() == null) {
                fieldSettingsModel.getField().setPointOfOrigin(Coordinate.create(0, 0));
            }
            // only change the value if change is sufficient
            if (!FieldGeoUtils.isWithin(newPointOfOrigin, fieldSettingsModel.getField().getPointOfOrigin().getY(), 0.001f)) {
                fieldSettingsModel.getField().getPointOfOrigin().setY(newPointOfOrigin);
            }
            fieldController.updateField(
                    fieldSettingsModel.getField(), null);

            host.refreshTrack();
            Logger2.tag("SeposFieldSettings" + EventCategory.INPUT.getLabel()).i("update pointOfOrigin.y to %s", newPointOfOrigin);
        }

    }


    private void updateFieldOrientation(float newOrientation) {
        if (fieldSettingsModel == null || fieldSettingsModel.getField() == null) {
            return;
        }
        // only change the value if change is sufficient
        if (fieldSettingsModel.getField().getOrientation() != null && FieldGeoUtils.isWithin(newOrientation, fieldSettingsModel.getField().getOrientation(), 0.001f)) {
            return;
        }

        // A typed orientation replaces one derived from two points, so the second reference point
        // is cleared.
        if (fieldSettingsModel.getField().getSecondGeoRef() != null) {
            fieldSettingsModel.getField().setSecondGeoRef(null);
        }

        fieldSettingsModel.getField().setOrientation(newOrientation);
        fieldController.updateField(fieldSettingsModel.getField(),
                null);

        host.refreshTrack();
        // The refresh shows the new angle and locks the first-point rows.
        setModel(fieldSettingsModel);

        Logger2.tag("SeposFieldSettings" + EventCategory.INPUT.getLabel()).i("update field orientation to %s", newOrientation);
    }


    @Override
    public void onLocationSet(SetGpsPositionDialog.LocationType distanceType, GeoPosition geoPosition) {
        // Writes to the host's current track rather than to fieldSettingsModel.
        SensorSource fieldContext = host.getCurrentTrack();
        switch (distanceType) {
            case FIELD:
                if (fieldContext != null && fieldContext.getField() != null) {
                    Logger2.tag("SeposFieldSettings" + EventCategory.INPUT.getLabel()).i("fieldZeroGeoRef was set from dialog");
                    // set the zero geoRef of the field
                    fieldContext.getField().setZeroGeoRef(geoPosition);
                    // A project without a zero point takes the field's first point as its own and
                    // is saved separately.
                    if (fieldContext.getProject().getZeroGeoRef() == null) {
                        Logger2.tag("SeposFieldSettings" + EventCategory.INPUT.getLabel()).i("projectZero was set to the same value, because it was not set before");
                        fieldContext.getProject().setZeroGeoRef(geoPosition);
                        ProjectManager.getInstance().saveProject(fieldContext.getProject(), null);
                    }
                    fieldController.updateField(fieldContext.getField(), host);
                }
                break;
            case POINT:
                // Only stored in memory here; onPointSelected saves it through updateFieldAndPaths
                // once both points exist.
                if (fieldContext != null && fieldContext.getField() != null) {
                    fieldContext.getField().setSecondGeoRef(geoPosition);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Wraps a 2D point with the field's id for insertion into the contour.
     */
    public static ContourPoint toPoint(FieldEntity field, FieldPoint it) {
        return new ContourPoint(field.getId(), it);
    }

    /**
     * Stores the selected position and derives the field orientation from both points.
     *
     * @param targetText  the point that was set
     * @param geoPosition the selected position
     */
    public final void onPointSelected(SetGpsPositionDialog.LocationType targetText, GeoPosition geoPosition) {

        switch (targetText) {
            case FIELD:
                // Returns until both reference points exist, since the orientation needs two.
                onLocationSet(targetText, geoPosition);
                if (fieldSettingsModel.getField().getSecondGeoRef() == null) {
                    return;
                }
                break;
            case POINT:
                onLocationSet(targetText, geoPosition);
                if (fieldSettingsModel.getField().getZeroGeoRef() == null) {
                    return;
                }
                break;
        }
        GeoPosition p1 = fieldSettingsModel.getField().getZeroGeoRef();
        GeoPosition p2 = fieldSettingsModel.getField().getSecondGeoRef();
        // Orientation is computed by the survey page from the first and second reference points.
        float newOrientation = surveyModel.computeAngle(p1, p2);

        boolean changed = true;

        // Within 0.9 of the old orientation the change counts as minor: 45.0 to 45.5 gives false,
        // 45.0 to 46.0 gives true. The new value is stored either way.
        if (fieldSettingsModel.getField().getOrientation() != null && FieldGeoUtils.isWithin(
                fieldSettingsModel.getField().getOrientation(),
                newOrientation, 0.9f)) {
            changed = false;
        }

        fieldSettingsModel.getField().setOrientation(newOrientation);

        // Saves the field and passes the changed flag along with it.
        fieldController.updateFieldAndPaths(fieldSettingsModel.getField(), changed,
                host);
    }

    /**
     * LiveData observer target; null carrier values are ignored, so the views keep their last
     * state.
     */
    private void onCarrierSystemChanged(Vehicle carrierSystem) {
        if (carrierSystem != null) {
            updateSettingsViews(carrierSystem);
        }
    }
}
