/*
 * Backs the right-hand drawer panel that shows and edits one borehole of a field plan: its name
 * and number, position in metres and by GPS, height offset, inclination, plane angle, length, and
 * the sensor tracks recorded in it. A BoreholeFragment hosts the drawer. attach inserts it into
 * the host's DrawerLayout, and showBorehole fills the views from a BoreholeContainer. When the
 * drawer closes, onDrawerClosed reads the edited values back and persists them through
 * BoreholeRepository. The GPS picker, the orientation dialog and the rename dialog each report
 * back through callbacks. Those callbacks write the field, project and borehole records and may
 * make the borehole the field's reference point. Most methods read currentEntry and hostFragment,
 * so attach and showBorehole must run before them.
 */
package de.prinotro.eva4mobile.measurement.borehole;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import unnamed.BoreholeEntity;
import unnamed.BoreholeContainer;
import unnamed.BoreholeMarker;
import unnamed.FieldGeoUtils;
import unnamed.FieldPoint;
import unnamed.FieldData;
import unnamed.DbResponse;
import unnamed.Coordinate;
import unnamed.ResourceCompat;
import unnamed.ResultCallback;
import unnamed.GeoMath;
import unnamed.EventCategory;
import unnamed.Probe2;
import unnamed.SensorTrack;
import unnamed.SensorTrackEntity;
import unnamed.VersionNumber;
import unnamed.CarrierManager;
import unnamed.FieldOrientationDialog;
import unnamed.ProjectDescriptorFragment;
import unnamed.BoreholeFragment;
import unnamed.GeoPosition;
import kotlin.Pair;
import unnamed.ImportStatus;
import unnamed.SetGpsPositionDialog;
import unnamed.ProjectDescription;
import unnamed.DialogFactory;
import unnamed.DecimalDigitsWatcher;
import unnamed.MeasurementFragmentBase;
import unnamed.StringRes;
import unnamed.IdRes;
import unnamed.SharedBhViewInfo;
import unnamed.BoreholeRepository;
import unnamed.FieldService;
import unnamed.MeasurementFormatter;
import unnamed.MeasurementFormatter.UnitCategory;
import unnamed.Logger2;
import unnamed.PositionSource;
import unnamed.AppContext;
import unnamed.ProjectManager;

/**
 * The drawer registers itself as the click listener for its own buttons and rows, as the receiver
 * of picked GPS positions, and as a listener on the host DrawerLayout, where only onDrawerClosed
 * does any work.
 */
public class BoreholeDrawer extends LinearLayout
		implements View.OnClickListener, SetGpsPositionDialog.OnLocationSetListener, DrawerLayout.DrawerListener {
	/**
	 * Set by attach and set back to null by detach. Any method that uses drawer or drawerPanel
	 * needs attach to have run since the last detach.
	 */
	public DrawerLayout drawer;
	/**
	 * Supplies the plan view, the tracking config (cast to FieldData in several places), the
	 * fragment managers and the result host that repository calls report to.
	 */
	public BoreholeFragment hostFragment;
	/**
	 * Holds the borehole shown by showBorehole, or null when nothing is selected. Almost every
	 * handler returns early or does nothing when it is null.
	 */
	public BoreholeContainer currentEntry;
	public TextView titleView,
			dateView,
			countView,
			meterXView,
			meterYView,
			descriptionView,
			sectionView;
	/**
	 * The host's right-drawer button. lockDrawer shows it only while the drawer is unlocked and a
	 * borehole is shown.
	 */
	public View drawerPanel;
	public TextView inclinationView, planeView, boreholeHeightView;
	public EditText heightOffsetEdit, meterXEdit, meterYEdit, gpsLatEdit, gpsLongEdit, nameEdit;
	public ImageButton editTitleButton, clearPositionButton;
	public Button navigateButton, lockAndPickButton;
	public TextView lengthView, extentView, sizeView;
	public AfSpinner spinner;
	public LinearLayout inclinationRow, planeRow;
	/**
	 * Working copy of the borehole's GPS position. It is edited by the picker and by clearing, and
	 * onDrawerClosed compares it with the entity to decide whether anything changed.
	 */
	public GeoPosition position;
	/**
	 * Holds the reference borehole and the current borehole as this class's inner FieldPoint type,
	 * which shadows the imported one. It is handed to the orientation dialog.
	 */
	public final FieldPoint[] endpoints = new FieldPoint[2];

	public BoreholeDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * unused
	 */
	@Override
	public void onDrawerOpened(View drawerView) {
	}

	/**
	 * unused
	 */
	@Override
	public void onDrawerStateChanged(int newState) {
		// unused
	}

	/**
	 * unused
	 */
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// unused
	}

	/**
	 * Returns null when the text cannot be parsed as a length, and onDrawerClosed then leaves the
	 * stored height unchanged.
	 */
	public Float getBoreholeHeightOffset() {
		return parseField(heightOffsetEdit, UnitCategory.LENGTH);
	}

	/**
	 * Reads the angle back from the displayed text rather than from the entity, so the result
	 * reflects any value picked in the angle dialog.
	 */
	public Float getInclinationAngle() {
		return parseValue(inclinationView.getText().toString(), UnitCategory.ANGLE);
	}

	/**
	 * Callback of the inclination dialog. It also refreshes the length/depth line so the vertical
	 * depth follows the new angle.
	 */
	private void setInclinationAngle(double angle) {
		inclinationView.setText(MeasurementFormatter.getInstance().formatNumber(angle, 0));
		if (currentEntry != null) {
			updateDepthView((int) angle, currentEntry.getBorehole().getLength());
			Logger2.tag("BoreholeDrawer" + EventCategory.SYSTEM.getTag()).info("Inclination Angle set to: %s", angle);
		}
	}

	public Float getMeterX() {
		return parseField(meterXEdit, UnitCategory.LENGTH);
	}

	public Float getMeterY() {
		return parseField(meterYEdit, UnitCategory.LENGTH);
	}

	public Float getPlaneAngle() {
		return parseValue(planeView.getText().toString(), UnitCategory.ANGLE);
	}

	/**
	 * Callback of the plane-angle dialog. Only the view changes here, and the entity is updated
	 * when the drawer closes.
	 */
	private void setPlaneAngle(double angle) {
		planeView.setText(MeasurementFormatter.getInstance().formatNumber(angle, 0));
		Logger2.tag("BoreholeDrawer" + EventCategory.SYSTEM.getTag()).info("Plane Angle set to: %s", angle);
	}

	/**
	 * Used when no borehole is shown or no track data is available. It locks the drawer closed
	 * first, so the emptied form cannot be opened and saved back.
	 */
	public final void clearFields() {
		setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		titleView.setText("");
		nameEdit.setText("");
		inclinationView.setText("");
		planeView.setText("");
		heightOffsetEdit.setText("");
		meterXEdit.setText("");
		meterYEdit.setText("");
		gpsLatEdit.setText("");
		gpsLongEdit.setText("");
		lengthView.setText("");
		spinner.setData(new ArrayList<>());
		spinner.setEnabled(false);
		spinner.setFocusable(false);
	}

	/**
	 * Builds a plan marker for one borehole, sharing one SharedBhViewInfo among all markers for
	 * the plane-angle dialog.
	 */
	private BoreholeMarker createBoreholeItem(final SharedBhViewInfo info, final BoreholeContainer measurement) {
		final BoreholeMarker item = new BoreholeMarker(hostFragment.getPlanView(), info);
		item.setMeasurement(measurement);
		return item;
	}

	/**
	 * attaches BoreholeDrawer to UI.
	 * this drawer will be opened on the right-hand side
	 * @param fragment the hosting fragment
	 */
	public void attach(final BoreholeFragment fragment) {
		// The drawer starts locked closed with its panel button hidden. showBorehole unlocks it
		// later once an entry exists.
		this.hostFragment = fragment;
		drawer = fragment.getNavigationHost().getDrawerLayout();
		drawerPanel = fragment.getNavigationHost().getRightDrawerButton();
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, this); //turn off touch input
		// Any earlier drawer tagged "rightDrawer" is removed first, so repeated attaches never
		// leave two right drawers in the layout.
		final View rightDrawerView = drawer.findViewWithTag("rightDrawer");
		if (rightDrawerView != null) {
			drawer.removeView(rightDrawerView);
		}
		setTag("rightDrawer");
		drawer.addView(this);
		// Closes without animation so the freshly added drawer does not visibly slide shut.
		drawer.closeDrawer(this, false);
		drawer.endViewTransition(this);
		drawer.addDrawerListener(this);
		drawerPanel.setVisibility(GONE);
		final Activity activity = fragment.getActivity();
		// Insets are applied only when the host is a NavigationDrawerActivity that is still alive.
		// Bottom padding keeps the content above the navigation bar, and the placeholder height
		// matches the status bar.
		if (activity instanceof NavigationDrawerActivity && !activity.isFinishing()) {
			final NavigationDrawerActivity mainActivity = (NavigationDrawerActivity) activity;
			final int deviceNavigationBarHeight = mainActivity.getNavigationBarInset();
			final int deviceStatusBarHeight = mainActivity.getStatusBarInset();
			findViewById(IdRes.drawer_content).setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), deviceNavigationBarHeight);
			final View placeholderView = findViewById(IdRes.status_bar_placeholder);
			placeholderView.getLayoutParams().height = deviceStatusBarHeight;
			placeholderView.requestLayout();
		}
	}

	/**
	 * detaches BoreholeDrawer from UI to free references and remove the drawer listener
	 */
	public void detach() {
		// Undoes attach: the listener is removed before the view, and both references are cleared
		// so the drawer no longer holds the layout.
		drawer.removeDrawerListener(this);
		drawer.removeView(this);
		drawerPanel.setVisibility(GONE);
		drawerPanel = null;
		drawer = null;
	}

	/**
	 * Opens the GPS picker prefilled with the current working position if one exists. The choice
	 * arrives in onLocationSet as a POINT location.
	 */
	public final void openPointPicker() {
		final Bundle args = new Bundle();
		args.putInt("title", StringRes.borehole_position_title);
		final SetGpsPositionDialog dialog = new SetGpsPositionDialog();

		if (position != null) {
			args.putDouble("latitude", position.getLatitude());
			args.putDouble("longitude", position.getLongitude());
		}
		dialog.setArguments(args);
		dialog.show(hostFragment.getChildFragmentManager(), "BoreholeDrawer");
		dialog.setCallback(this, SetGpsPositionDialog.LocationType.POINT);
	}

	/**
	 * Asks for confirmation before clearing. Only the positive button clears the GPS position,
	 * through clearPosition.
	 */
	public final void confirmClearPosition(Context ctx) {
		new AlertDialog.Builder(ctx)
				.setTitle(StringRes.clear_position_title)
				.setMessage(StringRes.clear_position_message)
				.setPositiveButton(StringRes.remove, (dialog, which) -> clearPosition(dialog, which))
				.setNegativeButton(StringRes.cancel, null)
				.show();
	}

	/**
	 * Fills every view from entry, or empties the drawer when entry is null. isAlreadySampled only
	 * controls whether the clear-position button is offered.
	 */
	public void showBorehole(BoreholeContainer entry, Boolean isAlreadySampled) {
		currentEntry = entry;
		// The count line is reset before branching. With tracks present, updateSectionInfo
		// overwrites it with the track's compensation value.
		countView.setText("0 " + getContext().getString(StringRes.unit_meter));
		if (entry == null) {
			clearFields();
		} else {
			// Showing a real entry unlocks the drawer, which also makes the panel button visible
			// through lockDrawer.
			setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			boolean isInfinite;
			FieldData fieldData = (FieldData) hostFragment.getTrackingConfig();
			BoreholeEntity bhEntity = entry.getBorehole();

			unnamed.FieldPoint meterPoint = hostFragment.getPlanView().getFieldPositionOfBorehole(bhEntity);
			float meterX = meterPoint.getX();
			float meterY = meterPoint.getY();

			String name = bhEntity.getComment();
			// A borehole without a stored 3D position shows a height offset of 0.
			double boreholeHeightOffset = bhEntity.getPosition() != null ? bhEntity.getPosition().getZ() : 0.0;
			double inclination = bhEntity.getInclination();
			double planeAngle = bhEntity.getPlaneAngle();
			double length = bhEntity.getLength();
			// On plans of type INFINITE, renaming is allowed only while the borehole has no
			// measurements. On other plans it is always allowed, and onClick shows an explanation
			// when it is not.
			isInfinite = fieldData.getGeometry().getPlantype() == ImportStatus.INFINITE;
			if (isInfinite) editTitleButton.setActivated(!entry.getBorehole().hasMeasurements());
			else editTitleButton.setActivated(true);
			// Navigation needs a GPS position. Without one the button stays inactive, and a click
			// shows the unavailable dialog.
			navigateButton.setActivated(entry.getBorehole().getGeoPosition() != null);
			// A copy is taken so that picker edits do not touch the entity until onDrawerClosed
			// saves them.
			position = entry.getBorehole().getGeoPosition() != null ? GeoPosition.copyOf(bhEntity.getGeoPosition()) : null;
			List<SensorTrack> tracks = entry.getSensorTracks();
			if (!entry.getSensorTracks().isEmpty()) {
				findViewById(IdRes.track_section).setVisibility(View.VISIBLE);
				// The track spinner is enabled for several tracks, or for a single track that has
				// a measurement angle. Labels carry the angle in brackets when present, and tracks
				// without a probe get no spinner item.
				if (entry.getSensorTracks().size() > 1 || entry.getSensorTracks().size() == 1 && entry.getSensorTracks().get(0).getTrackEntity().getMdMeasurementAngle() != null) {
					spinner.setEnabled(true);
					spinner.setFocusable(true);
					spinner.setData(StreamSupport.stream(tracks).filter(track -> track.getProbe() != null).map(sensorTrack -> {
						Integer angle = sensorTrack.getTrackEntity().getMdMeasurementAngle();
						String angleString = angle != null ? " [" + angle + "\u00B0]" : "";
						return getContext().getString(StringRes.borehole_track_label, String.valueOf(bhEntity.getNumber())) + angleString;
					}).map(BoreholeDrawer::createSpinnerItem).collect(Collectors.toList()));
					// Selection indices refer to the probe-filtered list, which onSpinnerSelected
					// rebuilds with the same filter.
					spinner.setListener((selectedPos, item) -> onSpinnerSelected(entry, selectedPos, item));
					updateSectionInfo(entry.getBorehole(), tracks.get(0));
				} else {
					// With one plain track the spinner is disabled and the section info comes from
					// the entry's own sensor track.
					spinner.setListener(null);
					spinner.setEnabled(false);
					spinner.setFocusable(false);
					updateSectionInfo(entry.getBorehole(), entry.getSensorTrack());
				}
			} else {
				findViewById(IdRes.track_section).setVisibility(View.GONE);
			}


			// The min and max points have their signs flipped in place. The size line is the
			// borehole's distance from the flipped minimum: a minimum of (-5, -3) becomes (5, 3),
			// and a borehole at x 12 m gives a width of 7 m.
			unnamed.FieldPoint minField = fieldData.getMinPoint();
			unnamed.FieldPoint maxField = fieldData.getMaxPoint();
			minField.setX(minField.getX() * -1);
			minField.setY(minField.getY() * -1);
			maxField.setX(maxField.getX() * -1);
			maxField.setY(maxField.getY() * -1);

			float sizeX = meterX - minField.getX();
			float sizeY = meterY - minField.getY();

			String sizeText = MeasurementFormatter.getInstance().formatLength(sizeX, false, false)
					+ " x " + MeasurementFormatter.getInstance().formatLength(sizeY, true, true);
			sizeView.setText(sizeText);


			// The extent line shows the borehole's metre position after projection through the
			// field data.
			Coordinate meterPos = fieldData.projectPoint(unnamed.FieldPoint.of2d(meterX, meterY));

			String extent = MeasurementFormatter.getInstance().formatLength(meterPos.getX(), false, false)
					+ " x " + MeasurementFormatter.getInstance().formatLength(meterPos.getY(), true, true);
			extentView.setText(extent);

			setTitle(entry.getBorehole().getVersionNumber().getSuffix());
			nameEdit.setText(name);
			inclinationView.setText(MeasurementFormatter.getInstance().formatNumber(inclination, 0));
			planeView.setText(MeasurementFormatter.getInstance().formatAngle(planeAngle, 0));
			heightOffsetEdit.setText(
					MeasurementFormatter.getInstance().formatLength(boreholeHeightOffset, false, false));
			meterXEdit.setText(MeasurementFormatter.getInstance().formatLength(meterX, false, false));
			meterYEdit.setText(MeasurementFormatter.getInstance().formatLength(meterY, false, false));

			// With a GPS position the metre fields are locked, since the position then comes from
			// GPS. Without one they are editable and the clear button is hidden.
			if (position != null) {
				gpsLatEdit.setText(FieldGeoUtils.formatLatitude(position.getLatitude()));
				gpsLongEdit.setText(FieldGeoUtils.formatLongitude(position.getLongitude()));
				clearPositionButton.setVisibility(isAlreadySampled ? GONE : VISIBLE);
				meterXEdit.setEnabled(false);
				meterXEdit.setFocusable(false);
				meterYEdit.setEnabled(false);
				meterYEdit.setFocusable(false);
			} else {
				gpsLatEdit.setText("");
				gpsLongEdit.setText("");
				clearPositionButton.setVisibility(GONE);
				meterXEdit.setEnabled(true);
				meterXEdit.setFocusable(true);
				meterYEdit.setEnabled(true);
				meterYEdit.setFocusable(true);
			}
			updateDepthView(inclination, length);
			// For boreholes whose position source is SEPOS, the length line is dimmed and cannot
			// take focus, so the length cannot be edited from it.
			if (entry.getBorehole().getPositionSource() != PositionSource.SEPOS) {
				lengthView.setAlpha(1.0f);
				lengthView.setFocusable(true);
			} else {
				lengthView.setAlpha(0.54f);
				lengthView.setFocusable(false);
			}
		}
	}

	/**
	 * Spinner callback. It rebuilds the probe-filtered track list so the selected index picks the
	 * same track its label was built from. Out-of-range indices are ignored.
	 */
	private void onSpinnerSelected(BoreholeContainer entry, int position, AfSpinner.Item item) {
		if (currentEntry == null || currentEntry.getBorehole() == null) return;
		final List<SensorTrack> tracks = StreamSupport.stream(entry.getSensorTracks()).filter(track -> track.getProbe() != null).collect(Collectors.toList());
		if (position >= 0 && position < tracks.size()) {
			final SensorTrack selectedTrack = tracks.get(position);
			updateSectionInfo(entry.getBorehole(), selectedTrack);
		}
	}

	/**
	 * Spinner items carry only a label and no payload.
	 */
	public static AfSpinner.Item createSpinnerItem(final String value) {
		return new AfSpinner.Item(value, null);
	}

	/**
	 * Applies the lock mode to this drawer. The panel button is shown only when unlocked with a
	 * borehole present, and the touch areas follow the same flag.
	 */
	private void lockDrawer(int lock) {
		drawer.setDrawerLockMode(lock, BoreholeDrawer.this);
		final boolean isShow = lock == DrawerLayout.LOCK_MODE_UNLOCKED && currentEntry != null;
		drawerPanel.setVisibility(isShow ? VISIBLE : GONE);
		FieldGeoUtils.postTouchAreas(drawer, isShow, true);
	}

	/**
	 * Defers to the UI thread, and does nothing while the host is unattached or its activity is
	 * gone or finishing.
	 */
	public void setDrawerLockMode(int lockMode) {
		if (hostFragment != null && hostFragment.getActivity() != null && !hostFragment.getActivity().isFinishing()) {
			hostFragment.getActivity().runOnUiThread(() -> lockDrawer(lockMode));
		}
	}

	public final Float parseField(EditText editText, UnitCategory category) {
		return parseValue(editText.getText().toString(), category);

	}

	/**
	 * Parses by unit category: lengths and angles go through the formatter's unit-aware parsers,
	 * and anything else is parsed as a plain float.
	 */
	public final Float parseValue(String input, UnitCategory category) {
		switch (category) {
			case LENGTH:
				return MeasurementFormatter.getInstance().parseLength(input);
			case ANGLE:
				return MeasurementFormatter.getInstance().parseAngle(input);
			default:
				return MeasurementFormatter.getInstance().parseFloat(input); //parse as float
		}
	}

	/**
	 * Binds all child views once the layout is inflated, wires click listeners, and sets the unit
	 * labels from the formatter's current length unit.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(IdRes.title_text);
		editTitleButton = findViewById(IdRes.edit_title_button);
		editTitleButton.setOnClickListener(this);
		navigateButton = findViewById(IdRes.navigate_button);
		navigateButton.setOnClickListener(this);
		nameEdit = findViewById(IdRes.name_edit);
		extentView = findViewById(IdRes.extent_text);
		sizeView = findViewById(IdRes.size_text);
		inclinationRow = findViewById(IdRes.inclination_row);
		planeRow = findViewById(IdRes.plane_row);
		inclinationView = findViewById(IdRes.inclination_text);
		planeView = findViewById(IdRes.plane_text);
		heightOffsetEdit = findViewById(IdRes.height_offset_edit);
		dateView = findViewById(IdRes.date_text);
		countView = findViewById(IdRes.count_text);
		meterXView = findViewById(IdRes.bottom_text);
		meterYView = findViewById(IdRes.top_text);
		descriptionView = findViewById(IdRes.description_text);
		sectionView = findViewById(IdRes.section_text);
		((TextView) findViewById(IdRes.height_offset_unit))
				.setText(getContext().getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()));
		((TextView) findViewById(IdRes.meter_x_unit))
				.setText(getContext().getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()));
		((TextView) findViewById(IdRes.meter_y_unit))
				.setText(getContext().getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()));
		meterXEdit = findViewById(IdRes.meter_x_edit);
		meterYEdit = findViewById(IdRes.meter_y_edit);
		gpsLatEdit = findViewById(IdRes.latitude_edit);
		gpsLongEdit = findViewById(IdRes.longitude_edit);
		spinner = findViewById(IdRes.track_spinner);
		boreholeHeightView = findViewById(IdRes.borehole_height_text);
		lengthView = findViewById(IdRes.length_text);
		lengthView.setOnClickListener(this);
		lockAndPickButton = findViewById(IdRes.pick_position_button);
		lockAndPickButton.setOnClickListener(this);
		clearPositionButton = findViewById(IdRes.clear_position_button);
		clearPositionButton.setOnClickListener(this);
		// The numeric edits accept only sign characters, digits and the locale's decimal
		// separator, and each gets a DecimalDigitsWatcher with 2 and that separator.
		final String seps = "+-0123456789"
				+ MeasurementFormatter.getInstance().getDecimalFormat().getDecimalFormatSymbols().getDecimalSeparator();
		final char separator = MeasurementFormatter.getInstance().getDecimalFormat().getDecimalFormatSymbols()
				.getDecimalSeparator();
		heightOffsetEdit.setKeyListener(DigitsKeyListener.getInstance(seps));
		meterXEdit.setKeyListener(DigitsKeyListener.getInstance(seps));
		meterYEdit.setKeyListener(DigitsKeyListener.getInstance(seps));
		meterXEdit.addTextChangedListener(new DecimalDigitsWatcher(meterXEdit, 2, separator));
		meterYEdit.addTextChangedListener(new DecimalDigitsWatcher(meterYEdit, 2, separator));
		heightOffsetEdit.setSelectAllOnFocus(true);
		meterXEdit.setSelectAllOnFocus(true);
		meterYEdit.setSelectAllOnFocus(true);
		heightOffsetEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		heightOffsetEdit.addTextChangedListener(new DecimalDigitsWatcher(heightOffsetEdit, 2, separator));
		meterXEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		meterYEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inclinationRow.setOnClickListener(this);
		planeRow.setOnClickListener(this);
		// GPS fields are display-only and are filled by the picker, never typed into.
		gpsLatEdit.setEnabled(false);
		gpsLongEdit.setEnabled(false);
		clearPositionButton.setVisibility(GONE);
		findViewById(IdRes.plane_row)
				.setBackground(ResourceCompat.INSTANCE.getItemBackground(getContext()));
		findViewById(IdRes.inclination_row)
				.setBackground(ResourceCompat.INSTANCE.getItemBackground(getContext()));
	}

	/**
	 * Shows the length along the hole and its vertical depth, length times the cosine of the
	 * angle. Example: 10 m at 60 degrees shows "10 m / 5 m".
	 */
	public final void updateDepthView(double angle, double length) {
		if (currentEntry != null) {
			final String depth = MeasurementFormatter.getInstance().formatLength(length, false, false) + " / "
					+ MeasurementFormatter.getInstance().formatLength(length * Math.cos(Math.toRadians(angle)), true, true);
			lengthView.setText(depth);
			// The borehole height line is updated only when the entry has a sensor track, using
			// the borehole's data length.
			if (currentEntry.getSensorTrack() != null) {
				final float boreholeLength = currentEntry.getBorehole().getDataLength();
				boreholeHeightView.setText(
						MeasurementFormatter.getInstance().formatLength(boreholeLength, true, true));
			}
		}
	}

	/**
	 * Fills the track section for one track. If either argument is null, the whole drawer is
	 * cleared instead.
	 */
	public final void updateSectionInfo(final BoreholeEntity boreholeEntity, final SensorTrack sensorTrack) {
		if (sensorTrack != null && boreholeEntity != null) {
			// The unit defaults to meters and switches to the given track's probe unit if one
			// exists.
			String unit = hostFragment.getString(StringRes.unit_meter);
			if (sensorTrack.getProbe() != null) {
				Probe2 value = sensorTrack.getProbe();
				unit = value.getDescriptor().getUnit();
			}

			SensorTrackEntity sensorTrackEntity = sensorTrack.getTrackEntity();

			// The count line shows the track's compensation value with 2 decimals followed by the
			// unit.
			String sensorTrackLength = MeasurementFormatter.getInstance().formatNumber(sensorTrackEntity.getCompensation(), 2) + unit;
			countView.setText(sensorTrackLength);

			double probeBottom = sensorTrackEntity.getMinPeakValue();
			double probeTop = sensorTrackEntity.getMaxPeakValue();

			// A track without a start time shows "-" as its date.
			if (boreholeEntity.getTrackStart() != null)
				dateView.setText(FieldGeoUtils.DATE_TIME_FORMAT.format(boreholeEntity.getTrackStart()));
			else dateView.setText("-");
			meterXView.setText(MeasurementFormatter.getInstance().formatNumber(probeBottom, 2) + unit);
			meterYView.setText(MeasurementFormatter.getInstance().formatNumber(probeTop, 2) + unit);

			// The field type label is set only when the tracking config has a field, so without
			// one it keeps its old text.
			if (hostFragment.getTrackingConfig().getField() != null)
				descriptionView.setText(getContext()
					.getString(hostFragment.getTrackingConfig().getField().getType().getLabelRes()));

			sectionView.setText(MeasurementFormatter.getInstance().formatNumber(sensorTrackEntity.getMeasurementCount(), 0));
		} else clearFields();
	}

	/**
	 * Confirmed from the clear-position dialog. It drops the GPS position from both the entity and
	 * the working copy, then persists through the host.
	 */
	private void clearPosition(DialogInterface dialog, int which) {
		if (currentEntry == null)
			return;
		final MeasurementFragmentBase host = hostFragment;
		if (host == null || host.getFragmentHost() == null)
			return;

		BoreholeEntity bhEnt = currentEntry.getBorehole();
		bhEnt.setGeoPosition(null);
		position = null;
		BoreholeRepository.getInstance().updateBorehole(bhEnt, hostFragment.getFragmentHost());
	}

	// Hier wird Orientierungswinkel abgefragt
	private void setFieldOrientation(FieldPoint[] points) {
		// Both endpoints must exist. They are passed as serialized coordinates, and the chosen
		// angle comes back through setOrientation.
		if (points[0] == null || points[1] == null) return;

		final Bundle args = new Bundle();
		args.putSerializable("borehole_one", points[0]);
		args.putSerializable("borehole_two", points[1]);
		FieldOrientationDialog angleDialog = new FieldOrientationDialog();
		angleDialog.setArguments(args);
		angleDialog.show(hostFragment.getChildFragmentManager(), null);
		angleDialog.setOnOrientationSetListener(this::setOrientation);
	}

	/**
	 * The title shows the borehole number, followed by the suffix in parentheses when the suffix
	 * is non-empty.
	 */
	private void setTitle(String name) {
		if (!name.isEmpty()) {
			titleView.setText(getContext().getString(
					StringRes.borehole_title, currentEntry.getBorehole().getNumber(), "(" + name + ")"));
		} else {
			titleView.setText(getContext().getString(
					StringRes.borehole_title, currentEntry.getBorehole().getNumber(), ""));
		}
	}

	/**
	 * A null angle means no orientation was chosen and nothing is stored. Otherwise the field's
	 * orientation is set, the plan is redrawn, and the field is persisted.
	 */
	private void setOrientation(Float angle) {
		if (angle != null) {
			Logger2.tag("BoreholeDrawer" + EventCategory.SYSTEM.getTag()).info("Orientation set to: %s", angle);
			hostFragment.getTrackingConfig().getField().setOrientation(angle);
			if (hostFragment.getPlanView() != null) {
				hostFragment.getPlanView().invalidate();
			}
			FieldService.getInstance().updateField(hostFragment.getTrackingConfig().getField(), hostFragment.getFragmentHost());
		}
	}

	public static void dismissNavigationInfo(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

	@Override
	public void onDrawerClosed(final View view) {
		// Closing the drawer is the save point. It runs only when editing is enabled in settings
		// and a borehole is shown, and every value is read back from the views.
		if (PrinotroApp.getInstance().getSettings().isEditingEnabled() && currentEntry != null) {
			FieldData fd = (FieldData) hostFragment.getTrackingConfig();
			if (fd == null || fd.getGeometry() == null) return;

			final Float inclination = getInclinationAngle();
			final Float planeAngle = getPlaneAngle();
			final Float height = parseField(heightOffsetEdit, UnitCategory.LENGTH);
			// A height outside -200 to 200 in the parsed length unit is rejected. The drawer
			// reopens with the error shown and nothing is saved, including the other fields.
			if (height != null && (height > 200 || height < -200)) {
				new AlertDialog.Builder(view.getContext())
						.setTitle(StringRes.invalid_height_title)
						.setMessage(getContext().getString(StringRes.height_range_message,
								MeasurementFormatter.getInstance().formatLength(-200f, false, true),
								MeasurementFormatter.getInstance().formatLength(200f, false, true)))
						.setPositiveButton(StringRes.ok, null)
						.show();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getWindowToken(), 0);
				}
				drawer.openDrawer(Gravity.END);
				return;
			}
			final Float meterX = parseField(meterXEdit, UnitCategory.LENGTH);
			final Float meterY = parseField(meterYEdit, UnitCategory.LENGTH);
			String name = nameEdit.getText().toString();
			// The length is taken from the text before the "/" in the length line, for example "10
			// m" from "10 m / 5 m". It stays -1 when missing or unparsable, and -1 is never
			// stored.
			float length = -1f;
			if (!lengthView.getText().toString().isEmpty() && lengthView.getText().toString().contains("/")) {
				final Float parsedLength = MeasurementFormatter.getInstance().parseLength(lengthView.getText().toString().split("/")[0]);
				if (parsedLength != null) length = parsedLength;
			}

			final BoreholeEntity entity = currentEntry.getBorehole();


			if (entity != null) {
				String entityName = entity.getComment();
				if (entity.getComment() == null)
					entityName = "";
				// Any difference beyond 0.001 counts as a change. Null parse results are ignored,
				// and metre or height edits count only when the entity already has a position.
				// Name, length and GPS position are always compared.
				boolean changed = (inclination != null && !FieldGeoUtils.isWithin(inclination, entity.getInclination(), 0.001f))
						|| (planeAngle != null && !FieldGeoUtils.isWithin(planeAngle, entity.getPlaneAngle(), 0.001f))
						|| (height != null && entity.getPosition() != null && !FieldGeoUtils.isWithin(height, entity.getPosition().getZ(), 0.001f))
						|| (meterX != null && entity.getPosition() != null && !FieldGeoUtils.isWithin(meterX, entity.getPosition().getX(), 0.001f))
						|| (meterY != null && entity.getPosition() != null && !FieldGeoUtils.isWithin(meterY, entity.getPosition().getY(), 0.001f))
						|| !name.equals(entityName)
						|| !FieldGeoUtils.isWithin(length, entity.getLength(), 0.001f)
						|| (entity.getGeoPosition() != null && !entity.getGeoPosition().equals(position))
						|| (entity.getGeoPosition() == null && position != null);
				// A height change beyond 0.001 also makes the host reload the borehole details
				// once the update succeeds.
				boolean doRefresh = height != null && entity.getPosition() != null && Math.abs(height - entity.getPosition().getZ()) > 0.001;
				if (changed) {
					// The 3D position is replaced only when X, Y and height all parsed, so a bad
					// entry in one of them keeps the old position.
					if (meterX != null && meterY != null && height != null)
						entity.setPosition(unnamed.FieldPoint.of3d(meterX, meterY, height));
					// A null working position never clears the stored one here. Clearing happens
					// only through clearPosition.
					if (position != null)
						entity.setGeoPosition(GeoPosition.copyOf(position));
					if (length > 0)
						entity.setLength(length);
					if (inclination != null)
						entity.setInclination(inclination);
					if (planeAngle != null)
						entity.setPlaneAngle(planeAngle);
					entity.setComment(name);
					// Boreholes without a positive id have never been stored, so they are inserted
					// rather than updated.
					if (entity.getId() <= 0) {
						BoreholeRepository.getInstance().insertNonPersistedBorehole(entity, hostFragment.getFragmentHost());
					} else {
						BoreholeRepository.getInstance().updateBorehole(entity, new ResultCallback() {
							@Override
							public void onResult(DbResponse data) {
								hostFragment.getFragmentHost().onResult(data);
								if (doRefresh) hostFragment.loadBoreholeDetails();
							}

							@Override
							public void onError(AppContext status, int statusMessage) {
								hostFragment.getFragmentHost().onError(status, statusMessage);
							}
						});
					}
				}

			}
		}
		// The keyboard is hidden on every close, whether or not anything was saved.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	/**
	 * Result of the GPS picker. The working position is always updated. The rest depends on the
	 * plan: INFINITE plans and non-FieldData configs keep it only in the drawer until close, a
	 * field without an orientation goes through reference-point setup, and otherwise the position
	 * is saved right away.
	 */
	@Override
	public void onLocationSet(SetGpsPositionDialog.LocationType target, GeoPosition position) {
		if (position != null) {
			gpsLatEdit.setText(FieldGeoUtils.formatLatitude(position.getLatitude()));
			gpsLongEdit.setText(FieldGeoUtils.formatLongitude(position.getLongitude()));
			this.position = position;
			Logger2.tag("BoreholeDrawer" + EventCategory.SYSTEM.getTag()).info("GPS Position of Borehole %s set to lat: %s // Long: %s",
					currentEntry.getBorehole().getNumber(), position.getLatitude(), position.getLongitude());


			// On these early returns, onDrawerClosed sees the new position and persists it.
			if (hostFragment.getTrackingConfig() == null || !(hostFragment.getTrackingConfig() instanceof FieldData)) return;
			FieldData fieldData = (FieldData) hostFragment.getTrackingConfig();
			if (fieldData.getGeometry().getPlantype() == ImportStatus.INFINITE) return;

			// The orientation is still unknown, so this position is used to set up the field's
			// reference.
			if (hostFragment.getTrackingConfig().getField().getOrientation() == null) {
				boolean isBasePointEmpty = fieldData.getGeometry().getReferenceGridItemId() == null;
				// Without a reference borehole, the user is offered to make this borehole the
				// reference. The message adds which zero points are still missing: both, or only
				// the field's.
				if (isBasePointEmpty) {
					boolean isFieldZeroEmpty = fieldData.getField().getGeoPosition() == null;
					boolean isProjectZeroEmpty = fieldData.getProject().getReferencePoint() == null;
					String message = getContext().getString(StringRes.reference_missing_message);
					if (isFieldZeroEmpty && isProjectZeroEmpty) {
						message += " " + getContext().getString(StringRes.field_and_project_zero_message);
					} else if (isFieldZeroEmpty) {
						message += " " + getContext().getString(StringRes.field_zero_message);
					}

					new AlertDialog.Builder(getContext())
							.setTitle(StringRes.set_reference_title)
							.setMessage(message)
							.setPositiveButton(StringRes.apply, (dialog, which) -> applyPosition(isProjectZeroEmpty, fieldData, position, isFieldZeroEmpty, dialog, which))
							.setNegativeButton(StringRes.cancel, null)
							.show();

				} else {
					// With a reference borehole, this position is saved first. The orientation
					// dialog then gets the reference borehole and this borehole, each with its
					// metre coordinates and GPS position.
					currentEntry.getBorehole().setGeoPosition(position);
					BoreholeRepository.getInstance().updateBorehole(currentEntry.getBorehole(), null);
					final BoreholeEntity entity = findBorehole(fieldData);
					if (entity != null) {
						endpoints[0] = new FieldPoint(new PointF(entity.getPosition().getX(), entity.getPosition().getY()), entity.getGeoPosition());
						PointF pf = new PointF();
						pf.set(parseField(meterXEdit, UnitCategory.LENGTH), parseField(meterYEdit, UnitCategory.LENGTH));
						endpoints[1] = new FieldPoint(pf, position);
						setFieldOrientation(endpoints);
					}
				}
			} else {
				// The orientation is known, so the position is stored immediately and the result
				// is reported to the host.
				currentEntry.getBorehole().setGeoPosition(position);
				BoreholeRepository.getInstance().updateBorehole(currentEntry.getBorehole(), hostFragment.getFragmentHost());
			}
		}


	}

	/**
	 * The field geometry's reference borehole, or null if none is set.
	 */
	public final BoreholeEntity findBorehole(final FieldData data) {
		return data.getGeometry().getReferenceBorehole();
	}

	// Hier wird Feldnullpunkt gesetzt
	private void applyPosition(boolean isProjectZeroEmpty, FieldData fieldData, GeoPosition position, boolean isFieldZeroEmpty, DialogInterface dialog, int which) {
		// Applies the position as the missing zero points. The project reference and field zero
		// are set only where they were empty. This borehole then becomes the geometry's reference
		// grid item and reference borehole, and the geometry info is persisted.
		if (hostFragment.getPlanView() != null) {
			hostFragment.getPlanView().invalidate();
		}
		if (isProjectZeroEmpty) {
			fieldData.getProject().setState(position);
			ProjectManager.getInstance().updateProject(fieldData.getProject(), null);
		}

		if (isFieldZeroEmpty) {
			fieldData.getField().setGeoPosition(position);
			FieldService.getInstance().updateField(fieldData.getField(), null);
		}
		currentEntry.getBorehole().setGeoPosition(position);
		BoreholeRepository.getInstance().updateBorehole(currentEntry.getBorehole(), null);
		// Both the id and the entity are stored on the geometry. onLocationSet looks at the id to
		// decide whether a reference exists, and FieldPoint uses the entity to project
		// coordinates.
		fieldData.getGeometry().setReferenceGridItemId(currentEntry.getBorehole().getId());
		fieldData.getGeometry().setReferenceBorehole(currentEntry.getBorehole());
		BoreholeRepository.getInstance().updateBoreholeInfo(fieldData.getGeometry(), hostFragment.getFragmentHost());
	}

	private GeoPosition getFieldZeroOrProjectZero() {
		if (hostFragment.getTrackingConfig().getField().getGeoPosition() != null)
			return hostFragment.getTrackingConfig().getField().getGeoPosition();
		else if (hostFragment.getTrackingConfig().getProject().getReferencePoint() != null)
			return hostFragment.getTrackingConfig().getProject().getReferencePoint();
		return null;
	}

	@Override
	public void onClick(final View view) {
		// Routes clicks by view id. Each branch assumes currentEntry is set, except the length
		// branch, which checks.
		if (view == null || view.getContext() == null) return;
		int id = view.getId();
		if (id == IdRes.navigate_button) {
			// Navigation opens the project descriptor screen only when the carrier system has a
			// connection and reports it is ready. If it is not ready, the carrier system is reset
			// and a toast names the device, or the unknown-carrier label when the name is null.
			if (navigateButton.isActivated()) {
				if (CarrierManager.getInstance().getCarrierSystem() != null && CarrierManager.getInstance().getCarrierSystem().getConnection() != null) {
					if (CarrierManager.getInstance().isNavigationReady()) {
						ProjectDescriptorFragment fragment = ProjectDescriptorFragment.Companion.newInstance(currentEntry.getBorehole().getId(), new ProjectDescription(hostFragment.getTrackingConfig().getProject().getSize(), hostFragment.getTrackingConfig().getProject().getKey(), hostFragment.getTrackingConfig().getProject().getAuthor()), hostFragment.getTrackingConfig().getField().getId());
						drawer.closeDrawer(Gravity.RIGHT);
						((NavigationDrawerActivity) hostFragment.requireActivity()).replaceFragment(fragment, true);
					} else {
						String carrier = CarrierManager.getInstance().getCarrierSystem().getDevice().getName();
						CarrierManager.getInstance().resetCarrierSystem();
						Toast.makeText(
								getContext()
								, getContext().getString(
										StringRes.carrier_not_ready_message
										, carrier == null ? getContext().getString(StringRes.unknown_carrier) : carrier)
								, Toast.LENGTH_LONG).show();
					}
				} else {
					new AlertDialog.Builder(getContext())
							.setTitle(StringRes.no_carrier_title)
							.setMessage(StringRes.no_carrier_message)
							.setPositiveButton(StringRes.ok, null)
							.show();
				}
			} else
				new AlertDialog.Builder(getContext())
						.setTitle(StringRes.navigation_unavailable_title)
						.setMessage(StringRes.navigation_unavailable_message)
						.setPositiveButton(StringRes.ok, (dialog, which) -> dismissNavigationInfo(dialog, which))
						.show();
		} else if (id == IdRes.edit_title_button) {
			// The activated state was set by showBorehole. When renaming is allowed, the dialog is
			// prefilled with the current number and suffix.
			if (editTitleButton.isActivated()) {
				final VersionNumber versionNumber = currentEntry.getBorehole().getVersionNumber();
				showNameDialog(String.valueOf(versionNumber.getNumber()), versionNumber.getSuffix());
			} else {
				new AlertDialog.Builder(getContext())
						.setTitle(StringRes.rename_unavailable_title)
						.setMessage(StringRes.rename_unavailable_message)
						.setPositiveButton(StringRes.ok, (dialog, which) -> dismissRenameInfo(dialog, which))
						.show();
			}
		} else if (id == IdRes.pick_position_button) {
			openPointPicker();
		} else if (id == IdRes.clear_position_button) {
			confirmClearPosition(view.getContext());
		} else if (id == IdRes.inclination_row) {
			// The shown inclination is parsed as an integer to prefill the angle dialog. The
			// result arrives in setInclinationAngle.
			int iAngle = Integer
					.parseInt(inclinationView.getText().toString());

			new DialogFactory(getContext(), "\u00B0")
					.showAngleDialog(getResources().getString(StringRes.inclination_angle_title), iAngle, this::setInclinationAngle);
		} else if (id == IdRes.plane_row) {
			int pAngle = Integer
					.parseInt(planeView.getText().toString());
			List<BoreholeMarker> items = null;
			List<BoreholeContainer> points = null;
			// Neighbouring boreholes are offered as reference surfaces only on plans that are not
			// INFINITE. Otherwise the dialog gets null for them.
			if (((FieldData) hostFragment.getTrackingConfig()).getGeometry().getPlantype() != ImportStatus.INFINITE) {
				points = hostFragment.findNearestBoreholes(currentEntry);
			}
			final SharedBhViewInfo info = new SharedBhViewInfo(this.getContext());
			final BoreholeMarker item = new BoreholeMarker(hostFragment.getPlanView(), info);
			item.setMeasurement(currentEntry);
			if (points != null) {
				items = StreamSupport.stream(points).map(borehole -> createBoreholeItem(info, borehole)).collect(Collectors.toList());
			}
			new DialogFactory(getContext(), "\u00B0")
					.showAngleDialogWithSurface(
							getResources().getString(StringRes.plane_angle_title),
							pAngle,
							item,
							items,
							hostFragment.getTrackingConfig(),
							this::setPlaneAngle);
		} else if (id == IdRes.length_text) {
			// Length edits are handed to the host fragment, which owns the track-length dialog.
			BoreholeEntity entity = currentEntry != null ? currentEntry.getBorehole() : null;
			if (entity != null) {
				hostFragment.editTrackLength(view.getContext(), entity);
			}
		}
	}

	/**
	 * Edit-again path from the invalid-id dialog. The rename dialog reopens with the text the user
	 * entered.
	 */
	private void reopenRenameDialog(String number, String suffix, DialogInterface dialog, int which) {
		dialog.dismiss();
		showNameDialog(number, suffix);
	}

	public static void dismissRenameInfo(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

	/**
	 * The entered number and suffix are parsed into a VersionNumber. A valid result is saved
	 * directly. An invalid one shows the parsed interpretation, lets the user save that anyway, or
	 * reopens the dialog with the raw input.
	 */
	private void validateAndSave(final BoreholeEntity entity, String previousId, String previousSuffix, String name, String strDescription) {
		final Pair<Boolean, VersionNumber> id = VersionNumber.Companion.parse(name, strDescription);
		if (id.getFirst()) {
			saveBorehole(id.getSecond(), entity, previousId, previousSuffix);
		} else {
			new AlertDialog.Builder(getContext())
					.setTitle(StringRes.invalid_id_title)
					.setMessage(getContext().getString(StringRes.invalid_id_message
							, id.getSecond().getNumber(), id.getSecond().getSuffix()))
					.setPositiveButton(StringRes.ok, (dialog, which) -> saveParsedId(id, entity, previousId, previousSuffix, dialog, which))
					.setNegativeButton(StringRes.edit_again, (dialog, which) -> reopenRenameDialog(name, strDescription, dialog, which))
					.show();
		}
	}

	/**
	 * Saves the parsed interpretation that the invalid-id dialog showed.
	 */
	private void saveParsedId(Pair id, BoreholeEntity entity, String previousId, String previousSuffix, DialogInterface dialog, int which) {
		saveBorehole((VersionNumber) id.getSecond(), entity, previousId, previousSuffix);
	}

	/**
	 * data structure for translating coordinates of planView
	 */
	public class FieldPoint implements Serializable {
		/**
		 * origin holds the plan coordinates, and projected holds the metre offsets from the
		 * reference borehole's GPS position.
		 */
		public PointF origin;
		public PointF projected;

		/**
		 * Non-static, so construction needs the drawer's host fragment to find the reference
		 * borehole. Without a reference borehole or its GPS position, projected stays at (0, 0).
		 */
		public FieldPoint(final PointF origin, GeoPosition geo) {
			this.origin = origin;

			BoreholeEntity bhEntity = findBorehole((FieldData) hostFragment.getTrackingConfig());
			projected = new PointF();

			if (bhEntity != null) {
				final GeoPosition gpsMarker = bhEntity.getGeoPosition();
				if (gpsMarker != null) {
					final double[] offsets = GeoMath.computeOffsets(gpsMarker, geo);
					projected.x = (float) offsets[0];
					projected.y = (float) offsets[1];
				}
			}
		}

		public PointF getProjected() {
			return projected;
		}

		public PointF getOrigin() {
			return origin;
		}

		// Only the coordinates are written: neither PointF nor the drawer this point belongs to is
		// serializable, and the dialog that gets the point reads just its coordinates.
		private void writeObject(ObjectOutputStream out) throws IOException {
			out.writeFloat(origin.x);
			out.writeFloat(origin.y);
			out.writeFloat(projected.x);
			out.writeFloat(projected.y);
		}

		private void readObject(ObjectInputStream in) throws IOException {
			origin = new PointF(in.readFloat(), in.readFloat());
			projected = new PointF(in.readFloat(), in.readFloat());
		}
	}

	/**
	 * Opens the rename dialog with the current number and suffix. The original values travel along
	 * so retries can reopen it unchanged.
	 */
	public final void showNameDialog(final String id, final String fullId) {
		final BoreholeEntity entity = currentEntry.getBorehole();
		new DialogFactory(getContext()).showTwoTextDialogWithLimits(
				getContext().getString(StringRes.rename_borehole_title),
				"",
				id,
				fullId,
				getContext().getString(StringRes.ok),
				(name, description) -> BoreholeDrawer.this.validateAndSave(entity, id, fullId, name, description), null);
	}

	/**
	 * Asks the repository whether the number is available. The reply carries the number to use, as
	 * text.
	 */
	public final void saveBorehole(final VersionNumber name, final BoreholeEntity entity, final String id, final String fullId) {
		BoreholeRepository.getInstance().checkBoreholeNumber(entity, name.getNumber(), new ResultCallback() {
			@Override
			public void onError(AppContext status, int statusMessage) {

			}

			@Override
			public void onResult(DbResponse data) {
				// An unparsable reply aborts the rename with a toast.
				Integer newName = MeasurementFormatter.getInstance().parseInteger(data.getData().toString());
				if (newName != null) {
					// When the repository proposes a different number, the user can accept it,
					// keeping the suffix, or go back to the rename dialog with the original
					// values.
					if (newName != name.getNumber()) {
						new AlertDialog.Builder(BoreholeDrawer.this.getContext())
								.setTitle(StringRes.number_changed_title)
								.setMessage(BoreholeDrawer.this.getContext().getString(
										StringRes.number_changed_message,
										name.getNumber(),
										newName))
								.setPositiveButton(StringRes.ok, (dialog, which) -> acceptSuggestedNumber(newName, name, entity, dialog, which))
								.setNegativeButton(StringRes.edit_again, (dialog, which) -> retryRename(id, fullId, dialog, which))
								.show();
					} else {
						// The number was free, so it is applied as entered. The old number is
						// passed along for the selection update.
						changeName(name, entity.getNumber());
					}
				} else
					Toast.makeText(BoreholeDrawer.this.getContext(),
									StringRes.renumber_failed_message,
									Toast.LENGTH_LONG)
							.show();
			}

			private void acceptSuggestedNumber(Integer newName, VersionNumber name, BoreholeEntity entity, DialogInterface dialog, int which) {
				changeName(new VersionNumber(newName, name.getSuffix()), entity.getNumber());
			}

			private void retryRename(String id, String fullId, DialogInterface dialog, int which) {
				showNameDialog(id, fullId);
			}
		});
	}

	/**
	 * Applies the new number optimistically to the entity and title, then persists. On failure
	 * both are rolled back to the previous value and the error goes to the host.
	 */
	public final void changeName(final VersionNumber id, final int name) {
		final BoreholeEntity entity = currentEntry.getBorehole();
		final VersionNumber previous = entity.getVersionNumber();
		entity.setVersionNumber(id);
		currentEntry.setBorehole(entity);
		setTitle(id.getSuffix());
		BoreholeRepository.getInstance().updateBorehole(entity, new ResultCallback() {
			@Override
			public void onError(AppContext status, int statusMessage) {
				entity.setVersionNumber(previous);
				setTitle(previous.getSuffix());
				hostFragment.getFragmentHost().onError(status, statusMessage);
			}

			@Override
			public void onResult(DbResponse data) {
				// On success the plan is redrawn, the host is told which borehole is selected
				// together with its previous number, and edit mode ends.
				hostFragment.getPlanView().invalidate();
				hostFragment.onBoreholeSelectionChanged(currentEntry, name);
				hostFragment.getNavigationHost().setEditMode(false);
			}
		});
	}
}
