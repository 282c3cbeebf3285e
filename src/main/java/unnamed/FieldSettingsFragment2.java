/*
 * Runs a field settings screen for a surface measurement. It binds the layout's views, shows the
 * field's size, orientation, geo points, point of origin, carrier system widths and contour state,
 * and writes user edits back to the field and contour entities through the event bus. setModel is
 * the central entry point: it stores the FieldContext, enables or shows contour controls based on
 * the contour type and on the subtype of the host's active page, then calls refreshFieldViews and
 * updateFieldInfo. Click handlers open edit dialogs whose callbacks reach the private setters,
 * which change the model, publish it and often call setModel again to redraw. bindViews has to run
 * before setListeners and setModel, because both use the views and fieldMode it assigns.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;
import de.prinotro.eva4mobile.measurement.surface.constructfield.ManualContourPreview;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Serves as the click listener for every editable row, the selection listener of the contour type
 * spinner, the callback of the GPS position dialog and the start point listener of the contour
 * preview. Most methods read fieldContext, which stays null until setModel receives a FieldContext
 * with a field, so click and update paths that skip a null check depend on setModel having run
 * first.
 */
public class FieldSettingsFragment2 extends BaseSettingsFragment implements View.OnClickListener, AfSpinner.OnItemSelectedListener, SetGpsPositionDialog.OnLocationSetListener, ManualContourPreview.StartPointListener{
    /**
     * Prefix for every log tag in this class; an EventCategory suffix is appended so that input,
     * click and system messages are logged under separate tags. getLogTag returns it for code that
     * has no direct access.
     */
    public static final String TAG = "yu0";
    /**
     * Resource ids passed to bindButtonsHelper in bindViews, together with the display name of the
     * current measurement unit.
     */
    public final int[] viewIdsToTranslate = new int[]{
            R.id.field_name_hint,
            R.id.contour_length_hint,
            R.id.field_width_hint,
            R.id.field_height_hint,
            R.id.contour_type,
            R.id.ref_point_hint,
            R.id.pathoverlap_hint,
    };

    /**
     * Limits the automatic path recalculation in updateFieldInfo to a single run for a contour
     * that already has points. The contour button handler also sets it after computing paths, and
     * this class only ever sets it to true.
     */
    public boolean pathsRecalculated = false;
    /**
     * Active page of the host, cast in bindViews. Its concrete type, GeoRefFieldFragment or
     * LinRefFieldFragment, decides which rows are editable, which flag getAdjustedWidth receives,
     * whether the reference carrier system is used and whether recalculatePaths is allowed.
     */
    public FieldSurveyFragment fieldMode;
    public RelativeLayout refPointLatitudeLayout;
    public RelativeLayout refPointLongitudeLayout;
    public LinearLayout fieldWidthEditLayout;
    public LinearLayout fieldHeightEditLayout;
    public LinearLayout startPointEditLayout;
    public LinearLayout oneChannelWidthLayout;
    public LinearLayout contourOptionsLayout;
    public LinearLayout pathOverlapLayout;
    public LinearLayout fieldOrientationLayout;
    public RelativeLayout originXLayout;
    public RelativeLayout originYLayout;
    public LinearLayout geometryLayout;
    public RelativeLayout fieldPointLatitudeLayout;
    public RelativeLayout fieldPointLongitudeLayout;
    public TextView originXText;
    public FrameLayout contourContainer;
    public ImageView measureImage;
    public View contourDivider;
    public View contourOptionsDivider;
    public View gpsHintView;
    public TextView sensorCountText;
    public TextView fieldAreaText;
    public TextView contourAreaText;
    public TextView contourCountText;
    public TextView contourTypeLabel;
    public TextView measureHintText;
    public TextView fieldPointLatitudeText;
    public TextView fieldPointLongitudeText;
    public TextView fieldNameText;
    public TextView fieldWidthLabelText;
    public TextView fieldHeightLabelText;
    public TextView startPointLabel;
    public TextView startPointText;
    public TextView refPointHintText;
    public TextView originYText;
    public TextView refPointLatitudeText;
    public TextView refPointLongitudeText;
    public TextView fieldPointLatitudeLabel;
    public TextView fieldPointLongitudeLabel;
    public TextView fieldHeightText;
    public TextView fieldWidthHintText;
    public TextView fieldHeightHintText;
    public LinearLayout contourOptionsPanel;
    public TextView fieldWidthText;
    public TextView carrierSystemText;
    public TextView pathOverlapText;
    public TextView orientationText;
    public AfSpinner contourTypeSpinner;
    public ContourEditorView measuredContourView;
    public Button contourButton;
    public Button confirmButton;
    /**
     * Assigned from EventBus.getInstance() in bindViews and used to publish field, contour and
     * path changes.
     */
    public EventBus fieldController;
    /**
     * Current model, set only by setModel. It is null until then, which is why the setters and a
     * few handlers check it first.
     */
    public FieldContext fieldContext;
    /**
     * Editable preview of a manual contour. It supplies the contour width, height, points and
     * start point names, and it reports start point changes back through onStartPointChanged.
     */
    public ManualContourPreview contourPreview;
    /**
     * Labels offered in the start point dialog and shown in startPointText.
     * updateStartPointOptions refreshes them. The initial empty array lets length checks run
     * before the first refresh.
     */
    public String[] startPointNames = new String[0];
    /**
     * Kept so that a repeated missing carrier warning cancels the earlier toast before showing a
     * new one.
     */
    public Toast toast;
    public ImageView orientationIcon;

    public final void onExtraSetup() {
        // No additional setup
    }

    /**
     * Edit dialog callback for the path overlap. Values within 0.01 of the stored overlap are
     * ignored, so 0.305 against a stored 0.30 returns with no recalculation and no bus update.
     * Otherwise it stores the overlap, may recalculate paths, clears the carrier cache, refreshes
     * the field info, publishes the contour entity and shows the new value.
     */
    private void setPathOverlap(Vehicle carrierSystem, float carrierOverlap) {
        if (FieldGeoUtils.isWithin(carrierOverlap, fieldContext.getContourEntity().getPathOverlap(), 0.01f)) {
            return;
        }

        Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("Set pathoverlap of CarrierSystem %s to %s cm", carrierSystem.getVehicle().getName(), carrierOverlap);
        fieldContext.getContourEntity().setPathOverlap(carrierOverlap);
        // Paths are recomputed for every FIELD_GPS field, but for FIELD_NO_GPS only while the
        // measurement has not started, so the paths of an ongoing measurement without GNSS are
        // left alone.
        if (fieldContext.getField().getMeasurementType() == MeasurementType.FIELD_GPS || (fieldContext.getField().getMeasurementType() == MeasurementType.FIELD_NO_GPS && !fieldMode.getMeasurementState().isStarted())) {
            recalculatePaths(fieldContext, carrierSystem, true);
        }
        // The carrier cache is cleared before updateFieldInfo reads the carrier widths for
        // display.
        carrierSystem.clearCache();
        updateFieldInfo(carrierSystem);
        EventBus.getInstance().updateContourEntity(fieldContext.getContourEntity(), null);
        pathOverlapText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(carrierOverlap));
    }

    /**
     * Edit dialog callback for the width. The current height is captured when the dialog opens and
     * kept, so only the width changes. The preview contour is resized, then setModel redraws every
     * view from fieldContext. The dialog limits the width to 1.0 to 500.001.
     */
    private void setFieldWidth(float fixedFieldHeight, float newFieldWidth) {
        fieldWidthText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(newFieldWidth));
        contourPreview.setContourBounds(newFieldWidth, fixedFieldHeight, true);
        setModel(fieldContext);
        Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("update surface fieldwidth to %s", newFieldWidth);
    }

    /**
     * Mirror of setFieldWidth for the height. The width captured when the dialog opened is kept,
     * and the dialog limits the height to 1.0 to 200.001.
     */
    private void setFieldHeight(float fixedFieldWidth, float newFieldHeight) {
        fieldHeightText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(newFieldHeight));
        contourPreview.setContourBounds(fixedFieldWidth, newFieldHeight, true);
        setModel(fieldContext);
        Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("update surface fieldheight to %s", newFieldHeight);
    }

    /**
     * Stores and publishes the name only when a model with a field is loaded. The label is updated
     * in every case, so the view shows the entered text even with no model.
     */
    private void setFieldName(String fieldName) {
        if (fieldContext != null && fieldContext.getField() != null) {
            fieldContext.getField().setName(fieldName);
            fieldController.updateField(fieldContext.getField(), null);
        }
        fieldNameText.setText(fieldName);
    }

    /**
     * Edit dialog callback for the orientation, reachable only when the field has a zero geo ref.
     * A real change clears any reference geo position, stores and publishes the angle, refreshes
     * the host's track and redraws through setModel.
     */
    private void setFieldOrientation(float angle) {
        if (fieldContext != null && fieldContext.getField() != null) {
            // Goes ahead when no orientation is stored yet or the new angle differs by more than
            // 0.001. For example 90.0 followed by 90.0005 is ignored, while 90.0 followed by 90.01
            // is applied.
            if (!(fieldContext.getField().getOrientation() != null && FieldGeoUtils.isWithin(angle, fieldContext.getField().getOrientation(), 0.001f))) {
                if (fieldContext.getField().getRefGeoPosition() != null) {
                    fieldContext.getField().setRefGeoPosition(null);
                }
                fieldContext.getField().setOrientation(angle);
                fieldController.updateField(fieldContext.getField(), null);
                host.refreshTrack();

                setModel(fieldContext);
                Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("update field orientation to %s", angle);
            }
        }
    }

    /**
     * Edit dialog callback for the X coordinate of the point of origin. A missing origin is first
     * created at (0, 0) so that X can be set on it. A value within 0.001 of the stored X leaves
     * the coordinate unchanged, but the field is published and the track refreshed in either case.
     */
    private void setOriginX(float value) {
        if (fieldContext != null) {
            if (fieldContext.getField().getPointOfOrigin() == null) {
                fieldContext.getField().setPointOfOrigin(Coordinate.of(0, 0));
            }
            if (!FieldGeoUtils.isWithin(value, fieldContext.getField().getPointOfOrigin().getX(), 0.001f)) {
                fieldContext.getField().getPointOfOrigin().setX(value);
            }
            fieldController.updateField(fieldContext.getField(), null);
            host.refreshTrack();
            Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("update pointOfOrigin.x to %s", value);
        }
    }

    /**
     * Same as setOriginX for the Y coordinate: a missing origin is created at (0, 0), values
     * within 0.001 are not written, and the field is published and the track refreshed every time.
     */
    private void setOriginY(float value) {
        if (fieldContext != null) {
            if (fieldContext.getField().getPointOfOrigin() == null) {
                fieldContext.getField().setPointOfOrigin(Coordinate.of(0, 0));
            }
            if (!FieldGeoUtils.isWithin(value, fieldContext.getField().getPointOfOrigin().getY(), 0.001f)){
                fieldContext.getField().getPointOfOrigin().setY(value);
            }
            fieldController.updateField(fieldContext.getField(), null);
            host.refreshTrack();
            Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("update pointOfOrigin.y to %s", value);
        }
    }

    /**
     * Item callback of the start point dialog. position indexes startPointNames, which must still
     * be the array the dialog was built from; onClick refreshes it just before showing the dialog.
     * The index is shown, highlighted in the preview and stored in the contour setting, which is
     * then published.
     */
    private void onStartPointSelected(DialogInterface dialog, int position) {
        Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("Set startpoint of first track to position %s", position);
        startPointText.setText(startPointNames[position]);
        selectStartPointInPreview(position);
        if (fieldContext != null) {
            if (fieldContext.getContourEntity() != null) {
                fieldContext.getContourEntity().getContourSetting().setStartPoint(position);
                fieldController.updateContourEntity(fieldContext.getContourEntity(), null);
            }
        }
    }

    /**
     * Edit dialog callback for the one-channel effect width. Values within 0.009 of the stored
     * width are ignored. Otherwise it stores the width, clears the carrier cache, clamps the
     * overlap, refreshes the info, recalculates when allowed and publishes the contour entity.
     */
    private void setOneChannelEffectWidth(Vehicle carrierSystem, float effectWidth) {
        if (FieldGeoUtils.isWithin(effectWidth, fieldContext.getContourEntity().getOneChannelEffectWidth(), 0.009f)) {
            return;
        }

        Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("Set oneChannelEffectWidth of CarrierSystem %s to %s m", carrierSystem.getVehicle().getName(), effectWidth);
        fieldContext.getContourEntity().setOneChannelEffectWidth(effectWidth);
        carrierSystem.clearCache();
        // Clamp the path overlap to the carrier system's maximum
        if (fieldContext.getContourEntity().getPathOverlap() > carrierSystem.getHalfWidth() + 0.01f)
            fieldContext.getContourEntity().setPathOverlap(carrierSystem.getHalfWidth());
        // Runs after the clamp so that the overlap shown is the clamped value.
        updateFieldInfo(carrierSystem);
        // only recalculate with GNSS or when no tracks exist
        if (fieldContext.getField().getMeasurementType() == MeasurementType.FIELD_GPS || fieldContext.getTracks().isEmpty())
            recalculatePaths(fieldContext, carrierSystem, true);
        EventBus.getInstance().updateContourEntity(fieldContext.getContourEntity(), null);
    }

    /**
     * Observer of the carrier data. It skips a null carrier system, a fragment with no context,
     * for example when detached, and a screen with no model loaded.
     */
    private void onCarrierSystemChanged(Vehicle carrierSystem) {
        if (carrierSystem != null && getContext() != null && fieldContext != null)
            updateFieldInfo(carrierSystem);
    }

    /**
     * Callback of the reference point dialog. Once onLocationSet has stored the chosen position,
     * an orientation can only be computed when both the zero geo ref and the reference position
     * exist. The POINT case returns while the zero geo ref is missing, and the FIELD case returns
     * while the reference position is missing. After that the new orientation is always stored,
     * and the field and its paths are published together.
     */
    public final void onFieldPointSelected(SetGpsPositionDialog.LocationType locationType, GeoPosition position) {
        boolean pathOffsetHasChanged = false;
        switch (locationType) {
            case POINT:
                onLocationSet(locationType, position);
                if (fieldContext.getField().getZeroGeoRef() == null)
                    return;
                break;
            case FIELD:
                onLocationSet(locationType, position);
                if (fieldContext.getField().getRefGeoPosition() == null)
                    return;
                break;
            default:
                break;
        }

        // recalculate field orientation if both points are set
        GeoPosition geoRef = fieldContext.getField().getZeroGeoRef();
        GeoPosition fieldPoint = fieldContext.getField().getRefGeoPosition();
        float fieldOrientation = fieldMode.calculateOrientation(geoRef, fieldPoint);
        // The path offset is flagged for recalculation when no orientation exists yet or the new
        // one differs by more than 0.9. For example 10.0 to 10.5 keeps the flag false, while 10.0
        // to 11.0 sets it.
        if (fieldContext.getField().getOrientation() == null || !FieldGeoUtils.isWithin(fieldContext.getField().getOrientation(), fieldOrientation, 0.9f)) {
            // recalculate path offset values when orientation has changed
            pathOffsetHasChanged = true;
        }
        fieldContext.getField().setOrientation(fieldOrientation);
        fieldController.updateFieldAndPaths(fieldContext.getField(), pathOffsetHasChanged, host);
    }

    /**
     * Disable all clickable subviews of a viewgroup recursively.
     */
    public final void disableClickableTree(ViewGroup group) {
        // The group itself is not touched, so callers clear its own listener separately. Every
        // descendant loses its click listener, but only TextView descendants, which include
        // Button, are also disabled.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            v.setOnClickListener(null);
            if (v instanceof TextView) {
                v.setEnabled(false);
            }
            if (v instanceof ViewGroup) {
                disableClickableTree((ViewGroup) v);
            }
        }
    }

    /**
     * Locks the width, height and start point rows once a contour exists, so its geometry can no
     * longer be edited. The start point row only loses its listener, while its texts are disabled.
     */
    public final void disableFieldControls() {
        // disable field creation controls
        fieldHeightEditLayout.setOnClickListener(null);
        fieldHeightEditLayout.setEnabled(false);
        disableClickableTree(fieldHeightEditLayout);
        fieldWidthEditLayout.setOnClickListener(null);
        fieldWidthEditLayout.setEnabled(false);
        disableClickableTree(fieldWidthEditLayout);
        fieldWidthLabelText.setEnabled(false);
        fieldWidthHintText.setEnabled(false);
        fieldHeightText.setEnabled(false);
        fieldHeightLabelText.setEnabled(false);
        fieldHeightHintText.setEnabled(false);
        startPointEditLayout.setOnClickListener(null);
        startPointText.setEnabled(false);
        startPointLabel.setEnabled(false);
    }

    /**
     * Creates and sets the content for the contour type spinner.
     * Item texts depend on whether a contour is set.
     */
    public final void setupContourSpinner(final Context context, boolean contourSet) {
        // The order of the items is fixed: 0 manual, 1 GPS, 2 open and 3 none. onItemSelected
        // switches on these positions and setModel selects them by number, so reordering the items
        // breaks both.
        List<AfSpinner.Item> contourSpinnerItems = new ArrayList<>();
        contourSpinnerItems.add(new AfSpinner.Item(context.getString(contourSet ? R.string.label_contour_edit_manual_value : R.string.label_contour_create_manual_value).toUpperCase(), R.drawable.ic_grid_icon));
        contourSpinnerItems.add(new AfSpinner.Item(context.getString(contourSet ? R.string.label_contour_edit_gps_value : R.string.label_contour_create_gps_value).toUpperCase(), R.drawable.ic_gps_contour));
        contourSpinnerItems.add(new AfSpinner.Item(context.getString(contourSet ? R.string.label_contour_edit_open_value : R.string.label_contour_create_open_value).toUpperCase(), R.drawable.ic_add_trajectory));
        contourSpinnerItems.add(new AfSpinner.Item(context.getString(contourSet ? R.string.label_contour_edit_none_value : R.string.label_contour_create_none_value).toUpperCase(), R.drawable.ic_add_trajectory));
        contourTypeSpinner.setData(contourSpinnerItems);
        // With contourSet false, as passed by resetContourSpinner, the spinner shows the create
        // labels and is disabled. setListeners passes true, which gives the edit labels and an
        // enabled spinner.
        contourTypeSpinner.setEnabled(contourSet);
        contourTypeSpinner.setFocusable(contourSet);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Applies the model again each time the page becomes visible, so changes made while it was
        // hidden reach the views.
        if (visible) {
            setModel(fieldContext);
        }
    }

    /**
     * Sets up the view for a GPS-measured contour. With a contour present it shows the options,
     * disables the contour editor and switches the hint text and icon. The manual preview is
     * hidden in either case.
     */
    public final void showMeasuredContour(boolean contourSet) {
        if (!contourSet) {
            contourOptionsPanel.setVisibility(View.GONE);
            contourOptionsDivider.setVisibility(View.GONE);
        } else {
            contourOptionsPanel.setVisibility(View.VISIBLE);
            contourOptionsDivider.setVisibility(View.VISIBLE);
            if (measuredContourView != null) {
                // disable interaction
                measuredContourView.setEnabled(false);
            }
            measureHintText.setText(R.string.container_gnss_info_gnss_contour_exists);
            measureImage.setImageResource(R.drawable.ic_remove);
        }
        contourPreview.setVisibility(View.GONE);
    }

    /**
     * Set UI to show manual contour controls. Hides or shows the contour options depending on whether a contour is set or not.
     *
     * @param contourSet Whether a contour is set or not.
     */
    public final void showManualContourControls(boolean contourSet) {
        // Used for open and no-contour modes. Besides the options panel, it always hides the
        // manual preview and the contour button and makes the confirm button enabled and visible,
        // so the user can move on without drawing a contour.
        if (!contourSet) {
            contourOptionsPanel.setVisibility(View.GONE);
            contourOptionsDivider.setVisibility(View.GONE);
        } else {
            contourOptionsPanel.setVisibility(View.VISIBLE);
            contourOptionsDivider.setVisibility(View.VISIBLE);
        }
        contourPreview.setVisibility(View.GONE);
        contourButton.setVisibility(View.GONE);
        confirmButton.setEnabled(true);
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the carrier-related rows: sensor count, effect width, field area, path overlap, path
     * count and vehicle name. It also clamps a too-large overlap and may start one path
     * recalculation. It needs a carrier system, a model and a contour entity, and does nothing
     * without them.
     */
    public final void updateFieldInfo(Vehicle carrierSystem) {
        if (carrierSystem != null && fieldContext != null && fieldContext.getContourEntity() != null) {
            Vehicle referenceCarrierSystem = carrierSystem;
            // Use the reference carrier system of the field in LinRef mode if it exists
            if (fieldMode instanceof LinRefFieldFragment && fieldContext.getReferenceCarrierSystem() != null) {
                referenceCarrierSystem = fieldContext.getReferenceCarrierSystem();
            }
            // A carrier system with no field info gets the contour entity attached, after
            // CarrierManager has been given the entity's position.
            if (referenceCarrierSystem.getFieldInfo() == null && fieldContext.getContourEntity() != null) {
                CarrierManager.getInstance().setPosition(fieldContext.getContourEntity());
                referenceCarrierSystem.setFieldInfo(fieldContext.getContourEntity());
            }

            // The value is shown divided by 100, so a returned 50 is formatted to two decimals as
            // 0.50.
            int sensorCountValue = carrierSystem.getMostCommonCoil();
            // -1 means no value
            if (sensorCountValue != -1)
                sensorCountText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(sensorCountValue / 100f));
            // && binds tighter than ||, so this branch runs for magnetometers with no metal
            // detectors, or for more than one metal detector. For example two magnetometers with
            // no detectors, or two detectors, take it, while exactly one detector falls to the
            // else branch. Here the one-channel row is locked and the carrier's own effect width
            // is shown.
            if (carrierSystem.getMagnetometerCount() > 0 && carrierSystem.getMetalDetectorCount() == 0 || carrierSystem.getMetalDetectorCount() > 1) {
                // disable branch/element clicks
                disableClickableTree(oneChannelWidthLayout);
                oneChannelWidthLayout.setOnClickListener(null);
                contourTypeLabel.setText(getString(R.string.label_field_calculation_area_default) + " " + getString(R.string.field_calculation_type_sensor_count));
                contourAreaText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(carrierSystem.getEffectWidth()));
            } else {
                // With a single channel the stored one-channel width is shown and stays editable,
                // unless a measurement on a LinRef page has already started.
                if (fieldMode instanceof LinRefFieldFragment && fieldMode.getMeasurementState().isStarted()) {
                    disableClickableTree(oneChannelWidthLayout);
                    oneChannelWidthLayout.setOnClickListener(null);
                }
                contourAreaText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(fieldContext.getContourEntity().getOneChannelEffectWidth()));
                contourTypeLabel.setText(R.string.field_calculation_type_coil_spread);
            }

            // Once a LinRef measurement has started, the overlap row is locked as well.
            if (fieldMode instanceof LinRefFieldFragment && fieldMode.getMeasurementState().isStarted()) {
                disableClickableTree(pathOverlapLayout);
                pathOverlapLayout.setOnClickListener(null);
            }

            // Clamp the path overlap to the carrier system's maximum and store it
            if (fieldContext.getContourEntity().getPathOverlap() > carrierSystem.getHalfWidth() + 0.01f) {
                fieldContext.getContourEntity().setPathOverlap(carrierSystem.getHalfWidth());
                // The clamped overlap is published at once, so the stored entity matches what the
                // row shows.
                EventBus.getInstance().updateContourEntity(fieldContext.getContourEntity(), null);
            }

            // The field area comes from the reference carrier's adjusted width. true is passed
            // only on GeoRef and LinRef pages.
            fieldAreaText.setText(getString(R.string.elementvalue_profile_fieldarea, MeasurementFormatter.getInstance().formatTwoDecimals(referenceCarrierSystem.getAdjustedWidth((fieldMode instanceof GeoRefFieldFragment || fieldMode instanceof LinRefFieldFragment)))));
            pathOverlapText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(fieldContext.getContourEntity().getPathOverlap()));
            // Begins as the number of computed paths. Open contours with paths and no-contour
            // fields show a dash. NOT_SET without paths gets an estimate. Any other type without
            // paths only starts a recalculation and leaves the label alone. With paths, the count
            // is shown.
            int contourCount = fieldContext.getPaths().size();

            if (fieldContext.getContour().getContourType() == ContourType.OPEN_CONTOUR && contourCount > 0 || fieldContext.getContour().getContourType() == ContourType.NO_CONTOUR) {
                contourCountText.setText("-");
            } else if (contourCount == 0 && fieldContext.getContour().getContourType() == ContourType.NOT_SET) {
                // simple estimate of the path count if no path has been created
                float contourWidth = contourPreview.getContourWidth();
                float effectWidth = referenceCarrierSystem.getAdjustedWidth(fieldMode instanceof GeoRefFieldFragment || fieldMode instanceof LinRefFieldFragment);
                // Worked example: a contour width of 20 and an effect width of 2 give (20 + 1) / 2
                // = 10.5, truncated to 10, plus 1, which is 11 paths.
                contourCount = (int) ((contourWidth + (effectWidth / 2)) / effectWidth) + 1;

                contourCountText.setText(MeasurementFormatter.getInstance().formatWithPrecision(contourCount, 0));
            } else if (contourCount == 0) {
                // The recalculation runs once per fragment and only when the adjusted width is
                // above 0.01, which avoids computing paths for a carrier with no usable width.
                if (!pathsRecalculated && fieldContext.getContour().getPoints().size() > 0) {
                    pathsRecalculated = true;
                    if (carrierSystem.getAdjustedWidth(false) > 0.01)
                        recalculatePaths(fieldContext, carrierSystem, false);
                }
            } else {
                contourCountText.setText(MeasurementFormatter.getInstance().formatWithPrecision(contourCount, 0));
                // With existing paths, a single recalculation is allowed only for GPS fields or
                // fields without tracks, so fields that already hold measured tracks keep their
                // paths.
                if (!pathsRecalculated && fieldContext.getContour().getPoints().size() > 0) {
                    pathsRecalculated = true;
                    if (fieldContext.getField().getMeasurementType() == MeasurementType.FIELD_GPS || fieldContext.getTracks().size() == 0) {
                        if (carrierSystem.getAdjustedWidth(false) > 0.01)
                            recalculatePaths(fieldContext, carrierSystem, false);
                    }
                }
            }

            // The vehicle name is appended in parentheses after the caption text.
            String hint = getString(R.string.caption_related_vehicle) + " (" + carrierSystem.getVehicle().getName() + ")";

            carrierSystemText.setText(hint);
            // GeoRef pages also refresh their user position layer after the carrier data changes.
            if (fieldMode instanceof GeoRefFieldFragment) {
                ((GeoRefFieldFragment) fieldMode).updateUserPositionLayer();
            }
        }
    }

    @Override
    public void onLocationSet(SetGpsPositionDialog.LocationType location, GeoPosition gp) {
        // Writes to the field of the host's current track rather than to fieldContext. POINT
        // stores the reference geo position, and nothing is persisted here in that case. FIELD
        // stores the zero geo ref, seeds the project zero if it is unset and publishes the field.
        SensorSource source = host.getCurrentTrack();
        switch (location) {
            case POINT:
                if (source != null && source.getField() != null) {
                    source.getField().setRefGeoPosition(gp);
                    Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("RefPoint set to LAT: %f LONG: %f", gp.getLatitude(), gp.getLongitude());
                }
                break;
            case FIELD:
                if (source != null && source.getField() != null) {
                    Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("fieldZeroGeoRef was set from dialog");
                    source.getField().setZeroGeoRef(gp);
                    Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("FieldPoint set to LAT: %f LONG: %f", gp.getLatitude(), gp.getLongitude());
                    // The first field zero point of a project also becomes the project zero, and
                    // the project is saved through ProjectManager.
                    if (source.getProject().getZeroGeoRef() == null) {
                        Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("projectZero was set to the same value, because it was not set before");
                        source.getProject().setZeroGeoRef(gp);
                        ProjectManager.getInstance().updateProject(source.getProject(), null);
                    }
                    fieldController.updateField(source.getField(), host);
                }
                break;
            default:
                break;
        }
    }

    public final void selectStartPointInPreview(int startPosition) {
        contourPreview.setSelectedStartPoint(startPosition);
        // invalidate forces a redraw so the new start point highlight appears at once.
        contourPreview.invalidate();
    }

    /**
     * Redraws the model-based texts: header, name, size, orientation, geo points, point of origin,
     * start point and the confirm label. It needs fieldContext with a project, a field and a
     * contour, so it is called only after setModel has stored one.
     */
    public final void refreshFieldViews() {
        String headerText = fieldContext.getProject().getDisplayName() + " | " + fieldContext.getField().getDisplayName();
        this.titleText.setText(headerText);
        fieldNameText.setText(fieldContext.getField().getName());

        // Open and no-contour fields have no width, shown as a dash, and take the height from
        // index 1 of the contour size. GPS contours use both size entries. Any other type shows
        // the manual preview's dimensions.
        if (fieldContext.getContour().getContourType() == ContourType.OPEN_CONTOUR || fieldContext.getContour().getContourType() == ContourType.NO_CONTOUR) {
            fieldWidthText.setText("-");
            fieldHeightText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(fieldContext.getContour().getSize()[1]));
        } else {
            if (fieldContext.getContour().getContourType() == ContourType.GPS_CONTOUR) {
                float[] contourSize = fieldContext.getContour().getSize();
                fieldWidthText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(contourSize[0]));
                fieldHeightText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(contourSize[1]));
            } else {
                fieldWidthText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(contourPreview.getContourWidth()));
                fieldHeightText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(contourPreview.getContourHeight()));
            }
        }

        // disable the contour options if tracks exist for a GeoRef field
        if (fieldMode instanceof GeoRefFieldFragment) {
            if (fieldContext.getTracks() != null && fieldContext.getTracks().size() > 0) {
                disableClickableTree(contourOptionsLayout);
            }
        }
        // Once an orientation exists, the field zero rows are locked, and the icon shows the
        // orientation turned back by its negative.
        if (fieldContext.getField().getOrientation() != null) {
            float orientation = fieldContext.getField().getOrientation();
            orientationText.setText(MeasurementFormatter.getInstance().format(orientation));
            orientationIcon.setVisibility(View.VISIBLE);
            orientationIcon.setRotation(-1 * orientation); // rotate back from bearing
            fieldPointLatitudeLayout.setOnClickListener(null);
            fieldPointLongitudeLayout.setOnClickListener(null);
            fieldPointLatitudeText.setEnabled(false);
            fieldPointLongitudeText.setEnabled(false);
            fieldPointLatitudeLabel.setEnabled(false);
            fieldPointLongitudeLabel.setEnabled(false);
        }
        // With a field zero, its coordinates are shown and the origin rows are locked, since the
        // origin is then derived. Without one, a manually stored origin is shown, and with neither
        // both origin values show a dash.
        if (fieldContext.getField().getZeroGeoRef() != null) {
            fieldPointLongitudeText.setText(FieldGeoUtils.formatLongitude(fieldContext.getField().getZeroGeoRef().getLongitude()));
            fieldPointLatitudeText.setText(FieldGeoUtils.formatLatitude(fieldContext.getField().getZeroGeoRef().getLatitude()));

            // Only calculate point of origin if ProjectZero is set
            if (fieldContext.getProject().getZeroGeoRef() != null) {
                // The point of origin is the project zero expressed in the field's local frame,
                // built from the project and the field through GeoMath.
                Coordinate pointOfOrigin = GeoMath.createFieldTransform(fieldContext.getProject(), fieldContext.getField()).toLocal(fieldContext.getProject().getZeroGeoRef());
                String refPointHintText = getString(R.string.label_ref_point_hint) + "\n" + getString(R.string.label_begin_of_calc_point_hint);
                this.refPointHintText.setText(refPointHintText);
                originXText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(pointOfOrigin.getX()));
                originYText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(pointOfOrigin.getY()));
            }

            originXLayout.setOnClickListener(null);
            originYLayout.setOnClickListener(null);
            disableClickableTree(originXLayout);
            disableClickableTree(originYLayout);
        } else if (fieldContext.getField().getPointOfOrigin() != null) {
            originXText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(fieldContext.getField().getPointOfOrigin().getX()));
            originYText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(fieldContext.getField().getPointOfOrigin().getY()));

            fieldPointLongitudeText.setText("-");
            fieldPointLatitudeText.setText("-");
            String refPointHintText = getString(R.string.label_ref_point_hint) + "\n" + getString(R.string.label_begin_of_calc_point_hint);
            this.refPointHintText.setText(refPointHintText);
        } else {
            originXText.setText("-");
            originYText.setText("-");

            fieldPointLongitudeText.setText("-");
            fieldPointLatitudeText.setText("-");
            String refPointHintText = getString(R.string.label_ref_point_hint) + "\n" + getString(R.string.label_begin_of_calc_point_hint);
            this.refPointHintText.setText(refPointHintText);
        }
        if (fieldContext.getField().getRefGeoPosition() != null) {
            refPointLatitudeText.setText(FieldGeoUtils.formatLatitude(fieldContext.getField().getRefGeoPosition().getLatitude()));
            refPointLongitudeText.setText(FieldGeoUtils.formatLongitude(fieldContext.getField().getRefGeoPosition().getLongitude()));
        } else {
            refPointLatitudeText.setText("-");
            refPointLongitudeText.setText("-");
        }

        // The names are refreshed first so that the stored index is checked against the current
        // contour's start points.
        updateStartPointOptions();
        // Set start position from the database model, reset it if it is not available
        if (fieldContext.getContour().getStartPointIndex() != -1 && startPointNames != null && startPointNames.length > 0) {
            int startPosition = fieldContext.getContour().getStartPointIndex();
            boolean startPositionNotFound = true;
            // The stored index is turned into letters with indexToLetters(index + 1) and compared,
            // ignoring case, with each offered name.
            for (String startPointName : startPointNames) {
                String startPointLetter = FieldGeoUtils.indexToLetters(startPosition + 1);

                if (startPointLetter.equalsIgnoreCase(startPointName)) {
                    startPositionNotFound = false;
                    break;
                }
            }

            // An index with no matching name falls back to the first start point, and
            // selectStartPoint(0) also writes and publishes that index.
            if (startPositionNotFound) {
                // set first start position as current start position
                selectStartPoint(0);
                startPointText.setText(FieldGeoUtils.indexToLetters(1).toUpperCase());
                contourPreview.setSelectedStartPoint(0);
            } else {
                startPointText.setText(FieldGeoUtils.indexToLetters(startPosition + 1).toUpperCase());
                contourPreview.setSelectedStartPoint(startPosition);
            }
        } else {
            // default startposition
            startPointText.setText(FieldGeoUtils.indexToLetters(1).toUpperCase());
            contourPreview.setSelectedStartPoint(0);
        }

        // Check if trajectories are already created
        if (fieldContext.getTracks() != null) {
            // Once tracks exist, the confirm button is relabelled for adjusting trajectories, and
            // this method never sets the label back.
            if (fieldContext.getTracks().size() > 0) {
                confirmButton.setText(R.string.button_adjust_trajectories);
            }
        }
    }

    /**
     * Prefers the manual preview when it is visible and has points, and otherwise the measured
     * contour view when it offers names. If neither applies, the earlier array is kept.
     */
    public final void updateStartPointOptions() {
        if (contourPreview != null && contourPreview.getContourPoints().size() > 0 && contourPreview.getVisibility() == View.VISIBLE) {
            startPointNames = StreamSupport.stream(contourPreview.getStartPoints()).toArray(String[]::new);
        } else if (measuredContourView != null && measuredContourView.getStartPointPositions().length > 0) {
            startPointNames = measuredContourView.getStartPointPositions();
        }
    }

    /**
     * Set controls for an open contour.
     *
     * @param containsContour Is an open contour generated or loaded from previous generation.
     */
    public final void setOpenContourMode(boolean containsContour) {
        // Start point selection is only possible without a contour
        if (!containsContour) {
            startPointEditLayout.setOnClickListener(this);
        } else {
            // With an existing open contour, the spinner listener is removed so selections can no
            // longer change the contour type, and the width, height and start point rows are
            // locked.
            startPointEditLayout.setOnClickListener(null);
            contourTypeSpinner.setListener(null);
            disableFieldControls();
        }
        // The options, divider and preview are shown in both cases.
        contourOptionsPanel.setVisibility(View.VISIBLE);
        contourOptionsDivider.setVisibility(View.VISIBLE);
        contourPreview.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_field_settings;
    }

    @Override
    public void bindViews(View v) {
        super.bindViews(v);

        this.contourContainer = v.findViewById(R.id.contour_container);
        this.confirmButton = v.findViewById(R.id.button_confirm_fieldsize);
        this.contourButton = v.findViewById(R.id.button_contour);
        this.contourPreview = v.findViewById(R.id.contour_preview);
        this.contourCountText = v.findViewById(R.id.contour_count_value);
        this.orientationText = v.findViewById(R.id.field_orientation_value);
        this.fieldOrientationLayout = v.findViewById(R.id.field_orientation_layout);
        this.orientationIcon = v.findViewById(R.id.field_orientation_icon);
        this.fieldHeightEditLayout = v.findViewById(R.id.field_height_edit_layout);
        this.fieldWidthEditLayout = v.findViewById(R.id.field_width_edit_layout);

        this.fieldWidthText = v.findViewById(R.id.field_width_value);
        this.fieldWidthLabelText = v.findViewById(R.id.field_width_label);
        this.fieldWidthHintText = v.findViewById(R.id.field_width_hint);
        this.fieldHeightText = v.findViewById(R.id.field_height_value);
        this.fieldHeightLabelText = v.findViewById(R.id.field_height_label);
        this.fieldHeightHintText = v.findViewById(R.id.field_height_hint);
        this.startPointText = v.findViewById(R.id.start_point_value);
        this.startPointLabel = v.findViewById(R.id.start_point_label);
        this.startPointEditLayout = v.findViewById(R.id.start_point_edit_layout);
        this.originXLayout = v.findViewById(R.id.point_of_origin_x_layout);
        this.originYLayout = v.findViewById(R.id.point_of_origin_y_layout);
        this.fieldPointLatitudeLayout = v.findViewById(R.id.field_latitude_layout);
        this.fieldPointLongitudeLayout = v.findViewById(R.id.field_longitude_layout);
        this.oneChannelWidthLayout = v.findViewById(R.id.sensor_effect_width_layout);
        this.pathOverlapLayout = v.findViewById(R.id.sensor_offset_width_layout);
        this.contourDivider = v.findViewById(R.id.contour_divider);
        this.geometryLayout = v.findViewById(R.id.geometry_layout);

        this.refPointHintText = v.findViewById(R.id.ref_point_position_hint);
        this.originXText = v.findViewById(R.id.point_of_origin_x_value);
        this.originYText = v.findViewById(R.id.point_of_origin_y_value);
        this.fieldPointLatitudeText = v.findViewById(R.id.field_latitude_value);
        this.fieldPointLongitudeText = v.findViewById(R.id.field_longitude_value);
        this.fieldPointLatitudeLabel = v.findViewById(R.id.field_latitude_label);
        this.fieldPointLongitudeLabel = v.findViewById(R.id.field_longitude_label);
        this.fieldAreaText = v.findViewById(R.id.field_calculation_fieldarea_value);
        this.contourAreaText = v.findViewById(R.id.field_calculation_value);
        this.contourTypeLabel = v.findViewById(R.id.field_calculation_type_label);
        this.pathOverlapText = v.findViewById(R.id.pathoverlap_value);
        this.carrierSystemText = v.findViewById(R.id.related_vehicle_value);
        this.contourOptionsPanel = v.findViewById(R.id.contour_options_panel);
        this.gpsHintView = v.findViewById(R.id.profilestart_hint);
        this.contourOptionsDivider = v.findViewById(R.id.contour_options_divider);
        this.fieldNameText = v.findViewById(R.id.field_name_value);
        this.contourTypeSpinner = v.findViewById(R.id.contour_type_spinner);
        this.measureHintText = v.findViewById(R.id.measure_hint_text);
        this.measureImage = v.findViewById(R.id.measure_icon);
        this.contourOptionsLayout = v.findViewById(R.id.contour_options_layout);
        this.refPointLatitudeLayout = v.findViewById(R.id.ref_latitude_layout);
        this.refPointLongitudeLayout = v.findViewById(R.id.ref_longitude_layout);
        this.refPointLatitudeText = v.findViewById(R.id.ref_latitude_value);
        this.refPointLongitudeText = v.findViewById(R.id.ref_longitude_value);
        this.sensorCountText = v.findViewById(R.id.sensor_count_value);

        // The host's active page has to be a FieldSurveyFragment, or this cast throws
        // ClassCastException.
        this.fieldMode = (FieldSurveyFragment) host.getActivePage();
        this.fieldController = EventBus.getInstance();
        // Registers for start point changes, which onStartPointChanged turns into the label text.
        this.contourPreview.setStartPointChangeListener(this);
        bindButtonsHelper(v, viewIdsToTranslate, getString(MeasurementFormatter.getInstance().getUnit().getNameRes()));
    }

    @Override
    public void setListeners(View v) {
        super.setListeners(v);

        confirmButton.setOnClickListener(this);
        contourButton.setOnClickListener(this);

        // Restore the last field size from the preferences
        final SharedPreferences sharedPref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(v.getContext());
        // Defaults of 20 by 10 apply until the contour button has saved a manual field size.
        float width = sharedPref.getFloat("last_field_width", 20.f);
        float height = sharedPref.getFloat("last_field_height", 10.f);
        contourPreview.setContourBounds(width, height, false);

        // The spinner starts enabled with the edit labels, and setModel may rebuild it through
        // resetContourSpinner.
        setupContourSpinner(v.getContext(), true);
        fieldWidthText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(width));
        fieldHeightText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(height));

        fieldHeightEditLayout.setOnClickListener(this);
        fieldWidthEditLayout.setOnClickListener(this);
        startPointEditLayout.setOnClickListener(this);
        originXLayout.setOnClickListener(this);
        originYLayout.setOnClickListener(this);
        fieldPointLatitudeLayout.setOnClickListener(this);
        fieldPointLongitudeLayout.setOnClickListener(this);
        oneChannelWidthLayout.setOnClickListener(this);
        pathOverlapLayout.setOnClickListener(this);
        geometryLayout.setOnClickListener(this);
        fieldNameText.setOnClickListener(this);

        // Warn if there is no carrier system or it has no sensors
        Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        // Warns when there is no carrier system, or when it has no sensors and no main sensor
        // either.
        if (carrierSystem == null || (carrierSystem.getSensors().size() == 0 && carrierSystem.getMainSensor() == null)) {
            if (toast != null)
                toast.cancel();
            toast = Toast.makeText(getContext(), getString(R.string.toast_no_carrier), Toast.LENGTH_LONG);
            toast.show();
        }

        // Update the field info when the carrier system changes
        CarrierManager.getInstance().getCarrierData().observe(this, this::onCarrierSystemChanged);

        if (PrinotroApp.getInstance().getSettings().isExtraSetupEnabled()) {
            onExtraSetup();
        }

        // The orientation can be typed in only on LinRef pages, and other pages lock the row.
        if(fieldMode != null && fieldMode instanceof LinRefFieldFragment) {
            fieldOrientationLayout.setOnClickListener(this);
        }
        else {
            fieldOrientationLayout.setOnClickListener(null);
            disableClickableTree(fieldOrientationLayout);
        }
    }

    @Override
    public void setFocusableEnabled(Boolean focus) {
        // fieldWidthEditLayout serves as the sign that bindViews has run, and all the other views
        // are assumed bound along with it.
        if (this.fieldWidthEditLayout != null) {
            this.fieldWidthEditLayout.setFocusable(focus);
            this.fieldHeightEditLayout.setFocusable(focus);
            this.oneChannelWidthLayout.setFocusable(focus);
            this.pathOverlapLayout.setFocusable(focus);
            this.fieldOrientationLayout.setFocusable(focus);
            this.startPointEditLayout.setFocusable(focus);
            this.originXLayout.setFocusable(focus);
            this.originYLayout.setFocusable(focus);
            this.fieldPointLongitudeLayout.setFocusable(focus);
            this.fieldPointLatitudeLayout.setFocusable(focus);
            this.refPointLatitudeLayout.setFocusable(focus);
            this.refPointLongitudeLayout.setFocusable(focus);
            this.geometryLayout.setFocusable(focus);
            this.fieldNameText.setFocusable(focus);
            // The spinner can only take focus while it is also enabled, so a spinner disabled by
            // resetContourSpinner stays out of focus navigation.
            this.contourTypeSpinner.setFocusable(focus && contourTypeSpinner.isEnabled());
            this.contourButton.setFocusable(focus);
            this.confirmButton.setFocusable(focus);
        }
    }

    @Override
    public void onClick(View v) {
        // The contour button saves whichever contour is on screen. If the manual preview is
        // visible, the drawn contour is saved. Otherwise, if the measurement container is visible,
        // the GPS contour is saved.
        if (v == contourButton) {
            if (fieldContext == null) {
                return;
            }

            if (this.contourPreview.getVisibility() == View.VISIBLE) {
                // This branch reads the field and contour entity from the host's current track,
                // cast to FieldContext, rather than from fieldContext.
                FieldEntity field = host.getCurrentTrack().getField();
                ContourEntity contour = ((FieldContext) host.getCurrentTrack()).getContourEntity();

                List<FieldPoint> contourPoints = contourPreview.getContourPoints();
                // Delete former contour points before inserting new ones
                fieldController.deleteContourPoints(fieldContext.getContour().getItems(), null);
                List<ContourPoint> dbContourPoints = StreamSupport.stream(contourPoints).map(cp -> toContourPoint(field, cp))
                        .collect(Collectors.toList());
                fieldController.insertContourPoints(dbContourPoints, null);

                // The selected start point is stored in the contour setting and also used to
                // rotate the points for the path calculation below.
                int startPosition = contourPreview.getSelectedStartPoint();
                contour.getContourSetting().setType(ContourType.CONTOUR);
                contour.getContourSetting().setStartPoint(startPosition);
                fieldController.updateContourEntity(contour, host);
                Context context = getContext();
                if (context != null) {
                    // The saved size is restored by setListeners as the default preview bounds.
                    final SharedPreferences sharedPref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // Save last field geometry
                    editor.putFloat("last_field_width", contourPreview.getContourWidth());
                    editor.putFloat("last_field_height", contourPreview.getContourHeight());
                    editor.apply();
                }

                // Paths are computed from the contour points rotated by the chosen start position.
                // The GNSS flag is true for FIELD_GPS and FIELD_NO_GPS fields.
                fieldController.calculatePaths(
                        field.getId(),
                        Contour.rotatePoints(contourPoints, startPosition, true),
                        CarrierManager.getInstance().getCarrierSystem(),
                        contour,
                        field.getMeasurementType() == MeasurementType.FIELD_GPS || field.getMeasurementType() == MeasurementType.FIELD_NO_GPS,
                        true,
                        host
                );
                // Marks paths as computed so updateFieldInfo does not start a second
                // recalculation.
                pathsRecalculated = true;

                Logger2.tag(TAG + EventCategory.CLICK.getSuffix()).i("Create and set manual fieldcontour");
            } else if (this.contourContainer.getVisibility() == View.VISIBLE) {
                if (measuredContourView != null) {

                    // Contour positions are null if the contour intersects itself
                    if (measuredContourView.getContourPositions() == null) {
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                            alertBuilder.setTitle(R.string.dialog_name_warning)
                                    .setMessage(R.string.dialog_gnss_message_no_field)
                                    .setPositiveButton(R.string.dialog_ok_button, null).create().show();
                        }
                        Logger2.tag(TAG + EventCategory.SYSTEM.getSuffix()).i("Measured fieldcontour is invalid (intersecting edges). Cannot set fieldcontour.");
                    } else {
                        // A valid measured contour is stored as a GPS contour. Its zero geo ref
                        // and orientation come from the editor, and both the field and the contour
                        // entity are published before the paths are computed.
                        int startPointIndex = measuredContourView.getStartPointIndex();
                        FieldEntity field = fieldContext.getField();
                        ContourEntity contour = fieldContext.getContourEntity();

                        List<ContourPoint> dbContourPositions = StreamSupport.stream(measuredContourView.getContourPositions())
                                .map(point -> toContourPosition(field, point))
                                .collect(Collectors.toList());

                        fieldController.insertContourPoints(dbContourPositions, null);

                        contour.getContourSetting().setStartPoint(startPointIndex);
                        contour.getContourSetting().setType(ContourType.GPS_CONTOUR);

                        field.setZeroGeoRef(measuredContourView.getFieldZeroGeoRef());
                        field.setOrientation(measuredContourView.getContourOrientation());

                        fieldController.updateField(field, host);
                        fieldController.updateContourEntity(contour, host);

                        // A project with no zero point yet takes the measured field zero as its
                        // own, the same rule as in onLocationSet.
                        if (fieldContext.getProject() != null) {
                            if (fieldContext.getProject().getZeroGeoRef() == null) {
                                fieldContext.getProject().setZeroGeoRef(measuredContourView.getFieldZeroGeoRef());
                                ProjectManager.getInstance().updateProject(fieldContext.getProject(), null);
                            }
                        }

                        Logger2.tag(TAG + EventCategory.CLICK.getSuffix()).i("Create and set measured fieldcontour with gps");
                        fieldController.calculatePaths(
                                field.getId(),
                                measuredContourView.getContourPositions(),
                                CarrierManager.getInstance().getCarrierSystem(),
                                contour,
                                field.getMeasurementType() == MeasurementType.FIELD_GPS || field.getMeasurementType() == MeasurementType.FIELD_NO_GPS,
                                true,
                                host
                        );

                        // disable contour editor after contour has been set
                        measuredContourView.setEnabled(false);
                    }
                }
            }
        } else if (v == confirmButton) {
            // Confirm simply moves the host to its next step, and setModel keeps it disabled until
            // a contour exists.
            host.showNextStep();
        } else {
            int clickId = v.getId();
            if (clickId == R.id.field_width_edit_layout) {
                float width = contourPreview.getContourWidth();
                float height = contourPreview.getContourHeight();
                // The height is captured now so the callback changes only the width. The dialog
                // allows 1.0 to 500.001 with two decimals.
                new EditDialog(v.getContext(), null, v.getContext().getString(MeasurementFormatter.getInstance().getUnit().getNameRes()), width, 1.0f, 500.001f, 2, newWidth -> setFieldWidth(height, newWidth)).show();
            } else if (clickId == R.id.field_height_edit_layout) {
                float width = contourPreview.getContourWidth();
                float height = contourPreview.getContourHeight();
                new EditDialog(v.getContext(), null, v.getContext().getString(MeasurementFormatter.getInstance().getUnit().getNameRes()), height, 1.0f, 200.001f, 2, newHeight -> setFieldHeight(width, newHeight)).show();
            } else if (clickId == R.id.field_name_value) {
                String fieldname = fieldNameText.getText().toString();
                new DialogFactory(getActivity()).showMultiLineInputSimple(getString(R.string.hint_prompt_field_add), fieldname, 4, false, this::setFieldName);
            } else if (clickId == R.id.field_orientation_layout) {
                // The orientation can only be entered once a field zero exists. The dialog starts
                // from the stored orientation, or 0 when none is stored, and allows 0 to 359.9.
                if (fieldContext != null && fieldContext.getField() != null) {
                    if (fieldContext.getField().getZeroGeoRef() != null) {
                        new EditDialog(v.getContext(), null, getString(R.string.label_orientation), fieldContext.getField().getOrientation() != null ? fieldContext.getField().getOrientation().floatValue() : 0.0f, 0f, 359.9f, 2, this::setFieldOrientation).show();
                    } else {
                        Toast.makeText(getContext(), R.string.toast_no_field_GNSS_orientation_problem, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (clickId == R.id.point_of_origin_x_layout) {
                Coordinate pointOfOrigin = fieldContext.getField().getPointOfOrigin();
                // The dialog starts empty when no origin exists, and allows -10000 to 10000.
                EditDialog editPointOfOriginX = new EditDialog(v.getContext(), null, v.getContext().getString(MeasurementFormatter.getInstance().getUnit().getNameRes()), pointOfOrigin != null ? pointOfOrigin.getX() : null, -10000.0f, 10000f, 2, this::setOriginX);
                editPointOfOriginX.show();
            } else if (clickId == R.id.point_of_origin_y_layout) {
                Coordinate pointOfOrigin = fieldContext.getField().getPointOfOrigin();
                EditDialog editPointOfOriginY = new EditDialog(v.getContext(), null, v.getContext().getString(MeasurementFormatter.getInstance().getUnit().getNameRes()), pointOfOrigin != null ? pointOfOrigin.getY() : null, -10000.0f, 10000f, 2, this::setOriginY);
                editPointOfOriginY.show();
            } else if (clickId == R.id.field_latitude_layout || clickId == R.id.field_longitude_layout) {
                // The field zero dialog is prefilled with the stored zero. Its FIELD callback goes
                // straight to onLocationSet, so no orientation is computed from it.
                SetGpsPositionDialog dialog = new SetGpsPositionDialog();
                Bundle b = new Bundle();
                b.putInt("title", R.string.title_set_field_zero);
                if (fieldContext != null && fieldContext.getField().getZeroGeoRef() != null) {
                    b.putDouble("latitude", fieldContext.getField().getZeroGeoRef().getLatitude());
                    b.putDouble("longitude", fieldContext.getField().getZeroGeoRef().getLongitude());
                }
                dialog.setArguments(b);
                dialog.show(fieldMode.getChildFragmentManager(), "tag");
                dialog.setCallback(this, SetGpsPositionDialog.LocationType.FIELD);
            } else if (clickId == R.id.ref_longitude_layout || clickId == R.id.ref_latitude_layout) {
                // The reference point can only be set once a field zero exists. Its callback goes
                // through onFieldPointSelected, which computes the orientation from both points.
                SetGpsPositionDialog dialog = new SetGpsPositionDialog();
                Bundle b = new Bundle();
                b.putInt("title", R.string.title_set_field_point);
                if (fieldContext != null && fieldContext.getField().getZeroGeoRef() != null) {
                    if (fieldContext.getField().getRefGeoPosition() != null) {
                        b.putDouble("latitude", fieldContext.getField().getRefGeoPosition().getLatitude());
                        b.putDouble("longitude", fieldContext.getField().getRefGeoPosition().getLongitude());
                    }
                    dialog.setArguments(b);
                    dialog.show(fieldMode.getChildFragmentManager(), "tag");
                    dialog.setCallback(this::onFieldPointSelected, SetGpsPositionDialog.LocationType.POINT);
                } else {
                    Toast.makeText(getContext(), R.string.toast_no_field_GNSS_orientation_problem, Toast.LENGTH_LONG).show();
                }
            } else if (clickId == R.id.start_point_edit_layout) { // select start position
                // Before start position can be selected the options need to be updated
                if (contourPreview != null && contourPreview.getContourPoints().size() > 0) {
                    updateStartPointOptions();
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                        // The dialog lists startPointNames, so the index given to
                        // onStartPointSelected maps back into the same array.
                        alertBuilder.setTitle(getString(R.string.dialog_select_startpositioning_title)).setItems(startPointNames, this::onStartPointSelected).create().show();
                    }
                }

            } else if (clickId == R.id.sensor_effect_width_layout) { // On click will show dialog for one sensor effect width
                Logger2.tag(TAG + EventCategory.INPUT.getSuffix()).i("Edit one sensor effect width from fieldsettings");
                if (getContext() != null)
                    editSensorEffectWidth(getContext());
            } else if (clickId == R.id.sensor_offset_width_layout) { // On click will show dialog for path offset
                // The dialog's upper limit is the carrier's half width, the same bound that
                // updateFieldInfo and setOneChannelEffectWidth clamp to. Negative values down to
                // -50 are accepted.
                final Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
                if (carrierSystem != null) {
                    final EditDialog eid = new EditDialog(v.getContext(), getString(R.string.label_pathoffset), v.getContext().getString(MeasurementFormatter.getInstance().getUnit().getNameRes()),
                            fieldContext.getContourEntity().getPathOverlap(), -50.0f, carrierSystem.getHalfWidth(), 2, carrierOffset -> setPathOverlap(carrierSystem, carrierOffset));
                    eid.show();
                }
            } else if (clickId == R.id.geometry_layout) { // Open Geometry Fragment for current carrierSystem
                final Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
                if (carrierSystem != null) {
                    // Edits the geometry on a copy of the carrier system. On a successful copy the
                    // app switches to it and opens the vehicle screen in geometry mode, if a
                    // navigation host exists.
                    GeometryManager.getInstance().copyCarrierSystem(carrierSystem, null, false, true, new ResultCallback() {
                        @Override
                        public void onError(AppContext ac, int resultCode) {

                        }

                        @Override
                        public void onResult(DbResponse result) {
                            if (result.getType() == AppContext.CARRIER_SYSTEM_COPY) {
                                Vehicle editCs = (Vehicle) result.getData();
                                if (editCs != null) {
                                    CarrierManager.getInstance().switchCarrierSystem(editCs);
                                    Logger2.tag(FieldSettingsFragment2.getLogTag() + EventCategory.INPUT.getSuffix()).i("Open Geometry View from Field Settings");
                                    final VehicleFragment vehicleFragment = VehicleFragment.newInstance(editCs.getVehicle(), VehicleFragment.VehicleMode.GEOMETRY);
                                    final NavigationHost navigationHost = FieldSettingsFragment2.this.getNavigationHost();
                                    if (navigationHost != null) {
                                        navigationHost.replaceFragment(vehicleFragment, true);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setModel(SensorSource c) {
        // Returns early while the fragment is detached or its activity is missing or finishing,
        // before the views are bound, or when the source is not a FieldContext with a field.
        if (isDetached() || getActivity() == null || getActivity().isFinishing())
            return;

        if (contourPreview == null)
            return;

        if (c instanceof FieldContext) {
            if (c.getField() == null)
                return;

            fieldContext = (FieldContext) c;
            // The preview receives the model before any state that depends on hasContour is
            // computed.
            contourPreview.setFieldContext(fieldContext);
            boolean containsContour = hasContour();


            contourTypeSpinner.setListener(this);

            // Confirm is only enabled once a contour exists, while the contour button is offered
            // only without one.
            confirmButton.setEnabled(containsContour);

            contourButton.setEnabled(!containsContour);
            contourButton.setVisibility(containsContour ? View.GONE : View.VISIBLE);

            if (containsContour) {
                disableFieldControls();
            }


            // For a GPS contour the button is re-enabled from the markers or measured positions.
            // For example 3 markers enable it, while 2 markers with no measured view leave it
            // disabled.
            if (fieldContext.getContour().getContourType() == ContourType.GPS_CONTOUR) {
                // Enable the contour button when the contour has 3 points or more
                this.contourButton.setEnabled(fieldContext.getContour().getMarkers().size() > 2 ||
                        (measuredContourView != null && measuredContourView.getContourPositions() != null && measuredContourView.getContourPositions().size() > 2)
                );
            }

            refreshFieldViews();

            updateFieldInfo(CarrierManager.getInstance().getCarrierSystem());

            // GeoRef pages show the contour options and make the reference point rows clickable.
            if (fieldMode instanceof GeoRefFieldFragment) {
                contourOptionsLayout.setVisibility(View.VISIBLE);
                refPointLongitudeLayout.setOnClickListener(this);
                refPointLatitudeLayout.setOnClickListener(this);

                if (containsContour) {
                    disableFieldControls();
                }
            }

            // linRefMode only shows manual Contours
            if (fieldMode instanceof LinRefFieldFragment) {
                // LinRef pages rebuild the spinner disabled with the create labels, force the
                // manual item and set up open contour mode.
                resetContourSpinner();
                contourOptionsLayout.setVisibility(View.VISIBLE);
                refPointLongitudeLayout.setOnClickListener(this);
                refPointLatitudeLayout.setOnClickListener(this);
                setOpenContourMode(containsContour);
                contourTypeSpinner.selectItem(0, true);
            } else {
                // The selectItem positions below follow the spinner order set in
                // setupContourSpinner.
                if (fieldContext.getContour().getContourType() == ContourType.OPEN_CONTOUR) {
                    if (containsContour) {
                        resetContourSpinner();
                        contourTypeSpinner.selectItem(2, true);
                    }
                    showManualContourControls(containsContour);
                } else if (fieldContext.getContour().getContourType() == ContourType.NO_CONTOUR) {
                    if (containsContour) {
                        resetContourSpinner();
                        gpsHintView.setVisibility(View.GONE);
                        pathOverlapLayout.setVisibility(View.GONE);
                        contourDivider.setVisibility(View.GONE);
                    }
                    showManualContourControls(containsContour);
                    contourTypeSpinner.selectItem(3, true);
                } else {
                    if (containsContour) {
                        // An existing contour selects the GPS item when its setting type is
                        // GPS_CONTOUR, and otherwise the manual item with its preview shown. The
                        // spinner is then reset so the type can no longer be changed.
                        if (fieldContext.getContourEntity().getContourSetting().getType() == ContourType.GPS_CONTOUR) {
                            contourTypeSpinner.selectItem(1, true);
                            contourOptionsPanel.setVisibility(View.VISIBLE);
                        } else {
                            contourTypeSpinner.selectItem(0, true);
                            contourOptionsPanel.setVisibility(View.VISIBLE);
                            contourOptionsDivider.setVisibility(View.VISIBLE);
                            contourPreview.setVisibility(View.VISIBLE);
                        }
                        resetContourSpinner();
                    } else {
                        Logger2.d("No Contour is set");

                        // Allow reselecting the startpoint of a saved field
                        contourTypeSpinner.setEnabled(true);
                        startPointEditLayout.setOnClickListener(this);

                        // Set to GNSS Contour as default for GNSS Mode
                        if (fieldContext.getContour().getPoints().size() == 0 && fieldContext.getContourEntity().getContourSetting().getType() == ContourType.GPS_CONTOUR) {
                            contourTypeSpinner.selectItem(1, true);
                        } else if (fieldMode instanceof GeoRefFieldFragment && fieldContext.getTracks().size() == 0) {
                            Context context = this.getContext();
                            if (context != null) {
                                // Restore the last selected contour type
                                final SharedPreferences sharedPref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
                                // The last chosen type defaults to 0, the manual item, and only
                                // that item also shows and resets the preview.
                                int lastContourType = sharedPref.getInt("last_field_contour_type", 0);

                                contourTypeSpinner.selectItem(lastContourType, true);
                                if (lastContourType == 0) {
                                    contourOptionsPanel.setVisibility(View.VISIBLE);
                                    contourOptionsDivider.setVisibility(View.VISIBLE);
                                    contourPreview.setVisibility(View.VISIBLE);
                                    contourPreview.resetContour();
                                }
                            }
                        } else {
                            // Any other field without a contour shows the manual preview.
                            contourOptionsPanel.setVisibility(View.VISIBLE);
                            contourOptionsDivider.setVisibility(View.VISIBLE);
                            contourPreview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(int pos, AfSpinner.Item item) {
        // Returns while the fragment has no context or is detached. Each selection recomputes the
        // button state from hasContour and sets the contour type in the contour setting, which is
        // not published here.
        Context context = getContext();
        if (context == null || isDetached()) {
            return;
        }

        boolean containsContour = hasContour();

        confirmButton.setEnabled(containsContour);

        contourButton.setEnabled(!containsContour);
        contourButton.setVisibility(containsContour ? View.GONE : View.VISIBLE);

        // The chosen position is remembered only for fields with no contour and no tracks, and
        // setModel restores it for the next new GeoRef field.
        if (!containsContour && fieldContext.getTracks().size() == 0) { // ensures that fields with tracks don't reset the setting
            // Remember selected contour type
            final SharedPreferences sharedPref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("last_field_contour_type", pos);
            editor.apply();
        }

        switch (pos) {
            case 2: // Open contour
                contourContainer.setVisibility(View.GONE);
                contourContainer.removeAllViews();
                // Every case except the measured one removes the measured contour view and drops
                // the reference, so the next GPS selection creates a new one.
                measuredContourView = null;
                if (fieldMode instanceof GeoRefFieldFragment) {
                    pathOverlapLayout.setVisibility(View.VISIBLE);
                    contourDivider.setVisibility(View.VISIBLE);
                }
                showManualContourControls(containsContour);
                Logger2.tag(TAG + EventCategory.CLICK.getSuffix()).i("Fieldcontourspinner item 2 selected: Open Contour");
                fieldContext.getContourEntity().getContourSetting().setType(ContourType.OPEN_CONTOUR);
                break;
            case 1: // Measured Contour
                contourContainer.setVisibility(View.VISIBLE);
                if (measuredContourView == null) {
                    // The measured contour view is created lazily and kept while the GPS item
                    // stays selected.
                    measuredContourView = new ContourEditorView(getContext());
                    contourContainer.addView(measuredContourView);
                    measuredContourView.setFieldFragment(fieldMode);
                }

                // Disable contour button when no points exist
                this.contourButton.setEnabled(!hasContour() && fieldContext.getContour().getMarkers().size() > 0);
                if (fieldMode instanceof GeoRefFieldFragment) {
                    pathOverlapLayout.setVisibility(View.VISIBLE);
                    contourDivider.setVisibility(View.VISIBLE);
                }
                showMeasuredContour(containsContour);
                measuredContourView.setContourPoints(fieldContext.getContour().getMarkers());
                contourContainer.invalidate();
                if (fieldContext != null) {
                    refreshFieldViews();
                }

                fieldContext.getContourEntity().getContourSetting().setType(ContourType.GPS_CONTOUR);
                Logger2.tag(TAG + EventCategory.CLICK.getSuffix()).i("Fieldcontourspinner item 1 selected: Measure Contour with GPS");
                break;
            case 3: // No Contour
                contourContainer.setVisibility(View.GONE);
                contourContainer.removeAllViews();
                measuredContourView = null;
                // A field without a contour has no overlap to edit, so the overlap row and its
                // divider are hidden.
                pathOverlapLayout.setVisibility(View.GONE);
                contourDivider.setVisibility(View.GONE);
                showManualContourControls(containsContour);

                fieldContext.getContourEntity().getContourSetting().setType(ContourType.NO_CONTOUR);
                Logger2.tag(TAG + EventCategory.CLICK.getSuffix()).i("Fieldcontourspinner item 3 selected: No Contour");
                break;
            case 0: // Manual Contour
                contourContainer.setVisibility(View.GONE);
                contourContainer.removeAllViews();
                measuredContourView = null;

                // The width and height texts are recoloured to the enabled colour and their rows
                // get their listeners back, since the manual contour can be edited again.
                int contourLayoutColor = ContextCompat.getColor(context, R.color.text_enabled);
                fieldWidthText.setTextColor(contourLayoutColor);
                fieldHeightText.setTextColor(contourLayoutColor);
                fieldWidthHintText.setTextColor(contourLayoutColor);
                fieldWidthLabelText.setTextColor(contourLayoutColor);
                fieldHeightLabelText.setTextColor(contourLayoutColor);
                fieldHeightHintText.setTextColor(contourLayoutColor);
                fieldWidthEditLayout.setOnClickListener(this);
                fieldHeightEditLayout.setOnClickListener(this);

                fieldWidthText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(contourPreview.getContourWidth()));
                fieldHeightText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(contourPreview.getContourHeight()));

                contourOptionsPanel.setVisibility(View.VISIBLE);
                contourOptionsDivider.setVisibility(View.VISIBLE);
                contourPreview.setVisibility(View.VISIBLE);
                if (fieldMode instanceof GeoRefFieldFragment) {
                    pathOverlapLayout.setVisibility(View.VISIBLE);
                    contourDivider.setVisibility(View.VISIBLE);
                }

                // The type becomes CONTOUR if points are stored and NOT_SET otherwise. NOT_SET is
                // the type for which updateFieldInfo shows an estimated path count.
                ContourSetting contourSetting = fieldContext.getContourEntity().getContourSetting();
                if (fieldContext.getContour().getItems().size() > 0) {
                    contourSetting.setType((ContourType.CONTOUR));
                } else {
                    contourSetting.setType(ContourType.NOT_SET);
                }
                Logger2.tag(TAG + EventCategory.CLICK.getSuffix()).i("Fieldcontourspinner item 0 selected: Manual Contour");
                break;
        }
    }

    /**
     * Checks whether a contour is set.
     *
     * @return true if the contour has at least two points or tracks exist without a contour type
     */
    public final boolean hasContour() {
        // && binds tighter than ||: two or more points always count as a contour, and so does a
        // NOT_SET type with tracks. For example one point with NOT_SET and two tracks gives true,
        // while one point with GPS_CONTOUR gives false.
        return fieldContext.getContour().getPoints().size() >= 2 || fieldContext.getContour().getContourType() == ContourType.NOT_SET && fieldContext.getTracks().size() > 0;
    }

    public final void resetContourSpinner() {
        // Reset the spinner color
        contourTypeSpinner.getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Rebuilds the items with the create labels and leaves the spinner disabled.
        setupContourSpinner(getContext(), false);
    }

    @Override
    public void onStartPointChanged(int index) {
        // index is zero-based, and the label is built from index + 1 and upper-cased, the same
        // mapping refreshFieldViews uses.
        String startPointName = FieldGeoUtils.indexToLetters(index + 1).toUpperCase();
        startPointText.setText(startPointName);
    }

    /**
     * Stores and publishes a start point index, but only while the preview has points and a
     * contour entity is loaded. index must lie inside the refreshed startPointNames, and only
     * emptiness is checked.
     */
    public void selectStartPoint(int index) {
        if (contourPreview != null && contourPreview.getContourPoints().size() > 0) {
            updateStartPointOptions();
            if (fieldContext != null) {
                if (fieldContext.getContourEntity() != null) {
                    if (startPointNames.length > 0) {
                        String startPointName = startPointNames[index];

                        startPointText.setText(startPointName);
                        fieldContext.getContourEntity().getContourSetting().setStartPoint(index);
                        fieldController.updateContourEntity(fieldContext.getContourEntity(), host);
                    }
                }
            }
        }
    }

    /**
     * Initiates or recalculates paths based on the given model.
     * Not allowed for a LinRef field that already has tracks and paths.
     *
     * @param model             Associated field context
     * @param carrierSystem     Current active vehicle
     * @param positionReference Passed on to the path calculation
     */
    public final void recalculatePaths(FieldContext model, Vehicle carrierSystem, boolean positionReference) {
        // Refuses to recalculate on a LinRef page whose field already has both tracks and paths,
        // and logs an error.
        if (fieldMode instanceof LinRefFieldFragment && !model.getTracks().isEmpty() && !model.getPaths().isEmpty()) {
            Logger2.e("SurfaceField without GNSS already has tracks -> Recalculation of paths forbidden");
            return;
        }
        // The rotated points are copied into a new list, so the padding below does not touch the
        // contour's own points.
        List<FieldPoint> basePoints = new ArrayList<>(model.getContour().getRotatedPoints(true));
        // A two-point contour is padded to a quadrilateral that reaches x = 1000. For example (0,
        // 0) and (0, 50) gain (1000, 50) and (1000, 0).
        if (basePoints.size() == 2) {
            basePoints.add(FieldPoint.of2d(1000, basePoints.get(1).getY()));
            basePoints.add(FieldPoint.of2d(1000, 0));
        }
        // GeoRef and LinRef pages calculate with a GNSS reference.
        boolean hasGnssRef = fieldMode instanceof GeoRefFieldFragment || fieldMode instanceof LinRefFieldFragment;
        fieldController.calculatePaths(model.getField().getId(), basePoints, carrierSystem, model.getContourEntity(), hasGnssRef, positionReference, host);
    }

    /**
     * Opens the effect width dialog only when a carrier system exists. It allows 0.25 to 250.0005,
     * and the result goes to setOneChannelEffectWidth.
     */
    public final void editSensorEffectWidth(Context context) {
        final Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        if (carrierSystem != null) {
            final EditDialog eid = new EditDialog(context, getString(R.string.title_field_carrier_effect_width,
                    getString(R.string.label_sensor_effect_width_preview)), context.getString(MeasurementFormatter.getInstance().getUnit().getNameRes()),
                    fieldContext.getContourEntity().getOneChannelEffectWidth(), 0.25f, 250.0005f, 2, effectBorderDistance -> setOneChannelEffectWidth(carrierSystem, effectBorderDistance));
            eid.show();
        }
    }

    /**
     * Static access to TAG, used inside the anonymous geometry callback.
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * Wraps a manual contour point with the id of its field for storage.
     */
    public static ContourPoint toContourPoint(FieldEntity field, FieldPoint point) {
        return new ContourPoint(field.getId(), point);
    }

    /**
     * Wraps a measured contour position with the id of its field, built the same way as
     * toContourPoint.
     */
    public static ContourPoint toContourPosition(FieldEntity field, FieldPoint point) {
        return new ContourPoint(field.getId(), point);
    }
}
