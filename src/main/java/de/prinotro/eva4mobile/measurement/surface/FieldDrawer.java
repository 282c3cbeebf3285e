/*
 * Shows and edits, in a right-side drawer, a surveyed field path (its start and end coordinates),
 * a recorded track (name, version number, geo positions, per-marker statistics), or both, for the
 * FieldSurveyFragment passed to setup. The show methods store the objects in currentField and
 * currentTrack and fill the views. onDrawerClosed later reads the edit texts back, compares them
 * with the stored points and limits, and then applies them in place, asks before moving a track,
 * or shows a limit dialog. Renaming runs a chain of dialogs: parse the entered number, look up a
 * free number through the EventBus, then save and refresh. Dialog actions close the drawer through
 * closeDrawerIgnoringNext, which sets suppressNext so the following close callback skips its
 * checks once.
 */
package de.prinotro.eva4mobile.measurement.surface;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import unnamed.AppContext;
import unnamed.DbResponse;
import unnamed.DecimalDigitsWatcher;
import unnamed.DialogFactory;
import unnamed.EventBus;
import unnamed.EventCategory;
import unnamed.FieldGeoUtils;
import unnamed.FieldPathManager;
import unnamed.FieldPoint;
import unnamed.FieldSurveyFragment;
import unnamed.GeoMath;
import unnamed.GeoPosition;
import unnamed.GeoRefFieldFragment;
import unnamed.LinRefFieldFragment;
import unnamed.Logger2;
import unnamed.MarkerItem;
import unnamed.MarkerRepository;
import unnamed.MeasurementFormatter;
import unnamed.MeasurementFragment;
import unnamed.IdRes;
import kotlin.Pair;
import unnamed.Probe2;
import unnamed.ProbeResult;
import unnamed.ResultCallback;
import unnamed.ScrollDirection;
import unnamed.StringRes;
import unnamed.SurfaceTrack;
import unnamed.VersionNumber;

/**
 * Implements the drawer callbacks, of which only onDrawerClosed does any work, and receives
 * selections from its own track spinner, which updateTrackSpinner registers with setListener.
 */
public class FieldDrawer extends LinearLayout implements DrawerLayout.DrawerListener, AfSpinner.OnItemSelectedListener {

    /**
     * Set only by setup. Its concrete type (LinRefFieldFragment, MeasurementFragment or
     * GeoRefFieldFragment) decides which show method and which commit path onDrawerClosed takes.
     */
    public FieldSurveyFragment controller;
    public AfSpinner trackSpinner;

    public DrawerLayout drawerLayout;
    public TextView titleView;
    public TextView distanceView;
    public TextView countView;
    public TextView valueView;
    public TextView hiddenViewA;
    public TextView hiddenViewB;
    public TextView lowerBoundView;
    public TextView upperBoundView;
    public EditText nameEdit;
    public TextView meanView;
    public TextView unitView;
    public Button editButton;
    public Button actionButton;
    public EditText value1Edit;
    public EditText value2Edit;
    public EditText altMinEdit;
    public EditText altMaxEdit;
    public EditText value3Edit;
    public EditText value4Edit;
    public EditText lastMinEdit;
    public EditText lastMaxEdit;

    public TextView angleView;
    public TextView typeView;
    public TextView durationView;
    public TextView sampleView;
    /**
     * Track and field currently shown; either may be null. Together they decide whether
     * updateDrawerLockOnUi shows the bottom panel and which steps onDrawerClosed runs. clearForm
     * sets both to null.
     */
    public MarkerRepository currentTrack;
    public ProbeResult currentField;

    public View combinedPanel;
    public View separatorPanel;
    /**
     * Button container taken from the controller's status bar in setup. It is visible only while
     * the drawer is unlocked with a track or field present, and it is hidden again on detach.
     */
    public View bottomPanel;
    public View trackPanel;
    public View fieldPanel;
    public View detailPanel;
    /**
     * Header button bound in onFinishInflate. Its activated state, set by the show methods,
     * decides in onRenameClick between the rename dialog and the can't-change notice.
     */
    public ImageButton toggleButton;
    /**
     * One-shot flag set by closeDrawerIgnoringNext. The next onDrawerClosed clears it and returns
     * at once, so a close caused by a dialog action re-checks no coordinates, saves no name and
     * does not hide the keyboard.
     */
    public boolean suppressNext = false;


    public FieldDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the drawer is used, because it supplies drawerLayout, controller and
     * bottomPanel, which later methods dereference without checks. The bottom panel starts hidden
     * until a lock-mode update shows it.
     */
    public void setup(DrawerLayout drawerLayout, FieldSurveyFragment controller) {
        this.drawerLayout = drawerLayout;
        this.controller = controller;
        this.bottomPanel = controller.getStatusBar().buttonContainer;
        this.bottomPanel.setVisibility(GONE);
        Activity activity = controller.getActivity();
        // Insets apply only for a NavigationDrawerActivity that is not finishing. The content view
        // keeps this view's own left, top and right padding but gets the navigation bar inset as
        // bottom padding, and the spacer takes the status bar inset as its height.
        if (activity instanceof NavigationDrawerActivity && !activity.isFinishing()) {
            NavigationDrawerActivity drawerActivity = (NavigationDrawerActivity) activity;
            int bottomPadding = drawerActivity.getNavigationBarInset();
            int spacerHeight = drawerActivity.getStatusBarInset();
            findViewById(IdRes.drawer_content).setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPadding);
            View spacer = findViewById(IdRes.drawer_spacer);
            spacer.getLayoutParams().height = spacerHeight;
            // Writing the height field of the existing layout params does not by itself start a
            // new measure pass, so requestLayout follows.
            spacer.requestLayout();
        }
    }

    /**
     * Sets the number on the track and updates the title at once, before the save completes. When
     * the EventBus reports a result, the controller reloads its tracks with refreshTracks(false);
     * onStatusChanged is ignored.
     */
    public final void applyTrackUpdate(SurfaceTrack track, VersionNumber number, int trackIndex) {
        track.setVersionNumber(number);
        setTrackTitle(number);
        EventBus.getInstance().saveTrack(track, new ResultCallback() {
            @Override
            public void onResult(DbResponse response) {
                controller.refreshTracks(false);
            }

            @Override
            public void onStatusChanged(AppContext appContext, int numberOfAffectedRows) {}
        });
    }

    /**
     * Runs from the OK button of the reposition question in onDrawerClosed, where fieldA and
     * fieldB are the start and end read from currentField. It returns silently when there is no
     * track or no controller.
     */
    private void changeTrackPositions(FieldPoint fieldA, FieldPoint fieldB,
                                      boolean showAlt, boolean showLast, boolean showAlt2, boolean showLast2,
                                      DialogInterface dialog, int which) {
        if (currentTrack == null) return;
        if (controller == null) return;

        Logger2.tag("FieldNavigationDrawer" + EventCategory.INPUT.getLabel())
                .i("Change positions of already recorded track %s",currentTrack.getTrack().getIndex());

        // The edit texts are applied and the view refreshed first, so repositionTrack below
        // receives currentField's start and end after the typed values were written.
        applyEditedValues(fieldA, fieldB, showAlt, showLast, showAlt2, showLast2);
        FieldSurveyFragment c = controller;
        if(c != null) c.refreshFieldView();

        FieldPoint posA = currentField.getStart();
        FieldPoint posB = currentField.getEnd();
        controller.repositionTrack(currentTrack, posA, posB);
    }

    /**
     * Bound to toggleButton. When activated, it opens the rename dialog prefilled with the track's
     * current number as text and its suffix. Otherwise it shows only an informational dialog whose
     * OK button does nothing else.
     */
    private void onRenameClick(View view) {
        if (toggleButton.isActivated()) {
            VersionNumber number = currentTrack.getTrack().getVersionNumber();
            showRenameDialog(String.valueOf(number.getNumber()), number.getSuffix());
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle(StringRes.txt_fieldTrackCantChange)
                    .setMessage(StringRes.txt_fieldTrackFullFilInstruction)
                    .setPositiveButton(StringRes.txt_okay, /* listener */ null)
                    .show();
        }
    }

    /**
     * The track is captured when the dialog opens, so the rename applies to that track even if
     * currentTrack changes meanwhile. The confirm callback receives the typed number and suffix;
     * the number and suffix given here are carried along so later dialogs can reopen the form with
     * them.
     */
    public final void showRenameDialog(String number, String suffix) {
        SurfaceTrack track = currentTrack.getTrack();
        DialogFactory dialogs = new DialogFactory(getContext());
        dialogs.showTwoTextDialogWithLimits("Rename track", "", number, suffix,
                getContext().getString(StringRes.txt_okay),
                (num, suff) -> renameTrack(track, number, suffix, num, suff),
                 null);
    }

    /**
     * VersionNumber.Companion.parse returns a Pair of an accepted flag and a VersionNumber.
     * Accepted input goes straight to renumberTrack. Otherwise the returned number and suffix are
     * shown for confirmation: OK renumbers with them, and New reopens the rename form filled with
     * the rejected newNumber and newSuffix.
     */
    private void renameTrack(SurfaceTrack track, String number, String suffix, String newNumber, String newSuffix) {
        Pair result = VersionNumber.Companion.parse(newNumber, newSuffix);
        if ((Boolean) result.getFirst()) {
            renumberTrack((VersionNumber) result.getSecond(), track, number, suffix);
        } else {
            // input not accepted as is: confirm the returned number or enter a new one
            new AlertDialog.Builder(getContext())
                    .setTitle(StringRes.txt_trackNumberCheck)
                    .setMessage(getContext().getString(StringRes.txt_trackNumberCorrected,
                            ((VersionNumber) result.getSecond()).getNumber(),
                            ((VersionNumber) result.getSecond()).getSuffix()))
                    .setPositiveButton(StringRes.txt_okay, (d, w) -> applyCorrectedNumber(result, track, number, suffix, d, w))
                    .setNegativeButton(StringRes.txt_new, (d, w) -> reopenRenameDialog(newNumber, newSuffix, d, w))
                    .show();
        }
    }

    /**
     * The dialog and the button index are not used; result still holds the number that parse
     * returned.
     */
    private void applyCorrectedNumber(Pair result, SurfaceTrack track, String number, String suffix, DialogInterface d, int w) {
        renumberTrack((VersionNumber) result.getSecond(), track, number, suffix);
    }

    /**
     * Dismisses the correction dialog before the rename form is shown again with the given values.
     */
    private void reopenRenameDialog(String number, String suffix, DialogInterface d, int w) {
        d.dismiss();
        showRenameDialog(number, suffix);
    }

    /**
     * Reached through setDrawerLockMode on the UI thread. The bottom panel and the touch areas are
     * enabled together, only when the mode is LOCK_MODE_UNLOCKED and a track or field is current.
     * For example, clearForm followed by LOCK_MODE_LOCKED_CLOSED disables both.
     */
    private void updateDrawerLockOnUi(int lockMode) {
        drawerLayout.setDrawerLockMode(lockMode, this);
        boolean enableSwipeZones = lockMode == DrawerLayout.LOCK_MODE_UNLOCKED &&
                (currentTrack != null || currentField != null);
        bottomPanel.setVisibility(enableSwipeZones ? VISIBLE : GONE);
        FieldGeoUtils.postTouchAreas(drawerLayout, enableSwipeZones, true);
    }

    /**
     * Adds one label for each marker that has a probe, then selects trackIndex, or position 0 when
     * trackIndex is -1 or lower. With no markers it returns early, and the spinner keeps whatever
     * data it had.
     */
    public final void updateTrackSpinner(MarkerRepository track, int trackIndex) {
        if (track.getMarkers().size() <= 0) return;

        List<String> items = new ArrayList<>();
        for (MarkerItem markerItem : track.getMarkers()) {
            Probe2 actualIndex = markerItem.getProbe();

            if (actualIndex != null) {
                items.add(FieldGeoUtils.getLabelOrDefault(actualIndex));
            }
        }

        // Each item carries only the label text; the second Item argument is null.
        trackSpinner.setData(StreamSupport.stream(items).map(it -> new AfSpinner.Item(it, null)).collect(Collectors.toList()));
        trackSpinner.setListener(this);
        if (trackIndex > -1) {
            trackSpinner.selectItem(trackIndex, true);
        } else {
            trackSpinner.selectItem(0, true);
        }
    }

    /**
     * Writes the coordinate edits into fieldA (start) and fieldB (end) in place. Only one X edit
     * is used. If showAlt is set, value1Edit sets start X and end X moves by the same delta;
     * otherwise, if showLast is set, value3Edit sets end X and start X moves with it. Example:
     * start X 2, end X 5 and a new start of 3 give an end of 6, keeping the X length of 3. Text
     * that does not parse leaves the points unchanged.
     */
    public final void applyEditedValues(FieldPoint fieldA, FieldPoint fieldB, boolean showAlt, boolean showLast, boolean showAlt2, boolean showLast2) {
        if (showAlt) {
            // first value changed
            Float newAtVal = MeasurementFormatter.getInstance().parseFloatInUnit(value1Edit.getText().toString());
            if(newAtVal != null) {
                fieldB.setX(fieldB.getX() + (newAtVal - fieldA.getX()));
                fieldA.setX(newAtVal);
            }
        } else if (showLast) {
            // third value changed
            Float newAtVal = MeasurementFormatter.getInstance().parseFloatInUnit(value3Edit.getText().toString());
            if(newAtVal != null) {
                fieldA.setX(fieldA.getX() + (newAtVal - fieldB.getX()));
                fieldB.setX(newAtVal);
            }
        }

        // The Y values are read together from value2Edit and value4Edit when either Y flag is set,
        // and are used only if both parse. For ScrollDirection.UP the smaller value goes to the
        // start; for any other direction it goes to the end. Example: inputs 10 and 4 give start Y
        // 4 and end Y 10 for UP, and start Y 10 and end Y 4 otherwise.
        if (showAlt2 || showLast2) {
            Float newFrom = MeasurementFormatter.getInstance().parseFloatInUnit(value2Edit.getText().toString());
            Float newTo = MeasurementFormatter.getInstance().parseFloatInUnit(value4Edit.getText().toString());

            if(newFrom != null && newTo != null) {
                // get min and max values
                float subGreater = Math.min(newFrom, newTo);
                float subLess = Math.max(newFrom, newTo);
                if(currentField.getDirection() == ScrollDirection.UP) {
                    fieldA.setY(subGreater);
                    fieldB.setY(subLess);
                } else {
                    fieldA.setY(subLess);
                    fieldB.setY(subGreater);
                }
            }

        }
    }

    /**
     * Lin-field view. The four coordinate edits are enabled for input and the geo-position edits
     * are hidden. A non-null field unlocks the drawer and fills the edits from its start and end;
     * a non-null track then overwrites them with the track's stored start and end points. When
     * only a track is given, the lock mode is left unchanged.
     */
    public void showLinFieldData(@Nullable MarkerRepository track, int trackIndex, @Nullable ProbeResult field) {
        Logger2.log("Show Combined Data in Drawer for Lin Field");
        this.toggleButton.setActivated(false);
        this.combinedPanel.setVisibility(GONE);
        this.separatorPanel.setVisibility(GONE);
        this.altMaxEdit.setVisibility(GONE);
        this.lastMaxEdit.setVisibility(GONE);
        this.altMinEdit.setVisibility(GONE);
        this.lastMinEdit.setVisibility(GONE);

        this.value1Edit.setEnabled(true);
        this.value2Edit.setEnabled(true);
        this.value3Edit.setEnabled(true);
        this.value4Edit.setEnabled(true);
        this.currentField = field;
        this.currentTrack = track;

        if (field != null) {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            fieldPanel.setVisibility(VISIBLE);
            FieldPoint start = field.getStart();
            FieldPoint end = field.getEnd();
            value1Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(start.getX()));
            value2Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(start.getY()));
            value3Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(end.getX()));
            value4Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(end.getY()));
            // The value returned by FieldGeoUtils.distance for the start and end coordinates is
            // formatted with its unit and shown in angleView.
            final float angleRad = FieldGeoUtils.distance(start.getX(), start.getY(), end.getX(), end.getY());
            String angle = MeasurementFormatter.getInstance().formatWithUnit(angleRad, true, true);
            angleView.setText(angle);
            typeView.setText(field.getDirection().getLabel(getContext()));
            titleView.setText(getContext().getString(StringRes.txt_FieldEditTitle));
            // This action button uses the flag dialog whose actions call the controller without a
            // null check. The edit button's dialog depends on whether a track is also shown: a
            // single-update confirmation with a track, and the three-way follow-mode choice
            // without one.
            actionButton.setOnClickListener((v) -> showFlagDialog(field, v));

            if (track != null) {
                editButton.setOnClickListener((v) -> showSingleUpdateDialog(field, v));
            } else {
                editButton.setOnClickListener((v) -> showUpdateModeDialog(field, v));
            }
        } else {
            // hide field panel
            fieldPanel.setVisibility(GONE);
        }

        if (track != null) {
            // show track panel
            this.trackPanel.setVisibility(VISIBLE);
            this.detailPanel.setVisibility(VISIBLE);
            this.nameEdit.setEnabled(true);
            // The track title replaces the field title set above whenever a track is shown as
            // well.
            setTrackTitle(track.getTrack().getVersionNumber());
            this.toggleButton.setActivated(true);
            nameEdit.setText(track.getTrack().getName());

            updateTrackSpinner(track, trackIndex);
            value1Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getStartPoint().getX()));
            value2Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getStartPoint().getY()));
            value3Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getEndPoint().getX()));
            value4Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getEndPoint().getY()));
        } else {
            this.trackPanel.setVisibility(GONE);
            this.detailPanel.setVisibility(GONE);
        }
    }

    /**
     * Same layout as showLinFieldData, but all four coordinate edits are disabled. When a field is
     * given, the edit and action buttons are hidden, so the drawer offers no way to change the
     * field. This method makes no lock-mode change.
     */
    public void showSeposFieldData(@Nullable MarkerRepository track, int trackIndex, @Nullable ProbeResult field) {
        Logger2.log("Show Combined Data for Sepos Field");
        this.combinedPanel.setVisibility(GONE);
        this.separatorPanel.setVisibility(GONE);
        this.altMaxEdit.setVisibility(GONE);
        this.lastMaxEdit.setVisibility(GONE);
        this.altMinEdit.setVisibility(GONE);
        this.lastMinEdit.setVisibility(GONE);

        this.value1Edit.setEnabled(false);
        this.value2Edit.setEnabled(false);
        this.value3Edit.setEnabled(false);
        this.value4Edit.setEnabled(false);
        this.currentField = field;
        this.currentTrack = track;

        if (field != null) {
            fieldPanel.setVisibility(VISIBLE);
            FieldPoint start = field.getStart();
            FieldPoint end = field.getEnd();
            value1Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(start.getX()));
            value2Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(start.getY()));
            value3Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(end.getX()));
            value4Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(end.getY()));
            final float angleRad = FieldGeoUtils.distance(start.getX(), start.getY(), end.getX(), end.getY());
            String angle = MeasurementFormatter.getInstance().formatWithUnit(angleRad, true, true);
            angleView.setText(angle);
            typeView.setText(field.getDirection().getLabel(getContext()));
            titleView.setText(getContext().getString(StringRes.txt_FieldEditTitle));
            toggleButton.setActivated(false);
            editButton.setVisibility(GONE);
            actionButton.setVisibility(GONE);
        } else {
            // hide field panel
            fieldPanel.setVisibility(GONE);
        }

        // With a track, the coordinate edits show the track's start and end points and overwrite
        // the field's values. Without one, the toggle is deactivated, so the rename button shows
        // only the notice.
        if (track != null) {
            // show track panel
            trackPanel.setVisibility(VISIBLE);
            detailPanel.setVisibility(VISIBLE);
            nameEdit.setEnabled(true);
            track.getTrack().getVersionNumber().getSuffix();
            setTrackTitle(track.getTrack().getVersionNumber());
            toggleButton.setActivated(true);
            nameEdit.setText(track.getTrack().getName());

            updateTrackSpinner(track, trackIndex);
            value1Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getStartPoint().getX()));
            value2Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getStartPoint().getY()));
            value3Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getEndPoint().getX()));
            value4Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getEndPoint().getY()));
        } else {
            // hide track panel
            trackPanel.setVisibility(GONE);
            detailPanel.setVisibility(GONE);
            toggleButton.setActivated(false);
        }

    }

    /**
     * Formats the title resource with the number and either an empty string or the suffix in
     * parentheses. Example: number 7 with suffix "b" passes 7 and "(b)"; number 7 with no suffix
     * passes 7 and "".
     */
    private void setTrackTitle(VersionNumber number) {
        String title = getContext().getString(StringRes.txt_FieldTrackEditTitle,
                number.getNumber(),
                number.getSuffix().isEmpty() ? "" : "(" + number.getSuffix() + ")");
        titleView.setText(title);
    }

    /**
     * Field without a track: it clears the track state and the spinner, hides the edit button and
     * fills the coordinate edits. The action button opens the flag dialog whose actions return
     * when there is no controller. The edits keep whatever enabled state the previous show call
     * set, and typeView is not filled here. A null field clears the whole form and locks the
     * drawer closed.
     */
    public void showFieldOnly(@Nullable ProbeResult field) {
        this.toggleButton.setActivated(false);

        if (field != null) {
            this.currentField = field;
            // currentField is already set when the lock update runs, so the bottom panel can show
            // even though currentTrack is cleared on the next line.
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            this.currentTrack = null;
            this.trackPanel.setVisibility(GONE);
            this.trackSpinner.setData(new ArrayList<>());
            this.detailPanel.setVisibility(GONE);
            this.combinedPanel.setVisibility(GONE);
            this.separatorPanel.setVisibility(GONE);
            this.fieldPanel.setVisibility(VISIBLE);
            this.editButton.setOnClickListener(null);
            this.editButton.setVisibility(GONE);

            // field point
            FieldPoint start = field.getStart();
            FieldPoint end = field.getEnd();
            value1Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(start.getX()));
            value2Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(start.getY()));
            value3Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(end.getX()));
            value4Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(end.getY()));
            final float angleRad = FieldGeoUtils.distance(start.getX(), start.getY(), end.getX(), end.getY());
            String angle = MeasurementFormatter.getInstance().formatWithUnit(angleRad, true, true);
            angleView.setText(angle);

            titleView.setText(getContext().getString(StringRes.txt_FieldEditTitle));
            actionButton.setOnClickListener((v) -> showFlagDialogChecked(field, v));

        } else {
            clearForm();
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Track-only view. The four latitude/longitude edits show geo positions and the value edits
     * show field coordinates; all are read-only except the name. The panels are made visible
     * first; with a null track, clearForm hides them again and the drawer is locked closed.
     */
    public void showTrackDetails(@Nullable MarkerRepository track, int trackIndex) {
        this.trackPanel.setVisibility(VISIBLE);
        this.detailPanel.setVisibility(VISIBLE);
        this.combinedPanel.setVisibility(VISIBLE);
        this.separatorPanel.setVisibility(VISIBLE);
        this.fieldPanel.setVisibility(GONE);

        if (track != null) {
            this.currentTrack = track;
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            this.currentField = null;
            this.value1Edit.setEnabled(false);
            this.value2Edit.setEnabled(false);
            this.value3Edit.setEnabled(false);
            this.value4Edit.setEnabled(false);
            this.altMaxEdit.setEnabled(false);
            this.altMinEdit.setEnabled(false);
            this.lastMaxEdit.setEnabled(false);
            this.lastMinEdit.setEnabled(false);
            this.nameEdit.setEnabled(true);
            setTrackTitle(track.getTrack().getVersionNumber());
            this.toggleButton.setActivated(true);
            nameEdit.setText(track.getTrack().getName());

            // Start and end positions fill separate pairs. altMaxEdit and lastMaxEdit get the
            // longitude, altMinEdit and lastMinEdit the latitude, and "-" marks a missing
            // position.
            if (currentTrack.getTrack().getStartPosition() != null) {
                altMaxEdit.setText(FieldGeoUtils.formatLongitude(currentTrack.getTrack().getStartPosition().getLongitude()));
                altMinEdit.setText(FieldGeoUtils.formatLatitude(currentTrack.getTrack().getStartPosition().getLatitude()));
            } else {
                altMaxEdit.setText("-");
                altMinEdit.setText("-");
            }

            if (currentTrack.getTrack().getEndPosition() != null) {
                lastMaxEdit.setText(FieldGeoUtils.formatLongitude(currentTrack.getTrack().getEndPosition().getLongitude()));
                lastMinEdit.setText(FieldGeoUtils.formatLatitude(currentTrack.getTrack().getEndPosition().getLatitude()));
            } else {
                lastMaxEdit.setText("-");
                lastMinEdit.setText("-");
            }

            // position
            if (controller != null && controller.getTrackingConfig() != null && currentTrack.getTrack().getStartPosition() != null && currentTrack.getTrack().getEndPosition() != null) {
                GeoPosition origin = GeoMath.getOrigin(
                        controller.getTrackingConfig().getProject(),
                        controller.getTrackingConfig().getField());
                Float threshold = controller.getTrackingConfig().getField().getOrientation();
                GeoPosition posA = currentTrack.getTrack().getStartPosition();
                GeoPosition posB = currentTrack.getTrack().getEndPosition();
                if (origin != null && threshold != null) {
                    final FieldPoint pointA = posA.toFieldPoint(origin, threshold);
                    final FieldPoint pointB = posB.toFieldPoint(origin, threshold);
                    value1Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(pointA.getX()));
                    value2Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(pointA.getY()));
                    value3Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(pointB.getX()));
                    value4Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(pointB.getY()));
                }
            } else {
                if(currentTrack.getTrack().getStartPoint() != null && currentTrack.getTrack().getEndPoint() != null) {
                    value1Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getStartPoint().getX()));
                    value2Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getStartPoint().getY()));
                    value3Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getEndPoint().getX()));
                    value4Edit.setText(MeasurementFormatter.getInstance().formatTwoDecimals(currentTrack.getTrack().getEndPoint().getY()));
                }
            }
            // The spinner is filled after currentTrack is set; onItemSelected reads currentTrack
            // and returns early while it is null.
            updateTrackSpinner(track, trackIndex);

        } else {
            this.toggleButton.setActivated(true);
            clearForm();
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Resets to the empty state: both current objects null, the drawer closed without animation,
     * panels hidden, texts emptied, edits disabled except the name, and both click listeners
     * removed. The lock mode is not changed here; the callers set it afterwards.
     */
    public final void clearForm() {
        this.currentTrack = null;
        this.currentField = null;
        drawerLayout.closeDrawer(this, false);
        this.trackSpinner.setData(new ArrayList<>());
        this.trackPanel.setVisibility(GONE);
        fieldPanel.setVisibility(GONE);
        this.detailPanel.setVisibility(GONE);
        this.combinedPanel.setVisibility(GONE);
        this.separatorPanel.setVisibility(GONE);
        this.titleView.setText("");
        this.nameEdit.setText("");
        this.distanceView.setText("");
        this.countView.setText("");
        this.valueView.setText("");
        this.hiddenViewB.setText("");
        this.hiddenViewB.setVisibility(GONE);
        this.hiddenViewA.setVisibility(GONE);
        this.lowerBoundView.setText("");
        this.upperBoundView.setText("");
        this.meanView.setText("");
        this.unitView.setText("");
        this.sampleView.setText("");
        this.durationView.setText("");
        this.angleView.setText("");
        this.typeView.setText("");
        this.value1Edit.setText("");
        this.value2Edit.setText("");
        this.altMinEdit.setText("");
        this.altMaxEdit.setText("");
        this.value3Edit.setText("");
        this.value4Edit.setText("");
        this.lastMinEdit.setText("");
        this.lastMaxEdit.setText("");
        this.value1Edit.setEnabled(false);
        this.value2Edit.setEnabled(false);
        this.value3Edit.setEnabled(false);
        this.value4Edit.setEnabled(false);
        this.altMaxEdit.setEnabled(false);
        this.altMinEdit.setEnabled(false);
        this.lastMaxEdit.setEnabled(false);
        this.lastMinEdit.setEnabled(false);
        this.nameEdit.setEnabled(true);
        this.editButton.setOnClickListener(null);
        this.actionButton.setOnClickListener(null);
    }

    /**
     * Binds the child views after inflation, so the view fields stay null until this runs. In
     * layout preview (isInEditMode) the unit label falls back to "m" and the decimal separator to
     * '.', and MeasurementFormatter is not called for either.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(IdRes.titleText);
        nameEdit = findViewById(IdRes.txt_name);
        distanceView = findViewById(IdRes.forecast_date);
        countView = findViewById(IdRes.forecast_count);
        valueView = findViewById(IdRes.forecast_average);
        hiddenViewA = findViewById(IdRes.unit_label);
        hiddenViewB = findViewById(IdRes.forecast_unit);
        lowerBoundView = findViewById(IdRes.forecast_from);
        upperBoundView = findViewById(IdRes.forecast_to);
        meanView = findViewById(IdRes.forecast_mean);
        unitView = findViewById(IdRes.forecast_settled);
        sampleView = findViewById(IdRes.forecast_sample);
        value1Edit = findViewById(IdRes.input_alt);
        value2Edit = findViewById(IdRes.input_averageAlt);
        altMinEdit = findViewById(IdRes.fr_altp_at);
        lastMinEdit = findViewById(IdRes.fr_altp_at2);
        value3Edit = findViewById(IdRes.input_last);
        value4Edit = findViewById(IdRes.input_averageLast);
        altMaxEdit = findViewById(IdRes.to_altp_at);
        lastMaxEdit = findViewById(IdRes.to_altp_at2);
        trackSpinner = findViewById(IdRes.spinner_nav_item);
        durationView = findViewById(IdRes.forecast_duration);
        angleView = findViewById(IdRes.forecast_angle);
        typeView = findViewById(IdRes.forecast_type);
        editButton = findViewById(IdRes.field_edit);
        actionButton = findViewById(IdRes.field_action);
        combinedPanel = findViewById(IdRes.field_combined_panel);
        separatorPanel = findViewById(IdRes.field_panel_separator);

        String unit = this.isInEditMode() ? "m" :
                getContext().getString(MeasurementFormatter.getInstance().getUnit().getLabelRes());

        ((TextView) findViewById(IdRes.backup_label)).setText(unit);
        ((TextView) findViewById(IdRes.forecast_label)).setText(unit);
        ((TextView) findViewById(IdRes.last_label)).setText(unit);
        ((TextView) findViewById(IdRes.last_label2)).setText(unit);

        trackPanel = findViewById(IdRes.track_stats);
        fieldPanel = findViewById(IdRes.field_stats);
        detailPanel = findViewById(IdRes.field_panel);

        // The coordinate edits accept only the signs, the digits and the formatter's decimal
        // separator; with ',' as separator, the allowed set is "+-0123456789,".
        char seperator = isInEditMode() ? '.' : MeasurementFormatter.getInstance().getFormat()
                .getDecimalFormatSymbols().getDecimalSeparator();
        String digits = String.format("+-0123456789%c", seperator);

        value1Edit.setKeyListener(DigitsKeyListener.getInstance(digits));
        value2Edit.setKeyListener(DigitsKeyListener.getInstance(digits));
        value3Edit.setKeyListener(DigitsKeyListener.getInstance(digits));
        value4Edit.setKeyListener(DigitsKeyListener.getInstance(digits));

        // Each coordinate edit also gets a DecimalDigitsWatcher built with 2 and the same
        // separator the key listener accepts.
        value1Edit.addTextChangedListener(new DecimalDigitsWatcher(value1Edit, 2, seperator));
        value2Edit.addTextChangedListener(new DecimalDigitsWatcher(value2Edit, 2, seperator));
        value3Edit.addTextChangedListener(new DecimalDigitsWatcher(value3Edit, 2, seperator));
        value4Edit.addTextChangedListener(new DecimalDigitsWatcher(value4Edit, 2, seperator));

        toggleButton = findViewById(IdRes.insert_map);
        // onRenameClick reads the toggle's activated state at click time, not at binding time.
        toggleButton.setOnClickListener(view -> onRenameClick(view));
    }

    /**
     * Hides the status bar's button container when the drawer leaves the window; this is skipped
     * in layout preview.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            bottomPanel.setVisibility(GONE);
        }
    }

    /**
     * Does nothing without a controller or with an activity that is missing or finishing.
     * Otherwise the update goes to runOnUiThread, which runs it at once on the UI thread and posts
     * it from any other thread, so callers on other threads see it applied later.
     */
    public void setDrawerLockMode(int lockMode) {
        if (controller != null && controller.getActivity() != null &&
                !controller.getActivity().isFinishing()) {
            controller.getActivity().runOnUiThread(() -> updateDrawerLockOnUi(lockMode));
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    /**
     * Commit point for edits made in the drawer. Unless suppressNext consumes this call, it runs
     * three steps in order: check and apply the coordinate edits of currentField, save a changed
     * track name, then hide the keyboard.
     */
    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        if(suppressNext) {
            suppressNext = false;
            return;
        }
        if (currentField != null) {
            FieldPoint posA = currentField.getStart();
            FieldPoint posB = currentField.getEnd();
            // val2 comes from the end X edit and val3 from the start Y edit. Each flag therefore
            // compares parsed text with the matching stored coordinate: showAlt with start X,
            // showLast with end X, showAlt2 with start Y and showLast2 with end Y.
            String val1 = value1Edit.getText().toString();
            String val2 = value3Edit.getText().toString();
            String val3 = value2Edit.getText().toString();
            String val4 = value4Edit.getText().toString();
            Float newAtVal = MeasurementFormatter.getInstance().parseFloatInUnit(val1);
            // A flag is set only when the text parses and isWithin does not report it within 0.009
            // of the stored value.
            boolean showAlt = newAtVal != null && !FieldGeoUtils.isWithin(newAtVal, posA.getX(), 0.009f);
            Float newLastVal = MeasurementFormatter.getInstance().parseFloatInUnit(val2);
            boolean showLast = newLastVal != null && !FieldGeoUtils.isWithin(newLastVal, posB.getX(), 0.009f);
            Float newAtVal2 = MeasurementFormatter.getInstance().parseFloatInUnit(val3);
            boolean showAlt2 = newAtVal2 != null && !FieldGeoUtils.isWithin(newAtVal2, posA.getY(), 0.009f);
            Float newLastVal2 = MeasurementFormatter.getInstance().parseFloatInUnit(val4);
            boolean showLast2 = newLastVal2 != null && !FieldGeoUtils.isWithin(newLastVal2, posB.getY(), 0.009f);
            // When no value changed, or no tracking config is present, nothing is applied and no
            // message appears.
            if (showAlt || showLast || showAlt2 || showLast2) {
                if (controller != null && controller.getTrackingConfig() != null) {
                    // The Y span is checked against 0.5 and 200.001, and a Y text that does not
                    // parse counts as 0. Example: start Y 10 and end Y 250 give 240, above the
                    // maximum; 10 and 10.3 give 0.3, below the minimum. Both dialogs reopen the
                    // drawer on OK, with the rejected text still in the edits.
                    float from = newAtVal2 == null ? 0 : newAtVal2;
                    float to = newLastVal2 == null ? 0 : newLastVal2;
                    float diff = Math.abs(to - from);
                    if (Float.compare(diff, 200.001f) > 0) {
                        // difference above the allowed maximum
                        new AlertDialog.Builder(getContext())
                                .setTitle(StringRes.txt_fieldLimitExceededTitle)
                                .setMessage(getContext().getString(StringRes.txt_fieldLimitExceeded,
                                        MeasurementFormatter.getInstance().formatWithUnit(
                                                200.001f,
                                                false, true))).setPositiveButton(StringRes.txt_okay,
                                        (d, w) -> reopenDrawerOnConfirm(d, w))
                                .show();
                    } else if (Float.compare(diff, 0.5f) < 0) {
                        // difference below the allowed minimum
                        new AlertDialog.Builder(getContext())
                                .setTitle(StringRes.txt_fieldLimitExceededTitle)
                                .setMessage(getContext().getString(StringRes.txt_fieldLimitUnder,
                                        MeasurementFormatter.getInstance().formatWithUnit(
                                                0.5f,
                                                false, true))).setPositiveButton(StringRes.txt_okay,
                                        (d, w) -> reopenDrawerOnDismiss(d, w))
                                .show();
                    } else {

                        // The span is within the limits, so earlier error marks on the two Y edits
                        // are cleared.
                        value4Edit.setError(null);
                        value2Edit.setError(null);

                        // With a GeoRefFieldFragment controller, or without a track, the edit is
                        // written in place into the field's start and end. The drawer is then
                        // rebuilt from currentField for the controller's type and the view
                        // refreshed; Lin and Measurement controllers also publish the field
                        // through the EventBus. A LinRefFieldFragment with a track is asked
                        // instead: Ignore rebuilds the drawer from stored values, OK moves the
                        // track through changeTrackPositions. Any other controller with a track
                        // does nothing.
                        if (controller instanceof GeoRefFieldFragment || currentTrack == null) {
                            // just apply changes
                            Logger2.d("EDITED PATH WITHOUT TRACK -> UPDATING WITHOUT REDRAWING");
                            applyEditedValues(posA, posB, showAlt, showLast, showAlt2, showLast2);
                            // showLinFieldData, showSeposFieldData and showFieldOnly each set
                            // currentTrack to null here, so the name step that follows finds no
                            // track after this branch.
                            if (controller instanceof LinRefFieldFragment) {
                                showLinFieldData(null, 0, currentField);
                            } else if (controller instanceof MeasurementFragment) {
                                showSeposFieldData(null, 0, currentField);
                            } else {
                                showFieldOnly(currentField);
                            }
                            FieldSurveyFragment c = controller;
                            if (c != null) {
                                c.refreshFieldView();
                            }
                            if (controller instanceof LinRefFieldFragment || controller instanceof MeasurementFragment) {
                                EventBus.getInstance().publish(Collections.singletonList(currentField), null);
                            }
                        } else if (controller instanceof LinRefFieldFragment) {
                            // ask whether to change the positions of the track
                            new AlertDialog.Builder(getContext())
                                    .setTitle(StringRes.txt_fieldLimitExceededTitle)
                                    .setMessage(StringRes.txt_fieldTrackChangePositionsInstruction)
                                    .setPositiveButton(StringRes.txt_ignore, (d, w) -> redrawOnConfirm(d, w))
                                    .setNeutralButton(StringRes.txt_okay, (d, w) -> changeTrackPositions(posA, posB, showAlt, showLast, showAlt2, showLast2, d, w))
                                    .create().show();

                        }
                    }
                }
            }
        }

        // The name is saved when the stored name is null and the typed text is not blank, or when
        // the stored name differs from the typed text. A null stored name with blank text changes
        // nothing. The text is stored untrimmed, and the save passes no callback.
        if (currentTrack != null) {
            String oldName = nameEdit.getText().toString();
            boolean triggerUpdate = false;
            if(currentTrack.getTrack().getName() == null && !oldName.trim().isEmpty()
            || (currentTrack.getTrack().getName() != null && !currentTrack.getTrack().getName().equals(oldName))) {
                currentTrack.getTrack().setName(oldName);
                triggerUpdate = true;
            }
            if(triggerUpdate) {
                EventBus.getInstance().saveTrack(currentTrack.getTrack(), null);
            }
        }
        // Uses this view's window token to hide the keyboard; a null manager skips the step.
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            //hide the keyboard
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Passes the requested number to findFreeTrackNumber and parses the response value as an int.
     * If it equals the requested number, the track is saved directly. A different number is
     * offered: OK saves it, and New reopens the rename form. A response that does not parse shows
     * an error toast and nothing is saved.
     */
    public final void renumberTrack(VersionNumber number, SurfaceTrack track, String initialNumber, String initialSuffix) {
        EventBus.getInstance().findFreeTrackNumber(track, number.getNumber(), new ResultCallback() {

            @Override
            public void onResult(DbResponse response) {
                Object responseObj = response.getValue();
                Integer suffixNumber = MeasurementFormatter.getInstance().parseInt(responseObj.toString());
                if (suffixNumber != null) {
                    if (suffixNumber != number.getNumber()) {
                        // ask what to do
                        new AlertDialog.Builder(getContext())
                                .setTitle(StringRes.txt_suffixUniqueCheck)
                                .setMessage(getContext().getString(StringRes.txt_suffixChange, number.getNumber(), suffixNumber))
                                .setPositiveButton(StringRes.txt_okay, (d, w) -> applyRenumberChoice(track, suffixNumber, number, d, w))
                                .setNegativeButton(StringRes.txt_new, (d, w) -> retryRename(initialNumber, initialSuffix, d, w))
                                .show();
                    } else {
                        // number unchanged -> save
                        applyTrackUpdate(track, number, track.getLabel());
                    }
                } else {
                    Toast.makeText(getContext(), StringRes.txt_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onStatusChanged(AppContext appContext, int numberOfAffectedRows) {

            }

            // Keeps the suffix the user asked for and takes only the number from the response; for
            // example, a request for 5 with suffix "a" and a response of 6 saves 6 with suffix
            // "a".
            private void applyRenumberChoice(SurfaceTrack track, Integer suffixNumber, VersionNumber number, DialogInterface d, int w) {
                VersionNumber newNumber = new VersionNumber(suffixNumber, number.getSuffix());
                applyTrackUpdate(track, newNumber, track.getLabel());
            }

            // initialNumber and initialSuffix are the values the rename dialog was opened with,
            // not the rejected input.
            private void retryRename(String initialNumber, String initialSuffix, DialogInterface d, int w) {
                showRenameDialog(initialNumber, initialSuffix);
            }
        });
    }

    /**
     * Each follow-mode action passes the field and a FollowMode to switchWaypointDirection, then
     * closes through closeDrawerIgnoringNext so the edit check is skipped for that close.
     */
    private void applyToAllFollowing(ProbeResult field, DialogInterface d, int w) {
        controller.switchWaypointDirection(field, FieldPathManager.FollowMode.ALL_FOLLOWING);
        closeDrawerIgnoringNext();
    }

    /**
     * EVERY_SECOND is the mode behind the Skip button of showUpdateModeDialog.
     */
    private void applyEverySecondUpdate(ProbeResult field, DialogInterface d, int w) {
        controller.switchWaypointDirection(field, FieldPathManager.FollowMode.EVERY_SECOND);
        closeDrawerIgnoringNext();
    }

    /**
     * SINGLE as picked in showUpdateModeDialog; applySingleUpdate does the same for the
     * confirmation dialog.
     */
    private void applySingleUpdateChoice(ProbeResult field, DialogInterface d, int w) {
        controller.switchWaypointDirection(field, FieldPathManager.FollowMode.SINGLE);
        closeDrawerIgnoringNext();
    }

    /**
     * Flag actions of showFlagDialog. They call the controller without a null check, while the
     * IfSet variants used by showFlagDialogChecked return first when no controller is set.
     */
    private void clearFlagOnce(ProbeResult field, DialogInterface d, int w) {
        controller.setFieldFlag(field, false);
        closeDrawerIgnoringNext();
    }

    /**
     * Without a controller, this returns before the drawer is closed, so the drawer stays open.
     */
    private void clearFlagIfSet(ProbeResult field, DialogInterface d, int w) {
        if (controller == null) return;
        controller.setFieldFlag(field, false);
        closeDrawerIgnoringNext();
    }

    private void setFlagOnce(ProbeResult field, DialogInterface d, int w) {
        controller.setFieldFlag(field, true);
        closeDrawerIgnoringNext();
    }

    private void setFlagIfSet(ProbeResult field, DialogInterface d, int w) {
        if (controller == null) return;
        controller.setFieldFlag(field, true);
        closeDrawerIgnoringNext();
    }

    private void applySingleUpdate(ProbeResult field, DialogInterface d, int w) {
        controller.switchWaypointDirection(field, FieldPathManager.FollowMode.SINGLE);
        closeDrawerIgnoringNext();
    }

    /**
     * Marks the coming close so onDrawerClosed returns at once, then closes the right-hand drawer
     * with its default animation.
     */
    public final void closeDrawerIgnoringNext() {
        suppressNext = true;
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Reopens the right-hand drawer after a limit dialog so the Y values can be corrected.
     */
    private void reopenDrawerOnConfirm(DialogInterface d, int w) {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    private void reopenDrawerOnDismiss(DialogInterface d, int w) {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Rebuilds the Lin view from currentTrack and currentField. This writes the stored values over
     * the typed ones and selects spinner position 0.
     */
    private void redrawOnConfirm(DialogInterface d, int w) {
        showLinFieldData(currentTrack, 0, currentField);
    }

    /**
     * Shown for a Lin field that has a track. Ignore only dismisses; OK switches the direction for
     * this one waypoint.
     */
    private void showSingleUpdateDialog(ProbeResult field, View v) {
        new AlertDialog.Builder(getContext()).setTitle(StringRes.txt_fieldUpdateDirection)
                .setMessage(StringRes.txt_fieldUpdateDirectionSemi)
                .setPositiveButton(StringRes.txt_ignore, /* listener */ null)
                .setNeutralButton(StringRes.txt_okay,
                        (d, w) -> applySingleUpdate(field, d, w))
                .create().show();
    }

    /**
     * Ignore only dismisses. The other two buttons clear or set the flag on the field and then
     * close the drawer without the edit check.
     */
    private void showFlagDialog(ProbeResult field, View v) {
        new AlertDialog.Builder(getContext()).setTitle(StringRes.txt_fieldFix)
                .setMessage(StringRes.txt_fieldFixInstruction)
                .setPositiveButton(StringRes.txt_ignore, /* listener */ null)
                .setNeutralButton(StringRes.txt_fieldRemoveFlag,
                        (d, w) -> clearFlagOnce(field, d, w))
                .setNegativeButton(StringRes.txt_fieldSetFlag,
                        (d, w) -> setFlagOnce(field, d, w))
                .create().show();
    }

    /**
     * Offers the same choices as showFlagDialog, but routes them to the variants that check for a
     * controller.
     */
    private void showFlagDialogChecked(ProbeResult field, View v) {
        new AlertDialog.Builder(getContext()).setTitle(StringRes.txt_fieldFix)
                .setMessage(StringRes.txt_fieldFixInstruction)
                .setPositiveButton(StringRes.txt_ignore, /* listener */ null)
                .setNeutralButton(StringRes.txt_fieldRemoveFlag,
                        (d, w) -> clearFlagIfSet(field, d, w))
                .setNegativeButton(StringRes.txt_fieldSetFlag,
                        (d, w) -> setFlagIfSet(field, d, w))
                .create().show();
    }

    /**
     * Offers three follow modes for switchWaypointDirection: Single maps to SINGLE, Skip to
     * EVERY_SECOND and Follow to ALL_FOLLOWING.
     */
    private void showUpdateModeDialog(ProbeResult field, View v) {

        new AlertDialog.Builder(getContext()).setTitle(StringRes.txt_fieldUpdateDirection)
                .setMessage(StringRes.txt_fieldUpdateDirectionInstruction)
                .setPositiveButton(StringRes.txt_fieldSingle,
                        (d, w) -> applySingleUpdateChoice(field, d, w))
                .setNeutralButton(StringRes.txt_fieldSkip,
                        (d, w) -> applyEverySecondUpdate(field, d, w))
                .setNegativeButton(StringRes.txt_fieldFollow,
                        (d, w) -> applyToAllFollowing(field, d, w))
                .show();
    }

    /**
     * Fills the statistics for the selected marker, taken from currentTrack's marker list at the
     * spinner position. It runs only with a current track whose date is set; otherwise the
     * statistics views keep their previous text.
     */
    @Override
    public void onItemSelected(int position, AfSpinner.Item item) {
        if (currentTrack == null) return;
        MarkerItem markerToFind = currentTrack.getMarkers().get(position);
        if (currentTrack.getMarkers().size() > 0 && currentTrack.getTrack().getDate() != null) {
            String date = FieldGeoUtils.DATE_TIME_FORMAT.format(currentTrack.getTrack().getDate());
            distanceView.setText(date);
            countView.setText(MeasurementFormatter.getInstance().formatWithPrecision(markerToFind.getSensorTrack().getMeasurementCount(), 0));
            valueView.setText(MeasurementFormatter.getInstance().formatWithPrecision(markerToFind.getSensorTrack().getMeasurementsPerMeter(), 2));

            // Needs the controller to be set; the unit view shows the tracking type name, not a
            // measurement unit, and stays empty without a tracking config (as showTrackDetails allows).
            String unit = controller.getTrackingConfig() == null ? ""
                    : FieldGeoUtils.getTypeName(controller.getTrackingConfig().getField().getType(), getContext());
            unitView.setText(unit);
            // The lower bound, upper bound and mean are each followed by the unit string of the
            // probe's measurement type. The count is shown with no decimals, and the per-meter
            // rate and the peak values with two.
            String measType = markerToFind.getProbe().getMeasurementType().getUnit();
            String fromVal = MeasurementFormatter.getInstance().formatWithPrecision(markerToFind.getSensorTrack().getMinPeakValue(), 2) + measType;
            lowerBoundView.setText(fromVal);
            String toVal = MeasurementFormatter.getInstance().formatWithPrecision((markerToFind.getSensorTrack().getMaxPeakValue()), 2) + " " + measType;
            String meanVal = MeasurementFormatter.getInstance().formatWithPrecision(markerToFind.getSensorTrack().getCompensation(), 2) + " " + measType;
            upperBoundView.setText(toVal);
            meanView.setText(meanVal);
            // The track's distance, formatted with its unit, is shown in durationView.
            String duration = MeasurementFormatter.getInstance().formatWithUnit(currentTrack.getTrack().getDistance(), true, true);
            durationView.setText(duration);
            hiddenViewB.setVisibility(GONE);
            hiddenViewA.setVisibility(GONE);
        }
    }
}
