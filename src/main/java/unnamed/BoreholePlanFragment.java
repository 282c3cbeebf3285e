/*
 * Settings page for a borehole field plan. It shows the field's size, origin, GPS position, grid
 * counts and spacing, default depth, elevation and angles, and turns taps on those rows into edit
 * dialogs. Each dialog callback runs a private setter. The setter changes the shared fieldData
 * model or its geometry entity and persists it through fieldDataManager. It then either rebuilds
 * the grid (applyGridSize or applyFieldSize, both ending in applyBoreholes and possibly
 * setGridType) or redraws the form through setModel. setModel needs bindViews and setListeners to
 * have run first, and it also replaces fieldData.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import kotlin.Unit;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import org.apache.commons.io.FilenameUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class BoreholePlanFragment extends BaseSettingsFragment implements View.OnClickListener, SetGpsPositionDialog.OnLocationSetListener {

    /**
     * Prefix for log tags; each log call appends an event category label to it.
     */
    public static final String TAG = "cj";

    /**
     * Plan page, taken from the host's active page in bindViews. Its plan view is reset whenever
     * the grid changes and may be null, so most uses check getPlanView first.
     */
    public BoreholeFragment mapFragment;
    /**
     * Repository singleton, set in bindViews, that persists field, geometry and borehole changes.
     */
    public BoreholeRepository fieldDataManager;
    /**
     * Current model, replaced by each setModel call that passes its checks. Handlers read its
     * geometry, grid measurements and routes from here.
     */
    public FieldData fieldData;

    public TextView latitudeView;
    public TextView longitudeView;
    public TextView fieldNameView;
    public TextView widthView;
    public TextView lengthView;
    public TextView areaView;
    public TextView descriptionView;
    public TextView elevationView;
    public TextView depthView;

    public TextView contourInfoView;
    public TextView originXView;
    public TextView originYView;

    public TextView rowCountView;
    public TextView columnCountView;
    public TextView boreholeCountView;
    public TextView distanceXView;
    public TextView distanceYView;
    public TextView commentView;
    public TextView planeAngleView;
    public TextView inclinationView;
    public TextView projectedDistanceView;

    public TextView fieldElevationView;
    public TextView totalDepthView;
    public TextView existingBoreholeCountView;
    public RelativeLayout addBoreholesLayout;
    public TextView titleView;

    public RelativeLayout widthLayout;
    public RelativeLayout lengthLayout;
    public RelativeLayout rowCountLayout;
    public RelativeLayout columnCountLayout;
    public RelativeLayout distanceXLayout;
    public RelativeLayout distanceYLayout;
    public RelativeLayout planeAngleLayout;
    public RelativeLayout inclinationLayout;
    public RelativeLayout elevationLayout;
    public RelativeLayout originXRow;
    public RelativeLayout originYRow;
    public RelativeLayout latitudeLayout;
    public RelativeLayout longitudeLayout;
    public RelativeLayout depthLayout;
    public RelativeLayout projectedDistanceLayout;
    public RelativeLayout areaLayout;
    public RelativeLayout totalDepthLayout;
    public RelativeLayout boreholeCountLayout;
    public RelativeLayout existingBoreholeCountLayout;
    public ImageButton squareButton;
    public ImageButton shiftedButton;
    public ImageButton invShiftedButton;
    public ImageButton infiniteButton;
    public Button importButton;
    /**
     * Grid layout last chosen, or read from the geometry's plan type by setModel. DEFAULT means
     * none; applyGridSize and applyFieldSize reapply any other value after rebuilding the grid.
     */
    public ImportStatus gridType = ImportStatus.DEFAULT;
    /**
     * Unit label views that setListeners fills, through bindButtonsHelper, with the label of the
     * current length unit.
     */
    public final int[] optionIds = {
            R.id.width_unit,
            R.id.length_unit,
            R.id.total_depth_unit,
            R.id.origin_x_unit,
            R.id.origin_y_unit,
            R.id.distance_x_unit,
            R.id.distance_y_unit,
            R.id.depth_unit,
            R.id.projected_distance_unit,
            R.id.elevation_unit
    };


    /**
     * Sets the new default depth on the geometry. It then copies that depth to every route
     * borehole not yet completed and saves them in one batch with a toast. In an infinite plan the
     * drawn plan is cleared. The selected borehole takes the depth only when it has no layers, and
     * the map page is told about the selection again. The geometry is saved last and the form
     * redrawn. With no routes, no borehole batch or toast happens.
     */
    private void setBoreholeDepth(final BoreholeFieldInfoEntity data, final float valueToSet) {
        // check that activity is active
        Activity context = getActivity();
        // Dialog callbacks can arrive after the screen closed; then nothing is changed or saved,
        // not even the geometry.
        if (context == null || context.isFinishing() || isDetachedOrRemoving()) {
            return;
        }
        // set depth
        data.setDefaultBoreholeLength(valueToSet);
        if (fieldData != null && fieldData.getRoutes() != null && !fieldData.getRoutes().isEmpty()) {
            List<BoreholeEntity> boreholes = new ArrayList<>();
            for (BoreholeContainer container : fieldData.getRoutes()) {
                BoreholeEntity borehole = container.getBorehole();
                // Completed boreholes keep their recorded depth.
                if (!borehole.isCompleted()) {
                    borehole.setDepth(valueToSet);
                    boreholes.add(borehole);
                }
            }
            // The batch save uses no callback; the form is redrawn by setModel further down.
            fieldDataManager.updateBoreholes(boreholes, null);
            Toast.makeText(context, R.string.apply_depth_borehole, Toast.LENGTH_LONG).show();
        }
        if (mapFragment != null && mapFragment.getPlanView() != null) {
            // clear the boreholes if the grid is infinite
            if (fieldData != null && fieldData.getGeometry() != null &&
                    fieldData.getGeometry().getPlantype() == ImportStatus.INFINITE) {
                mapFragment.getPlanView().resetPlan();
            }
            // update selected borehole
            BoreholeContainer borehole = mapFragment.getPlanView().getSelectedBorehole();
            if (borehole != null) {
                // A borehole that already has layers keeps its depth; only the selection notice
                // below still runs.
                if (borehole.getLayers().isEmpty()) {
                    borehole.getBorehole().setDepth(valueToSet);
                }
                // Re-announces the same selection with its number so the map page reacts to the
                // changed depth.
                mapFragment.onBoreholeSelectionChanged(borehole, borehole.getBorehole().getNumber());
            }
        }
        // The geometry is saved after the boreholes, with the in-memory default already changed on
        // the first step.
        fieldDataManager.updateBoreholeInfo(data, null);
        setModel(fieldData);
        Logger2.tag(TAG
                + EventCategory.INPUT.getLabel()).info("update BoreholeDepth to %s", valueToSet);
    }

    /**
     * Changes the x spacing and rebuilds the grid so the field keeps its size. Width comes from
     * the UI-only width if set, else from the old spacing times the current column count. Example:
     * old distX 2, 10 columns, no UI width, new distX 4 gives width 20 and columns 20 / 4 + 1 = 6.
     * Rows are derived the same way from the unchanged y spacing. Passing false keeps any UI-only
     * width and height.
     */
    private void setBoreholeDistanceX(final BoreholeFieldInfoEntity gold, final float value) {
        float rowSpacing = gold.getGridDistX();
        // Grid size is read before the spacing changes. Index 0 holds rows and index 1 columns, as
        // setRowCount and setColumnCount also use them.
        int[] update = FieldGeoUtils.computeGridSize(gold, fieldData.getMeasurements());
        // create new contour respecting limit
        gold.setGridDistX(value);
        // The geometry object here is the one fieldData holds, so applyGridSize below builds with
        // the new spacing already set.
        fieldDataManager.updateBoreholeInfo(gold, null);
        float width = gold.getUiOnlyFieldWidth() != null ? gold.getUiOnlyFieldWidth() : rowSpacing * update[1];
        float length = gold.getUiOnlyFieldHeight() != null ? gold.getUiOnlyFieldHeight() : update[0] * gold.getGridDistY();
        // Division then +1: a side of n spacings needs n + 1 boreholes, and the int cast drops a
        // partial spacing, so width 19 at spacing 4 gives 5.
        int columns = (int) (width / gold.getGridDistX()) + 1;
        int rows = (int) (length / gold.getGridDistY()) + 1;

        applyGridSize(rows, columns, false);
        Logger2.tag(TAG + EventCategory.INPUT.getLabel())
                .info("update boreholeDistanceX to %s", value);


    }

    /**
     * Mirror of setBoreholeDistanceX for the y spacing. Length falls back to the old y spacing
     * times the row count, and width to the column count times the unchanged x spacing. The row
     * count becomes length / new spacing + 1. Example: old distY 3, 8 rows, new distY 6 gives
     * length 24 and rows 24 / 6 + 1 = 5.
     */
    private void setBoreholeDistanceY(final BoreholeFieldInfoEntity gold, final float value) {
        float columnSpacing = gold.getGridDistY();
        int[] update = FieldGeoUtils.computeGridSize(gold, fieldData.getMeasurements());
        // create new contour respecting limit
        gold.setGridDistY(value);
        fieldDataManager.updateBoreholeInfo(gold, null);
        float width = gold.getUiOnlyFieldWidth() != null ? gold.getUiOnlyFieldWidth() : update[1] * gold.getGridDistX();
        float length = gold.getUiOnlyFieldHeight() != null ? gold.getUiOnlyFieldHeight() : columnSpacing * update[0];
        int columns = (int) (width / gold.getGridDistX()) + 1;
        int rows = (int) (length / gold.getGridDistY()) + 1;
        applyGridSize(rows, columns, false);
        Logger2.tag(TAG + EventCategory.INPUT.getLabel())
                .info("update boreholeDistanceY to %s", value);

    }

    /**
     * Stores the edited comment on the field, saves it with host as callback and redraws; without
     * a loaded field nothing happens.
     */
    private void updateComment(String comment) {
        if (fieldData == null || fieldData.getField() == null) {
            return;
        }
        fieldData.getField().setComment(comment);
        fieldDataManager.updateField(fieldData.getField(), host);
        setModel(fieldData);
        Logger2.tag(TAG
                + EventCategory.INPUT.getLabel()).info("Update Commentfield to " + comment);
    }

    /**
     * Sets the default z offset on the geometry and saves it with host as callback. Unlike depth
     * and the angles, it does not touch existing boreholes.
     */
    private void setBoreholeElevation(final BoreholeFieldInfoEntity fieldInfoEntity, final float elevation) {
        fieldInfoEntity.setDefaultZoffset(elevation);
        fieldDataManager.updateBoreholeInfo(fieldInfoEntity, host);
        setModel(fieldData);
    }

    /**
     * Keeps the length the dialog saw. applyFieldSize may refuse the change and show the grid
     * limit warning instead.
     */
    private void setFieldWidth(float currentLength, float newWidth) {
        applyFieldSize(newWidth, currentLength);
        Logger2.tag(TAG
                + EventCategory.INPUT.getLabel()).info("update FieldContour width to %s", newWidth);
    }

    /**
     * Keeps the width the dialog saw; the same grid limit check as for width applies.
     */
    private void setFieldLength(float currentWidth, float newLength) {
        applyFieldSize(currentWidth, newLength);
        Logger2.tag(TAG
                + EventCategory.INPUT.getLabel()).info("update FieldContour length to %s", newLength);
    }

    /**
     * Creates the origin with y 0 when none exists. Otherwise x is written only when it differs by
     * more than 1e-3, so 5.0004 against 5.0 keeps 5.0. Grid fit reset, field save and track
     * refresh run on every call, whether or not x changed.
     */
    private void setOriginX(float value) {
        if (fieldData.getField().getOrigin() == null) {
            // null check for new coord container
            fieldData.getField().setOrigin(Coordinate.create(value, 0));
        } else if (!FieldGeoUtils.isWithin(value, fieldData.getField().getOrigin().getX(), 1e-3f)) {
            fieldData.getField().getOrigin().setX(value);
        }
        if (mapFragment.getPlanView() != null) {
            mapFragment.getPlanView().resetGridFit();
        }
        fieldDataManager.updateField(fieldData.getField(), host);
        Logger2.tag(TAG
                + EventCategory.INPUT.getLabel()).info("update pointOfOrigin.x to %s", value);
        // The host refreshes its track after the field save is started.
        host.refreshTrack();
    }

    /**
     * Mirror of setOriginX for y: a new origin gets x 0, and values within 1e-3 of the current y
     * leave it unchanged.
     */
    private void setOriginY(float value) {
        if (fieldData.getField().getOrigin() == null) {
            // null check for new coord container
            fieldData.getField().setOrigin(Coordinate.create(0, value));

        } else if (!FieldGeoUtils.isWithin(value, fieldData.getField().getOrigin().getY(), 1e-3f)) {
            fieldData.getField().getOrigin().setY(value);
        }
        if (mapFragment.getPlanView() != null) {
            mapFragment.getPlanView().resetGridFit();
        }
        fieldDataManager.updateField(fieldData.getField(), host);
        Logger2.tag(TAG
                + EventCategory.INPUT.getLabel()).info("update pointOfOrigin.y to %s", value);
        host.refreshTrack();
    }

    /**
     * current is the grid size when the dialog opened, with index 0 rows and index 1 columns. Only
     * a non-interactive field may be resized. New rows times current columns must stay at or below
     * 20000, else a toast names the largest row count allowed. Example: 300 columns allows 20000 /
     * 300 = 66 rows. On success the grid is rebuilt and the UI-only width and length are cleared.
     */
    private void setRowCount(int[] current, int value) {
        // check that activity is active
        Activity context = getActivity();
        if (context == null || context.isFinishing() || isDetachedOrRemoving()) {
            return;
        }
        // A null fieldData also falls into the refusal branch below and shows the toast.
        if (fieldData != null && !fieldData.isInteractive()) {
            if (value * current[1] > 20000) {
                Toast.makeText(context, getString(R.string.row_borehole_exceeded1m,
                        MeasurementFormatter.getInstance().formatNumber(20000 / current[1], 0)), Toast.LENGTH_LONG).show();
            } else {
                applyGridSize(value, current[1], true);
                Logger2.tag(TAG + EventCategory.SYSTEM.getLabel())
                        .info("update fieldcontour rows");
            }

        } else {
            Logger2.tag(TAG + EventCategory.SYSTEM.getLabel())
                    .info("Can't update fieldcontour because of existing boreholes");
            // The refusal toast shows the current row count, not the requested one.
            Toast.makeText(context, String.format(getString(R.string.cant_update),
                    MeasurementFormatter.getInstance().formatNumber(current[0], 0)), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirror of setRowCount for columns: the product with the current row count is checked, so 150
     * rows allows at most 20000 / 150 = 133 columns.
     */
    private void setColumnCount(int[] current, int value) {
        // check that activity is active
        Activity context = getActivity();
        if (context == null || context.isFinishing() || isDetachedOrRemoving()) {
            return;
        }
        if (fieldData != null && !fieldData.isInteractive()) {
            if (value * current[0] > 20000) {
                Toast.makeText(context, getString(R.string.col_borehole_exceeded1m,
                        MeasurementFormatter.getInstance().formatNumber(20000 / current[0], 0)), Toast.LENGTH_LONG).show();
            } else {
                applyGridSize(current[0], value, true);
                Logger2.tag(TAG + EventCategory.SYSTEM.getLabel())
                        .info("update fieldcontour columns");
            }
        } else {
            Logger2.tag(TAG + EventCategory.SYSTEM.getLabel())
                    .info("Can't update fieldcontour because of existing boreholes");
            // The refusal toast shows the current column count.
            Toast.makeText(context, String.format(getString(R.string.cant_update),
                    MeasurementFormatter.getInstance().formatNumber(current[1], 0)), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback for BoreholeNumberDialog, receiving a project number and sub number. It returns
     * kotlin Unit as the callback type requires, and sends no request when the screen is gone.
     */
    private Unit fetchBoreholeField(Integer projectId, String projectSubId) {
        // check that activity is active
        Activity context = getActivity();
        if (context == null || context.isFinishing() || isDetachedOrRemoving()) {
            return Unit.INSTANCE;
        }
        // projectId must be non-null: it is unboxed to int for requestBoreholeField.
        requestBoreholeField(projectId, projectSubId);
        return Unit.INSTANCE;
    }

    /**
     * clears the current boreholes and selection and notifies about the update
     */
    private Unit resetBoreholes() {
        // return if mapfragment is inactive
        if (mapFragment == null || isDetachedOrRemoving()) {
            return Unit.INSTANCE;
        }
        // Clear current boreholes and selection
        if (mapFragment.getPlanView() != null) {
            // resetPlan and clearSelection run only when the plan view exists; the map page's
            // selection is cleared either way.
            mapFragment.getPlanView().resetPlan();
            // clear current selection
            mapFragment.getPlanView().clearSelection();
        }
        mapFragment.selectBorehole(null);
        if (host != null) {
            // Notifies the host with a BOREHOLES_UPDATE result that carries no data.
            host.onResult(new DbResponse<>(AppContext.BOREHOLES_UPDATE, null));
        }
        return Unit.INSTANCE;
    }

    /**
     * Same pattern as setBoreholeDepth for the inclination. Every unfinished route borehole gets
     * the angle, narrowed to float, and is saved in one batch with a toast. Then the geometry
     * default is saved, and the form and the map page's borehole view are refreshed. mapFragment
     * must be set, because it is used here without a null check.
     */
    private void setDefaultInclination(final BoreholeFieldInfoEntity fieldInfoEntity, double angle) {
        // check that activity is active
        Activity context = getActivity();
        if (context == null || context.isFinishing() || isDetachedOrRemoving()) {
            return;
        }

        if (fieldData != null && fieldData.getRoutes() != null && !fieldData.getRoutes().isEmpty()) {
            List<BoreholeEntity> boreholes = new ArrayList<>();
            for (BoreholeContainer container : fieldData.getRoutes()) {
                BoreholeEntity borehole = container.getBorehole();
                // Completed boreholes keep their recorded inclination.
                if (!borehole.isCompleted()) {
                    Logger2.debug("Inclination Angle of borehole: [%s]" + " Set to angle: [%s]",
                            container.getBorehole().getNumber(), angle);
                    borehole.setInclination((float) angle);
                    boreholes.add(borehole);
                }
            }
            fieldDataManager.updateBoreholes(boreholes, null);
            Toast.makeText(context, R.string.apply_inclination, Toast.LENGTH_LONG).show();
        }
        fieldInfoEntity.setDefaultInclinationAngle((float) angle);
        fieldDataManager.updateBoreholeInfo(fieldInfoEntity, null);
        setModel(fieldData);
        mapFragment.updateBoreholeView(fieldData);
        Logger2.tag(TAG
                + EventCategory.INPUT.getLabel()).info("update Default Inclination angle to %s", angle);
    }

    /**
     * Same pattern as setDefaultInclination for the plane angle: unfinished route boreholes are
     * updated in a batch, then the geometry default is saved and both views refresh. mapFragment
     * must be set here as well.
     */
    private void setDefaultPlaneAngle(final BoreholeFieldInfoEntity fieldInfoEntity, double angle) {
        // check that activity is active
        Activity context = getActivity();
        if (context == null || context.isFinishing() || isDetachedOrRemoving()) {
            return;
        }

        if (fieldData != null && fieldData.getRoutes() != null && !fieldData.getRoutes().isEmpty()) {
            List<BoreholeEntity> boreholes = new ArrayList<>();
            for (BoreholeContainer container : fieldData.getRoutes()) {
                BoreholeEntity borehole = container.getBorehole();
                if (!borehole.isCompleted()) {
                    borehole.setPlaneAngle((float) angle);
                    boreholes.add(borehole);
                }
            }
            fieldDataManager.updateBoreholes(boreholes, null);
            Toast.makeText(context, R.string.apply_plane_angle, Toast.LENGTH_LONG).show();
        }
        fieldInfoEntity.setDefaultPlaneAngle((float) angle);
        fieldDataManager.updateBoreholeInfo(fieldInfoEntity, null);
        setModel(fieldData);
        mapFragment.updateBoreholeView(fieldData);
        Logger2.tag(TAG
                + EventCategory.INPUT.getLabel()).info("update Default Plane angle to %s", angle);
    }

    /**
     * Handles the two file pick results that the import button asks for. Code 720 carries a Uri in
     * the intent data and is accepted only if its last path segment has the borehole plan
     * extension, compared ignoring case; otherwise an error dialog shows. Code 719 carries a file
     * path extra and is accepted only if that file exists and is not empty. An accepted Uri is
     * imported for the current field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks, and results arriving without a loaded model, are ignored.
        if (resultCode != Activity.RESULT_OK || fieldData == null) {
            return;
        }
        // check that activity is active
        final Activity context = getActivity();
        if (context == null || context.isFinishing()) {
            return;
        }
        Uri uri = null;
        if (requestCode == 720) {
            Uri file = intent.getData();
            if (file == null || file.getPath() == null) {
                Logger2.error("Uri is null");
            } else {
                // The extension is the text after the last dot of the last path segment; a name
                // without one fails the check below.
                String ext = FilenameUtils.getExtension(file.getLastPathSegment());
                // only accept files with the borehole plan extension
                if (ext == null || !ext.equalsIgnoreCase(FileType.BOREHOLE_PLAN.toString())) {
                    new AlertDialog.Builder(context).setTitle(R.string.file_does_not_exist)
                            .setMessage(R.string.wrong_file_boreholeField)
                            .setPositiveButton(R.string.btn_text_ok, null)
                            .show();
                } else {
                    uri = file;
                }
            }
        } else if (requestCode == 719) {
            // The path arrives as a string extra. A missing or zero-length file leaves uri null,
            // so nothing is imported and no message shows.
            File file = new File(intent.getStringExtra("result_file_path"));

            // check for existence of the file and file size
            if (file.exists() && file.length() > 0) {
                uri = Uri.fromFile(file);
            }
        }
        if (uri != null) {
            BoreholeRepository.getInstance().importBoreholePlan(context, fieldData.getField().getId(), uri,
                    new ResultCallback() {
                        @Override
                        public void onStatusChanged(AppContext event, int count) {
                            // noop
                        }

                        @Override
                        public void onResult(DbResponse response) {
                            // The response data is the imported count, cast to int.
                            int sofCount = (int) response.getData();
                            Activity context = getActivity();
                            // The callback may run after the screen closed, so the activity is
                            // checked again here.
                            if (context == null || context.isFinishing()) {
                                return;
                            }
                            // On a count above 0 the drawn plan is cleared and the host reloads
                            // its procedure data. A count of 0 shows the failure dialog instead.
                            if (sofCount > 0) {
                                Toast.makeText(context, getString(R.string.sofimportsuccess, sofCount),
                                        Toast.LENGTH_LONG).show();
                                if (mapFragment.getPlanView() != null) {
                                    mapFragment.getPlanView().resetPlan();
                                }
                                host.loadProcedureData(host.procedure);
                            } else {
                                new AlertDialog.Builder(context).setTitle(R.string.file_does_not_exist)
                                        .setMessage(R.string.sof_import_failure)
                                        .setPositiveButton(R.string.btn_text_ok, null)
                                        .show();
                            }
                        }
                    });
        }
    }

    /**
     * Only FIELD positions are handled. The project's state takes the first position ever set and
     * is saved, and the grid fit is reset. The field then stores the position and is saved with
     * host as callback. Other location types do nothing.
     */
    @Override
    public void onLocationSet(SetGpsPositionDialog.LocationType type, GeoPosition position) {
        switch (type) {
            case FIELD:
                if (fieldData != null && fieldData.getField() != null) {
                    // the project takes the first position that is set
                    if (fieldData.getProject().getState() == null) {
                        fieldData.getProject().setState(GeoPosition.copyOf(position));
                        ProjectManager.getInstance().updateProject(fieldData.getProject(), null);
                    }
                    if (mapFragment.getPlanView() != null) {
                        mapFragment.getPlanView().resetGridFit();
                    }
                    fieldData.getField().setPosition(GeoPosition.copyOf(position));
                    fieldDataManager.updateField(fieldData.getField(), host);
                }
                break;
            default:
                break;
        }
    }

    /**
     * calculates projected distance (x) out of given inclination and depth
     *
     * @param inclination the inclination angle
     * @param depth       the borehole depth
     * @return projected distance
     */
    public final String projectedDistance(double inclination, double depth) {
        // depth × cos(inclination in degrees): depth 10 at 60° gives 5, and at 0° gives the full
        // 10.
        double projectedDistance = depth * Math.cos(Math.toRadians(inclination));
        return MeasurementFormatter.getInstance().format(projectedDistance);
    }

    /**
     * Sums the depth of completed route boreholes only. It returns null when there are no routes,
     * and 0 when routes exist but none is completed.
     */
    public final Float totalDepth(FieldData formData) {
        if (formData.getRoutes().size() == 0) {
            return null;
        }

        float result = 0f;
        for (BoreholeContainer container : formData.getRoutes()) {
            if (container.getBorehole().isCompleted()) {
                result += container.getBorehole().getDepth();
            }
        }
        return result;
    }

    /**
     * Counts the boreholes needed along each side as ceil(side / spacing) + 1 and checks the
     * product against the cap. Example: width 10 with distX 3 gives ceil(3.33) + 1 = 5, and length
     * 9 with distY 3 gives 4, so 20 cells fit. This rounds up, while the distance setters
     * truncate.
     */
    public final boolean canFitGrid(float width, float length, BoreholeFieldInfoEntity geometry) {
        int columns = (int) (Math.ceil(length / geometry.getGridDistY()) + 1);
        int rows = (int) (Math.ceil(width / geometry.getGridDistX()) + 1);
        return isWithinLimit(columns, rows);
    }

    /**
     * disables a layout and changes the colour of the layouts text elements
     */
    public final void disableLayout(final RelativeLayout layout) {
        // disable onClickListener
        layout.setOnClickListener(null);
        // get context and return if null
        Context context = getContext();
        // Without a context, only the click listener is removed; the children keep their colour
        // and state.
        if (context == null) {
            return;
        }
        // change text colours to the disabled colour
        int disabledColour = ContextCompat
                .getColor(context, R.color.text_disabled);
        // Only direct TextView children are greyed and made non-interactive; nested views and
        // other view types are left as they are.
        for (int i = 0; i < layout.getChildCount(); ++i) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView) {
                child.setEnabled(false);
                ((TextView) child).setTextColor(disabledColour);
                child.setFocusable(false);
                child.setClickable(false);
            }
        }
    }

    /**
     * Flattens the grid rows into one list in row order and stores it as the field's measurements.
     * It records the first row's size as the row length and saves grid and geometry together with
     * host as callback. Example: 2 rows of 3 give 6 measurements and row length 3. boreholes must
     * hold at least one row, because get(0) throws on an empty list.
     */
    public final void applyBoreholes(final List<List<RankedMeasurement>> boreholes) {

        List<RankedMeasurement> indexed = StreamSupport.stream(boreholes)
                .flatMap(e -> StreamSupport.stream(e))
                .collect(Collectors.toList());
        fieldData.setMeasurements(indexed);
        // set columns len
        fieldData.getGeometry().setCurrGridRowLength(boreholes.get(0).size());
        // persist the changes
        fieldDataManager.replaceFieldGridPlan(indexed, fieldData.getGeometry(), host);
    }

    /**
     * True when rows × cols is at most 20000: 100 × 200 passes, 100 × 201 does not.
     */
    public final boolean isWithinLimit(int rows, int cols) {
        if (rows * cols > 20000) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rebuilds the grid with the given counts. Within the cap it clears the drawn plan and builds
     * a new grid with BoreholePlanner.createGrid. It may drop the UI-only width and height, then
     * persists the grid through applyBoreholes and reapplies a non-default grid type through
     * setGridType. Beyond the cap it only shows the warning and changes nothing.
     */
    public final void applyGridSize(int rows, int cols, final boolean resetWidtAndLength) {
        // ensure at least 1 row and/or 1 col
        if (rows <= 0) rows = 1;
        if (cols <= 0) cols = 1;
        // check limit again
        if (isWithinLimit(rows, cols)) {
            if (mapFragment.getPlanView() != null) {
                // remove all boreholes
                mapFragment.getPlanView().resetPlan();
            }
            // create the grid for the new size
            List<List<RankedMeasurement>> rankedArray = BoreholePlanner.createGrid(fieldData.getField().getId(),
                    fieldData.getGeometry(), rows, cols);
            // if columns or rows are reset, we also reset width and length
            if (resetWidtAndLength) {
                // With these cleared, setModel and the width and length dialogs fall back to the
                // extent measured from the new grid.
                fieldData.getGeometry().setUiOnlyFieldWidth(null);
                fieldData.getGeometry().setUiOnlyFieldHeight(null);
            }
            // apply the new surveys if possible
            applyBoreholes(rankedArray);
            // Must follow applyBoreholes: setGridType hands fieldData's measurements, just
            // replaced, to createBoreholes.
            if (gridType != ImportStatus.DEFAULT) {
                // reapply the possible grid type(preset new boreholes)
                setGridType(gridType);
            }
        } else {
            showGridLimitWarning();
        }
    }

    /**
     * Looks up the views and the collaborators. mapFragment is the host's active page cast to the
     * plan page, so that page must be active when this runs. Read-only rows (area, total depth,
     * borehole counts, projected distance) are disabled here. depthLayout is bound only here but
     * gets its listener in setListeners, so bindViews must run first.
     */
    @Override
    public void bindViews(View v) {
        super.bindViews(v);
        fieldNameView = (TextView) v.findViewById(R.id.field_name);
        areaView = (TextView) v.findViewById(R.id.area);
        widthView = (TextView) v.findViewById(R.id.width);
        lengthView = (TextView) v.findViewById(R.id.length);
        contourInfoView = (TextView) v.findViewById(R.id.origin_label);
        originXView = (TextView) v.findViewById(R.id.origin_x);
        originYView = (TextView) v.findViewById(R.id.origin_y);
        latitudeView = (TextView) v.findViewById(R.id.latitude);
        longitudeView = (TextView) v.findViewById(R.id.longitude);
        fieldElevationView = (TextView) v.findViewById(R.id.field_elevation);
        totalDepthView = (TextView) v.findViewById(R.id.total_depth);
        rowCountView = (TextView) v.findViewById(R.id.row_count);
        columnCountView = (TextView) v.findViewById(R.id.column_count);
        boreholeCountView = (TextView) v.findViewById(R.id.borehole_count);
        existingBoreholeCountView = (TextView) v.findViewById(R.id.existing_borehole_count);
        titleView = (TextView) v.findViewById(R.id.title);
        inclinationView = (TextView) v.findViewById(R.id.inclination);
        widthLayout = (RelativeLayout) v.findViewById(R.id.layout_width);
        lengthLayout = (RelativeLayout) v.findViewById(R.id.layout_length);
        areaLayout = (RelativeLayout) v.findViewById(R.id.layout_area);
        totalDepthLayout = (RelativeLayout) v.findViewById(R.id.layout_total_depth);
        // Area and total depth are computed values, so their rows never take input.
        disableLayout(areaLayout);
        disableLayout(totalDepthLayout);
        rowCountLayout = (RelativeLayout) v.findViewById(R.id.layout_row_count);
        columnCountLayout = (RelativeLayout) v.findViewById(R.id.layout_column_count);
        boreholeCountLayout = (RelativeLayout) v.findViewById(R.id.layout_borehole_count);
        existingBoreholeCountLayout = (RelativeLayout) v.findViewById(R.id.layout_existing_borehole_count);
        disableLayout(boreholeCountLayout);
        disableLayout(existingBoreholeCountLayout);
        distanceXLayout = (RelativeLayout) v.findViewById(R.id.layout_distance_x);
        distanceYLayout = (RelativeLayout) v.findViewById(R.id.layout_distance_y);
        distanceXView = (TextView) v.findViewById(R.id.distance_x);
        distanceYView = (TextView) v.findViewById(R.id.distance_y);
        depthLayout = (RelativeLayout) v.findViewById(R.id.layout_depth);
        projectedDistanceLayout = (RelativeLayout) v.findViewById(R.id.layout_projected_distance);
        disableLayout(projectedDistanceLayout);
        planeAngleView = (TextView) v.findViewById(R.id.plane_angle);
        depthView = (TextView) v.findViewById(R.id.depth);
        projectedDistanceView = (TextView) v.findViewById(R.id.projected_distance);
        elevationView = (TextView) v.findViewById(R.id.elevation);
        squareButton = (ImageButton) v.findViewById(R.id.btn_square);
        shiftedButton = (ImageButton) v.findViewById(R.id.btn_shifted);
        invShiftedButton = (ImageButton) v.findViewById(R.id.btn_inv_shifted);
        infiniteButton = (ImageButton) v.findViewById(R.id.btn_infinite);
        importButton = (Button) v.findViewById(R.id.btn_import);
        // The cast fails if the host's active page is not a BoreholeFragment.
        mapFragment = (BoreholeFragment) host.getActivePage();
        fieldDataManager = BoreholeRepository.getInstance();
        commentView = (TextView) v.findViewById(R.id.comment);
        addBoreholesLayout = (RelativeLayout) v.findViewById(R.id.layout_add_boreholes);
        descriptionView = (TextView) v.findViewById(R.id.description);

    }

    /**
     * Registers this fragment as click listener for the editable rows and buttons. It binds the
     * origin, position, angle and elevation rows that bindViews does not, labels the unit views
     * with the length unit, and draws the host's current track. It relies on bindViews having
     * stored depthLayout, commentView, addBoreholesLayout and the buttons.
     */
    @Override
    public void setListeners(View v) {
        super.setListeners(v);

        v.findViewById(R.id.layout_width).setOnClickListener(this);
        v.findViewById(R.id.layout_length).setOnClickListener(this);
        originXRow = (RelativeLayout) v.findViewById(R.id.layout_origin_x);
        originYRow = (RelativeLayout) v.findViewById(R.id.layout_origin_y);
        latitudeLayout = (RelativeLayout) v.findViewById(R.id.layout_latitude);
        longitudeLayout = (RelativeLayout) v.findViewById(R.id.layout_longitude);
        originXRow.setOnClickListener(this);
        originYRow.setOnClickListener(this);
        latitudeLayout.setOnClickListener(this);
        longitudeLayout.setOnClickListener(this);
        v.findViewById(R.id.layout_row_count).setOnClickListener(this);
        v.findViewById(R.id.layout_column_count).setOnClickListener(this);
        inclinationLayout = (RelativeLayout) v.findViewById(R.id.layout_inclination);
        inclinationLayout.setOnClickListener(this);
        planeAngleLayout = (RelativeLayout) v.findViewById(R.id.layout_plane_angle);
        planeAngleLayout.setOnClickListener(this);
        depthLayout.setOnClickListener(this);
        elevationLayout = (RelativeLayout) v.findViewById(R.id.layout_elevation);
        elevationLayout.setOnClickListener(this);
        v.findViewById(R.id.layout_distance_x).setOnClickListener(this);
        v.findViewById(R.id.layout_distance_y).setOnClickListener(this);
        commentView.setOnClickListener(this);
        squareButton.setOnClickListener(this);
        shiftedButton.setOnClickListener(this);
        invShiftedButton.setOnClickListener(this);
        infiniteButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
        addBoreholesLayout.setOnClickListener(this);
        bindButtonsHelper(v, optionIds, getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()));
        // setModel ignores the track unless it is a FieldData with a field, the views are bound
        // and the activity is alive.
        setModel(host.getCurrentTrack());
    }

    /**
     * Sets focusability of the editable rows and buttons in one go. originYRow is bound in
     * setListeners, so a non-null value shows the other rows used here are bound too.
     */
    @Override
    public void setFocusableEnabled(Boolean inoperable) {
        if (originYRow != null) {
            originYRow.setFocusable(inoperable);
            originXRow.setFocusable(inoperable);
            longitudeLayout.setFocusable(inoperable);
            latitudeLayout.setFocusable(inoperable);
            rowCountLayout.setFocusable(inoperable);
            columnCountLayout.setFocusable(inoperable);
            distanceXLayout.setFocusable(inoperable);
            distanceYLayout.setFocusable(inoperable);
            planeAngleLayout.setFocusable(inoperable);
            inclinationLayout.setFocusable(inoperable);
            addBoreholesLayout.setFocusable(inoperable);
            depthLayout.setFocusable(inoperable);
            elevationLayout.setFocusable(inoperable);
            squareButton.setFocusable(inoperable);
            shiftedButton.setFocusable(inoperable);
            invShiftedButton.setFocusable(inoperable);
            infiniteButton.setFocusable(inoperable);
            importButton.setFocusable(inoperable);
            areaLayout.setFocusable(inoperable);
            widthLayout.setFocusable(inoperable);
            lengthLayout.setFocusable(inoperable);
            commentView.setFocusable(inoperable);
            totalDepthLayout.setFocusable(inoperable);
            existingBoreholeCountLayout.setFocusable(inoperable);
            projectedDistanceLayout.setFocusable(inoperable);
        }
    }

    /**
     * Dispatches taps by view id. Edit rows open a dialog seeded with the current value and a
     * range, and the dialog callback runs the matching setter. Grid type buttons switch layout,
     * import opens a file source chooser, and the comment opens a text editor. Nothing happens
     * while the screen is gone or the model or its geometry is missing.
     */
    @Override
    public void onClick(View view) {
        //return if activity isn't available or data is null
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isDetachedOrRemoving()
                || fieldData == null || fieldData.getGeometry() == null) {
            return;
        }

        // reference geometry object for further use
        BoreholeFieldInfoEntity fieldInfoEntity = fieldData.getGeometry();

        // The depth dialog takes values from 1 to 200, the elevation dialog -200 to 200, and the
        // distance dialogs 0.4 to 500, all in the current length unit.
        if (view.getId() == R.id.layout_inclination) {
            showInclinationPicker();
        } else if (view.getId() == R.id.layout_plane_angle) {
            showPlaneAnglePicker();

        } else if (view.getId() == R.id.layout_depth) {
            // Set Depth
            new EditDialog(activity, activity.getString(R.string.set_depth),
                    activity.getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()),
                    fieldInfoEntity.getDefaultBoreholeLength(), 1.f, 200.f, 2,
                    (depth) -> setBoreholeDepth(fieldInfoEntity, depth)).show();

        } else if (view.getId() == R.id.layout_elevation) {
            // Set boreholeElevation
            new EditDialog(activity, null, activity.getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()),
                    (fieldInfoEntity.getDefaultZoffset()), -200.f, 200.f, 2,
                    (elevation) -> setBoreholeElevation(fieldInfoEntity, elevation)).show();

        } else if (view.getId() == R.id.layout_width) {
            float width;
            float length;
            // UI-only width and height are used unless the width is null or within 1e-3 of 0.
            // Otherwise the extent of the measured grid is used, with index 0 as width and index 1
            // as length.
            if (fieldData.getGeometry().getUiOnlyFieldWidth() == null ||
                    FieldGeoUtils.isWithin(fieldData.getGeometry().getUiOnlyFieldWidth(), 0.f, 1e-3f)) {
                float[] size = FieldGeoUtils.getSize(fieldData.getMeasurements());
                width = size[0];
                length = size[1];
            } else {
                width = fieldData.getGeometry().getUiOnlyFieldWidth();
                length = fieldData.getGeometry().getUiOnlyFieldHeight();
            }

            // The upper bound is the x spacing times the 20000 cap, so spacing 2 allows up to
            // 40000. The length is passed on unchanged.
            new EditDialog(activity, null, activity.getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()),
                    width, 1.f,
                    fieldData.getGeometry().getGridDistX() * 20000, 2,
                    (floatValue) -> setFieldWidth(length, floatValue)).show();

        } else if (view.getId() == R.id.layout_length) {
            float width;
            float length;
            // check if length and width are set, if not calculate them based on grid
            if (fieldData.getGeometry().getUiOnlyFieldHeight() == null) {
                // Here only a null height triggers the fallback; a stored height of 0 is used as
                // it is.
                float[] size = FieldGeoUtils.getSize(fieldData.getMeasurements());
                width = size[0];
                length = size[1];
            } else {
                // get length and width from geometry if set
                width = fieldData.getGeometry().getUiOnlyFieldWidth();
                length = fieldData.getGeometry().getUiOnlyFieldHeight();
            }

            // The upper bound is the y spacing times the cap, and the width passes through
            // unchanged.
            new EditDialog(activity, null, activity.getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()),
                    length, 1.f,
                    fieldData.getGeometry().getGridDistY() * 20000, 2,
                    (floatValue) -> setFieldLength(width, floatValue)).show();

        } else if (view.getId() == R.id.layout_origin_x) {
            // The origin may be null; the dialog then opens without a value. The range is -10000
            // to 10000.
            Coordinate pointOfOrigin = fieldData.getField().getOrigin();
            new EditDialog(activity, null,
                    activity.getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()),
                    pointOfOrigin != null ? pointOfOrigin.getX() : null, -10000, 10000, 2,
                    (floatValue) -> setOriginX(floatValue)).show();
        } else if (view.getId() == R.id.layout_origin_y) {
            Coordinate pointOfOrigin = fieldData.getField().getOrigin();
            new EditDialog(activity, null,
                    activity.getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()),
                    pointOfOrigin != null ? pointOfOrigin.getY() : null, -10000, 10000, 2,
                    (floatValue) -> setOriginY(floatValue)).show();
        } else if (view.getId() == R.id.layout_latitude
                || view.getId() == R.id.layout_longitude) {
            // Prefills latitude and longitude from the host's current track when it has a
            // position. The result returns through onLocationSet with type FIELD.
            SetGpsPositionDialog setGPSPositionDialog = new SetGpsPositionDialog();
            Bundle value = new Bundle();
            value.putInt("title", R.string.set_gps_position);
            if (host.getCurrentTrack().getField().getPosition() != null) {
                value.putDouble("latitude", host.getCurrentTrack().getField().getPosition().getLatitude());
                value.putDouble("longitude", host.getCurrentTrack().getField().getPosition().getLongitude());
            }
            setGPSPositionDialog.setArguments(value);
            setGPSPositionDialog.show(mapFragment
                    .getChildFragmentManager(), "tag");
            // Registers this fragment so onLocationSet receives the FIELD result.
            setGPSPositionDialog.setCallback(this, SetGpsPositionDialog.LocationType.FIELD);
        } else if (view.getId() == R.id.layout_row_count) {
            // Sets rows count.
            int[] gridSize = FieldGeoUtils.computeGridSize(fieldInfoEntity, fieldData.getMeasurements());

            // Accepts 1 to 20000. The size snapshot goes to setRowCount, which checks the product
            // with the current column count.
            new IntegerDialog(activity, null, gridSize[0], 1, 20000,
                    (value) -> setRowCount(gridSize, value)
            ).show();

        } else if (view.getId() == R.id.layout_column_count) {
            // Sets column count.
            int[] gridSize = FieldGeoUtils.computeGridSize(fieldInfoEntity, fieldData.getMeasurements());

            // Same as rows: setColumnCount checks the new value against the current row count.
            new IntegerDialog(activity, null, gridSize[1], 1, 20000,
                    (value) -> setColumnCount(gridSize, value)
            ).show();

        } else if (view.getId() == R.id.layout_add_boreholes) {
            // fetch Boreholes depending on the number and subnumber of the field
            Context context = getContext();
            if (context != null) {
                // The dialog passes the chosen project number and sub number to
                // fetchBoreholeField.
                new BoreholeNumberDialog(
                        context, fieldData,
                        this::fetchBoreholeField
                ).show();
            }
        } else if (view.getId() == R.id.layout_distance_x) {
            // Sets distance along x direction.
            new EditDialog(activity, null, activity.getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()),
                    fieldInfoEntity.getGridDistX(), 0.4f, 500.0f, 2,
                    (floatValue) -> setBoreholeDistanceX(fieldInfoEntity, floatValue)).show();

        } else if (view.getId() == R.id.layout_distance_y) {
            // Sets distance along y direction.
            new EditDialog(activity, null, activity.getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()),
                    fieldInfoEntity.getGridDistY(), 0.4f, 500, 2,
                    (floatValue) -> setBoreholeDistanceY(fieldInfoEntity, floatValue)).show();

        } else if (view.getId() == R.id.btn_square) {
            Activity currentActivity = getActivity();
            if (currentActivity == null || currentActivity.isFinishing() || isDetachedOrRemoving()) {
                return;
            }

            // Counts are parsed back from the text setModel wrote into the row and column views.
            int rows = (int) FieldGeoUtils.parseDoubleFromView(rowCountView, 0);
            int cols = (int) FieldGeoUtils.parseDoubleFromView(columnCountView, 0);

            // A grid with rows and columns switches layout directly. Coming from an infinite plan,
            // gridType is set first and a 1 × 1 grid built, so applyGridSize calls setGridType
            // with the new type. Otherwise the user is told at least one row and column are
            // needed.
            if (rows > 0 && cols > 0) {
                setGridType(ImportStatus.SQUARE);
                Logger2.tag(TAG + EventCategory.INPUT.getLabel())
                        .info("Set BoreholePlan to square grid");
            } else if (fieldData.getGeometry().getPlantype() == ImportStatus.INFINITE) {
                gridType = ImportStatus.SQUARE;
                applyGridSize(1, 1, true);
                Logger2.tag(TAG + EventCategory.INPUT.getLabel())
                        .info("Switch BoreholePlan from infinite to square");
            } else {
                Toast.makeText(currentActivity, R.string.borehole_plan_at_least_one, Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.btn_shifted) {
            Activity currentActivity = getActivity();
            if (currentActivity == null || currentActivity.isFinishing() || isDetachedOrRemoving()) {
                return;
            }
            // Same three cases as the square button, for the shifted layout.
            int rows = (int) FieldGeoUtils.parseDoubleFromView(rowCountView, 0);
            int cols = (int) FieldGeoUtils.parseDoubleFromView(columnCountView, 0);

            if (rows > 0 && cols > 0) {
                setGridType(ImportStatus.SHIFTED);
                Logger2.tag(TAG + EventCategory.INPUT.getLabel())
                        .info("Set BoreholePlan to shifted grid");
            } else if (fieldData.getGeometry().getPlantype() == ImportStatus.INFINITE) {
                gridType = ImportStatus.SHIFTED;
                applyGridSize(1, 1, true);
                Logger2.tag(TAG + EventCategory.INPUT.getLabel())
                        .info("Switch BoreholePlan from infinite to shifted grid");
            } else {
                Toast.makeText(currentActivity, R.string.borehole_plan_at_least_one, Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.btn_inv_shifted) {
            Activity currentActivity = getActivity();
            if (currentActivity == null || currentActivity.isFinishing() || isDetachedOrRemoving()) {
                return;
            }
            // Same three cases as the square button, for the inverse shifted layout.
            int rows = (int) FieldGeoUtils.parseDoubleFromView(rowCountView, 0);
            int cols = (int) FieldGeoUtils.parseDoubleFromView(columnCountView, 0);

            if (rows > 0 && cols > 0) {
                setGridType(ImportStatus.INV_SHIFTED);
                Logger2.tag(TAG + EventCategory.INPUT.getLabel())
                        .info("Set BoreholePlan to inverse shifted grid");
            } else if (fieldData.getGeometry().getPlantype() == ImportStatus.INFINITE) {
                gridType = ImportStatus.INV_SHIFTED;
                applyGridSize(1, 1, true);
                Logger2.tag(TAG + EventCategory.INPUT.getLabel())
                        .info("Switch BoreholePlan from infinite to inverse shifted grid");
            } else {
                Toast.makeText(currentActivity, R.string.borehole_plan_at_least_one, Toast.LENGTH_SHORT).show();
            }
        }

        // Infinite needs no row or column check, so it is handled outside the chain above.
        if (view.getId() == R.id.btn_infinite) {
            setGridType(ImportStatus.INFINITE);
            Logger2.tag(TAG + EventCategory.INPUT.getLabel())
                    .info("Set BoreholePlan to infinite grid");
        }
        if (view.getId() == R.id.btn_import) {
            DialogFactory dialogFactory = new DialogFactory(activity);
            // Results return to onActivityResult as 720, read from the intent's data Uri, or 719,
            // read from a file path extra. The pattern matches names ending in .bma in any letter
            // case, and the MIME filter allows all types.
            dialogFactory.showFileSourceDialog(this, 720,
                    719, Pattern
                            .compile(".*\\.bma$", Pattern.CASE_INSENSITIVE), "*/*");
        }
        if (view.getId() == R.id.comment) {
            // The current text seeds the editor; the confirmed text goes to updateComment.
            String commentString = commentView.getText().toString();

            new DialogFactory(activity).showMultiLineInputSimple(
                    getString(R.string.set_comment),
                    commentString, 4, false,
                    (text) -> updateComment(text)
            );
        }


    }

    /**
     * Copies a FieldData model into the views and decides which controls can be used. Any other
     * input, a model without a field, unbound views or a closing activity leaves the screen
     * unchanged. Interactive fields lock grid size, spacing, type buttons and import. Otherwise
     * the current type's button is disabled to mark it, and an IMPORTED plan locks its size rows.
     * A GPS position locks the origin rows. A finite plan without rows or columns gets a 1 × 1
     * grid as a side effect.
     */
    @Override
    public void setModel(SensorSource wp) {
        Activity activity = getActivity();
        if (wp instanceof FieldData && wp.getField() != null
                && fieldNameView != null && activity != null && !activity.isFinishing()) {
            FieldData data = (FieldData) wp;
            // Replacing fieldData here makes every later handler work on this model.
            fieldData = data;

            // Distance type from the carrier system's setup, when one exists; further down it
            // decides whether depth is editable.
            SeposDistance sepsStatus = null;
            if (CarrierManager.getInstance().getCarrierSystem() != null) {
                sepsStatus = CarrierManager.getInstance().getCarrierSystem().getSetup().getSeposConfig().getDistanceType();
            }
            Vehicle mCarrierKit = CarrierManager.getInstance().getCarrierSystem();
            if (mCarrierKit != null) {
                String title = getString(R.string.carrier) + " ("
                        + mCarrierKit.getSetup().getName() + ")";
                titleView.setText(title);
            }
            // titleText comes from the base class and shows the project key.
            titleText.setText(wp.getProject().getKey());
            fieldNameView.setText(data.getField().getName());

            // A null plan type reads as DEFAULT.
            gridType = data.getGeometry().getPlantype() != null
                    ? data.getGeometry().getPlantype() : ImportStatus.DEFAULT;
            BoreholeFieldInfoEntity fieldInfoEntity = data.getGeometry();

            float width, length;
            float[] size = FieldGeoUtils.getSize(data.getMeasurements());
            width = size[0];
            length = size[1];
            // Start number followed by the suffix when present: start 100 with suffix A gives "100
            // A".
            String commentString = (fieldInfoEntity.getStartNumber())
                    + (fieldInfoEntity.getSuffix() != null
                    ? " " + fieldInfoEntity.getSuffix() : "");
            descriptionView.setText(commentString);
            // UI-only sizes replace the measured extent unless the width is null or within 1e-3 of
            // 0.
            if (fieldInfoEntity.getUiOnlyFieldWidth() != null && !FieldGeoUtils
                    .isWithin(fieldInfoEntity.getUiOnlyFieldWidth(), 0.f, 1e-3f)) {
                width = fieldInfoEntity.getUiOnlyFieldWidth();
                length = fieldInfoEntity.getUiOnlyFieldHeight();
            }

            // Dashes show only when both sides are about 0. Area is width × length, so 12 × 5
            // shows 60.
            if (FieldGeoUtils.isWithin(width, 0.f, 1e-3f)
                    && FieldGeoUtils.isWithin(length, 0.f, 1e-3f)) {
                areaView.setText("-");
                widthView.setText("-");
                lengthView.setText("-");
            } else {
                areaView.setText(MeasurementFormatter.getInstance().format(width
                        * length));
                widthView.setText(MeasurementFormatter.getInstance().format(width));
                lengthView.setText(MeasurementFormatter.getInstance().format(length));
            }
            totalDepthView.setText("-");
            // Interactive fields show the total completed depth and lock the grid type and import
            // controls.
            boolean isEdit = data.isInteractive();
            if (isEdit) {
                Float totalDepth = totalDepth(data);
                if (totalDepth != null) {
                    totalDepthView.setText(MeasurementFormatter.getInstance().format(totalDepth));
                }

                squareButton.setEnabled(false);
                squareButton.setFocusable(false);
                shiftedButton.setEnabled(false);
                shiftedButton.setFocusable(false);
                invShiftedButton.setEnabled(false);
                invShiftedButton.setFocusable(false);
                infiniteButton.setEnabled(false);
                infiniteButton.setFocusable(false);
                importButton.setEnabled(false);
                importButton.setFocusable(false);

                // Listeners removed here are registered again only by setListeners, not by later
                // setModel calls.
                squareButton.setOnClickListener(null);
                shiftedButton.setOnClickListener(null);
                invShiftedButton.setOnClickListener(null);
                infiniteButton.setOnClickListener(null);
                importButton.setOnClickListener(null);

                // turn all borehole plane buttons to inactive state.
                squareButton.setImageResource(R.drawable.ic_grid_square_disabled);
                shiftedButton.setImageResource(R.drawable.ic_grid_shifted_disabled);
                invShiftedButton.setImageResource(R.drawable.ic_grid_inv_shifted_disabled);
                infiniteButton.setImageResource(R.drawable.ic_grid_infinite_disabled);

                // An infinite interactive plan also loses the add boreholes row.
                if (data.getGeometry() != null && data.getGeometry().getPlantype() == ImportStatus.INFINITE) {
                    disableLayout(addBoreholesLayout);
                }
                // change color of import button to inactive state
                Context context = getContext();
                if (context != null) {
                    importButton.setTextColor(ContextCompat
                                    .getColor(context, R.color.button_text_disabled));
                }
            } else {
                // Non-interactive: type buttons and import are enabled again with active icons;
                // their listeners are still those set in setListeners.
                squareButton.setEnabled(true);
                squareButton.setFocusable(true);
                shiftedButton.setEnabled(true);
                shiftedButton.setFocusable(true);
                invShiftedButton.setEnabled(true);
                invShiftedButton.setFocusable(true);
                infiniteButton.setEnabled(true);
                infiniteButton.setFocusable(true);
                importButton.setEnabled(true);
                importButton.setFocusable(true);

                squareButton.setImageResource(R.drawable.ic_grid_square);
                shiftedButton.setImageResource(R.drawable.ic_grid_shifted);
                invShiftedButton.setImageResource(R.drawable.ic_grid_inv_shifted);
                infiniteButton.setImageResource(R.drawable.ic_grid_infinite);

                // change color of import button to active state
                Context context = getContext();
                if (context != null) {
                    importButton.setTextColor(ContextCompat
                                    .getColor(context, R.color.button_text_enabled));
                }

                // set image resource of selected grid type to inactive, making it obvious
                // that this is the currently selected option by being not selectable
                switch (gridType) {
                    case SQUARE:
                        squareButton.setEnabled(false);
                        squareButton.setImageResource(R.drawable.ic_grid_square_disabled);
                        break;
                    case SHIFTED:
                        shiftedButton.setEnabled(false);
                        shiftedButton.setImageResource(R.drawable.ic_grid_shifted_disabled);
                        break;
                    case INV_SHIFTED:
                        invShiftedButton.setEnabled(false);
                        invShiftedButton.setImageResource(R.drawable.ic_grid_inv_shifted_disabled);
                        break;
                    case INFINITE:
                        infiniteButton.setEnabled(false);
                        infiniteButton.setImageResource(R.drawable.ic_grid_infinite_disabled);
                        break;
                    // IMPORTED locks the row, column, width and length rows. DEFAULT matches no
                    // case and leaves every type button enabled.
                    case IMPORTED:
                        disableLayout(rowCountLayout);
                        disableLayout(columnCountLayout);
                        disableLayout(widthLayout);
                        disableLayout(lengthLayout);
                        break;
                }

            }

            // With a GPS position the origin rows lose their listeners and are disabled. When the
            // project has a state, the origin shown is that state converted into the field's local
            // coordinates.
            if (data.getField().getPosition() != null) {
                originXRow.setOnClickListener(null);
                originYRow.setOnClickListener(null);
                double latitude = data.getField().getPosition().getLatitude();
                double longitude = data.getField().getPosition().getLongitude();
                longitudeView.setText(FieldGeoUtils.formatLongitude(longitude));
                latitudeView.setText(FieldGeoUtils.formatLatitude(latitude));

                disableLayout(originXRow);
                disableLayout(originYRow);

                if (wp.getProject().getState() != null) {
                    Coordinate pointOfOrigin = GeoMath.forProject(wp.getProject(),
                            wp.getField()).toLocal(wp.getProject().getState());
                    String contourInformation = getString(
                            R.string.point_of_origin) + "\n" + getString(
                            R.string.local_coordinates);
                    contourInfoView.setText(contourInformation);
                    originXView.setText(MeasurementFormatter.getInstance().format(pointOfOrigin.getX()));
                    originYView.setText(MeasurementFormatter.getInstance().format(pointOfOrigin.getY()));
                }
            } else {
                // Without a position the manually set origin is shown if present. The origin rows
                // are not re-enabled here.
                longitudeView.setText("-");
                latitudeView.setText("-");
                if (data.getField().getOrigin() != null) {
                    originXView.setText(MeasurementFormatter.getInstance().format(data
                            .getField().getOrigin().getX()));
                    originYView.setText(MeasurementFormatter.getInstance().format(data
                            .getField().getOrigin().getY()));
                }

                String contourInformation = getString(
                        R.string.point_of_origin) + "\n" + getString(
                        R.string.local_coordinates);
                contourInfoView.setText(contourInformation);
            }

            // Field elevation is formatted with both extra flags false; a missing value shows a
            // dash.
            if (data.getField().getElevation() != null) {
                fieldElevationView.setText(MeasurementFormatter.getInstance()
                        .format(data.getField().getElevation(), false, false));
            } else {
                fieldElevationView.setText("-");
            }

            // calculate grid size
            int[] gridSize = FieldGeoUtils.computeGridSize(fieldInfoEntity, data.getMeasurements());
            // ensure grid has at least 1 row and 1 column set
            if (gridType != ImportStatus.INFINITE && (gridSize[0] == 0 || gridSize[1] == 0)) {
                // A finite plan with no rows or columns gets a 1 × 1 grid. This persists the grid
                // and may call setGridType. The counts shown below still come from the size
                // computed before this call.
                applyGridSize(1, 1, true);
            }
            // Infinite plans show an infinite row count, one column and a dash for the borehole
            // count.
            if (gridType == ImportStatus.INFINITE) {
                rowCountView.setText(MeasurementFormatter.getInstance().formatNumber(
                        (float) Float.POSITIVE_INFINITY, 0));
                columnCountView.setText(MeasurementFormatter.getInstance().formatNumber(1, 0));
                boreholeCountView.setText("-");
            } else {
                rowCountView.setText(MeasurementFormatter.getInstance().formatNumber(
                        gridSize[0], 0));
                columnCountView.setText(MeasurementFormatter.getInstance().formatNumber(
                        gridSize[1], 0));
                // The borehole count is the number of grid measurements; the existing count below
                // is the number of routes.
                boreholeCountView.setText(MeasurementFormatter.getInstance().formatNumber(
                        data.getMeasurements().size(), 0));
            }
            inclinationView.setText(MeasurementFormatter.getInstance().formatNumber(
                    fieldInfoEntity.getDefaultInclinationAngle(), 0));

            planeAngleView.setText(MeasurementFormatter.getInstance().formatAngle(
                    fieldInfoEntity.getDefaultPlaneAngle(), 0));
            elevationView.setText(MeasurementFormatter.getInstance().format(
                    fieldInfoEntity.getDefaultZoffset()));

            // With a distance type set and not NO_SEPOS, depth and projected distance show dashes
            // and their rows are disabled.
            if (sepsStatus != null && sepsStatus != SeposDistance.NO_SEPOS) {
                depthView.setText("-");
                projectedDistanceView.setText("-");

                disableLayout(depthLayout);
                disableLayout(projectedDistanceLayout);
            } else {
                depthView.setText(MeasurementFormatter.getInstance().format(
                        fieldInfoEntity.getDefaultBoreholeLength()));
                // Projected distance uses the default inclination and depth, so depth 20 at 60°
                // shows 10.
                projectedDistanceView.setText(projectedDistance(fieldInfoEntity.getDefaultInclinationAngle(),
                        fieldInfoEntity.getDefaultBoreholeLength()));
                depthLayout.setEnabled(true);
                depthLayout.setFocusable(true);
                projectedDistanceLayout.setEnabled(true);
                projectedDistanceLayout.setFocusable(true);
            }

            distanceXView.setText(MeasurementFormatter.getInstance().format(
                    fieldInfoEntity.getGridDistX()));
            distanceYView.setText(MeasurementFormatter.getInstance().format(
                    fieldInfoEntity.getGridDistY()));

            // Counts every route, completed or not.
            existingBoreholeCountView.setText(MeasurementFormatter.getInstance().formatNumber(
                    data.getRoutes().size(), 0));

            // disable edit layouts when survey is interactive
            if (isEdit) {
                // Runs after the switch above, so interactive fields lock these rows whatever the
                // grid type.
                disableLayout(widthLayout);
                disableLayout(lengthLayout);
                disableLayout(rowCountLayout);
                disableLayout(columnCountLayout);
                disableLayout(distanceXLayout);
                disableLayout(distanceYLayout);
            }

            // A null or empty comment shows as empty text.
            String commentString1 = "";
            if (!TextUtils.isEmpty(data.getField().getComment())) {
                commentString1 = data.getField().getComment();
            }
            commentView.setText(commentString1);
        }
    }

    /**
     * Tells the host a borehole field request started. It then asks BoreholeManager to renumber
     * boreholes for the given project numbers with the current geometry. On completion
     * resetBoreholes clears the plan and selection and notifies the host. fieldData must be set.
     */
    public final void requestBoreholeField(int projectId, String projectSubId) {
        host.onStatusChanged(AppContext.FIELD_GET_BOREHOLE_FIELD, 0);
        BoreholeManager.INSTANCE.updateBoreholesNumbering(
                projectId, projectSubId, fieldData.getGeometry(), () -> {
                    resetBoreholes();
                    return Unit.INSTANCE;
                });
    }

    /**
     * Records the type. Non-interactive fields also clear the drawn plan and selection and have
     * the repository create boreholes in that layout from the grid measurements. INFINITE first
     * replaces the grid with an empty one, sets row length 0 and creates from an empty list.
     * IMPORTED and interactive fields only record the type.
     */
    public final void setGridType(ImportStatus type) {
        gridType = type;

        if (!fieldData.isInteractive()) {
            if (mapFragment != null) {
                // Clear current boreholes and selection
                if (mapFragment.getPlanView() != null) {
                    mapFragment.getPlanView().resetPlan();
                    // clear current selection
                    mapFragment.getPlanView().clearSelection();
                }
                mapFragment.selectBorehole(null);
            }

            if (type == ImportStatus.INFINITE) {
                // The empty grid save uses no callback; only createBoreholes reports to the host.
                BoreholeRepository.getInstance().replaceFieldGridPlan(new ArrayList<>(), fieldData.getGeometry(), null);
                fieldData.getGeometry().setCurrGridRowLength(0);
                BoreholeRepository.getInstance().createBoreholes(new ArrayList<>(), fieldData.getGeometry(), type, host);
            } else if (type != ImportStatus.IMPORTED) {
                BoreholeRepository.getInstance().createBoreholes(
                        fieldData.getMeasurements(), fieldData.getGeometry(), type, host);
            }
        }
    }

    public final void showGridLimitWarning() {
        Activity activity = getActivity();
        // check that activity is active
        if (activity == null || activity.isFinishing() || isDetachedOrRemoving()) {
            return;
        }
        // The message is formatted with the 20000 cap that isWithinLimit enforces.
        new AlertDialog.Builder(activity).setTitle(R.string.warning)
                .setMessage(getString(R.string.grid_limit_warning,
                        20000))
                .setPositiveButton(R.string.btn_text_ok, null)
                .show();
    }

    /**
     * Opens an angle dialog seeded with the default inclination truncated to whole degrees. The
     * chosen value goes to setDefaultInclination.
     */
    public final void showInclinationPicker() {
        BoreholeFieldInfoEntity geometry = fieldData.getGeometry();

        // fieldData itself must be set; only a missing geometry is tolerated.
        if (geometry == null) {
            return;
        }
        new DialogFactory(getContext(), "°").showAngleDialog(
                getResources().getString(R.string.Inclination),
                ((int) geometry.getDefaultInclinationAngle()),
                (value) -> setDefaultInclination(geometry, value));

    }

    /**
     * Like showInclinationPicker, but for the plane angle; this dialog also receives fieldData,
     * and the value goes to setDefaultPlaneAngle.
     */
    public final void showPlaneAnglePicker() {
        BoreholeFieldInfoEntity fieldInfoEntity = fieldData.getGeometry();

        if (fieldInfoEntity == null) {
            return;
        }
        new DialogFactory(getContext(), "°")
                .showAngleDialogSimple(
                        getResources().getString(R.string.set_plane_angle),
                        (int) fieldInfoEntity.getDefaultPlaneAngle(),
                        fieldData,
                        (value) -> setDefaultPlaneAngle(fieldInfoEntity, value));

    }

    /**
     * Rebuilds the grid to cover width × length at the current spacing. When canFitGrid passes, it
     * clears the drawn plan and stores the sizes as UI-only width and height, which setModel then
     * shows. It builds a new grid with BoreholePlanner.buildGridPlans, persists it, and reapplies
     * a non-default grid type. Otherwise only the warning shows and nothing changes.
     */
    public final void applyFieldSize(float width, float length) {
        if (canFitGrid(width, length, fieldData.getGeometry())) {
            if (mapFragment.getPlanView() != null) {
                // remove all boreholes
                mapFragment.getPlanView().resetPlan();
            }

            // set new width, length and update survey
            fieldData.getGeometry().setUiOnlyFieldWidth(width);
            fieldData.getGeometry().setUiOnlyFieldHeight(length);
            applyBoreholes(BoreholePlanner.buildGridPlans(
                    fieldData.getField().getId(),
                    fieldData.getGeometry(), width, length));
            if (gridType != ImportStatus.DEFAULT) {
                // reapply the possible grid type(preset new boreholes)
                setGridType(gridType);
            }
        } else {
            showGridLimitWarning();
        }
    }

    /** True once the fragment is detached or being removed: callbacks arriving then change nothing. */
    private boolean isDetachedOrRemoving() {
        return isDetached() || isRemoving();
    }

    @Override
    public int getLayoutId() {
        // Layout resource for this page; every id looked up in bindViews and setListeners lives in
        // it.
        return R.layout.fragment_borehole_plan;
    }
}
