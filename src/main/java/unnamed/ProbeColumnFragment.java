/*
 * Abstract fragment base that shows probe readings in a row of oscilloscope columns, with a scale
 * spinner, an auto switch and scroll arrows. onCreate requests the probe asynchronously and
 * restores sensor type, sepos flag and user selection from the arguments; setProbe then registers
 * for CarrierManager data points. setUserSelection builds the columns once, with columnIndices as
 * a sliding window over items that shiftColumns moves and subclasses render in refreshColumns. One
 * scale value is shared by all columns and stored per sensor type; in auto mode updateSelection
 * picks the first scale in sensorValues above the current maximum.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Shows the probe values in one or more oscilloscope columns.
 */
public abstract class ProbeColumnFragment<T> extends BaseFragment implements CompoundButton.OnCheckedChangeListener, Handler.Callback, DataPointListener, OscilloscopeView.OscilloscopeListener {
    /**
     * Preferences store of the app.
     */
    public AppPreferences dataStore;

    /**
     * Assigned in bindViews.
     */
    public AppSettings settings;
    /**
     * Preferences.
     */
    public SharedPreferences prefs;

    /**
     * One holder per visible column, left to right, filled by createColumns; copy-on-write
     * iteration works on a snapshot, so a concurrent clear does not throw
     * ConcurrentModificationException.
     */
    public final List<OsciViewHolder<T>> columns = new CopyOnWriteArrayList<>();
    /**
     * Number of displayed oscilloscope columns.
     */
    public int columnCount = 3;

    /**
     * Array of values available for this probe.
     */
    public int[] sensorValues;

    /**
     * Main-looper handler used by onValueChanged to move display updates onto the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Restored from the "extra_is_using_sepos" argument.
     */
    public boolean usingSepos;

    /**
     * Restored from the "USER_SELECTION" argument.
     */
    public long[] userSelection;

    /**
     * Index into items shown by each column; entries stay consecutive and shiftColumns moves them
     * all together, so the array length must equal columnCount.
     */
    public int[] columnIndices;

    public View arrowsView;
    public ImageView prevArrow;
    public ImageView nextArrow;
    public TextView valueText;
    public TextView titleText;
    public AfSpinner spinner;
    public Switch autoSwitch;
    public Switch lockSwitch;
    public SensorType sensorType;


    /**
     * Entries the column window scrolls over; null or empty makes shiftColumns and
     * updateArrowVisibility return early.
     */
    public List<T> items;

    public View footerView;
    /**
     * Mirrors autoSwitch; set in onCheckedChanged.
     */
    public boolean autoMode;

    /**
     * Current scale, pushed to each column view through setScale.
     */
    public int selectedValue;
    /**
     * Appended to each spinner label and shown as the title.
     */
    public String unitLabel;

    /**
     * Reference to the probe.
     */
    public Probe2 probe;

    /**
     * Holds column views and the dividers between them; hasColumns reads its child count.
     */
    public LinearLayout columnContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getDefaultAdapter returns null on devices without Bluetooth; the enable prompt is only
        // launched, not waited for, with 2002 as request code.
        final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth != null && !bluetooth.isEnabled()) {
            // bluetooth is disabled - request enable
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2002);
        }

        Context ctx = getContext();
        // prefs stays null when getContext() returns null.
        if (ctx != null) {
            prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getContext());
        }

        // dataStore must be set before updateSensorValues reads the scale lists from it.
        dataStore = PrinotroApp.getInstance().getSettings();
        // The probe arrives later through the callback in loadProbe, so probe is still null when
        // restoreState runs.
        loadProbe();
        restoreState(getArguments());
    }

    @Override
    public void onDestroyView() {
        // unregister event listener
        CarrierManager.getInstance().removeEventListener(this);

        // Each column's renderer is stopped because its view is being torn down.
        for (final OsciViewHolder<T> c : columns) {
            c.getOsciBaseView().stopRendering();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // unregister event listener
        CarrierManager.getInstance().removeEventListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // register event listener if a probe is set
        if (probe != null) {
            // Registration without a probe is skipped; setProbe registers once the probe arrives.
            CarrierManager.getInstance().addEventListener(this);
        }
        super.onResume();
    }

    @Override
    public void onSurfaceReady() {
        // Has an effect only in auto mode, where the scale is fitted to the current largest
        // visible value.
        updateSelection(getMaxAbsValue());
    }

    public final void restoreState(Bundle state) {
        // Each key is optional; a missing key leaves the field unchanged.
        if (state != null) {
            if (state.containsKey("extra_sensor_type")) {
                sensorType = SensorType.fromIndex(state.getInt("extra_sensor_type"));
            }
            if (state.containsKey("extra_is_using_sepos")) {
                usingSepos = state.getBoolean("extra_is_using_sepos");
            }
            if (state.containsKey("USER_SELECTION")) {
                userSelection = state.getLongArray("USER_SELECTION");
            }
        }
    }

    public final void loadProbe() {
        // With a probe already set, the else branch clears it instead of reloading.
        if (probe == null) {
            Bundle state = getArguments();
            if (state != null && state.containsKey("extra_probe_id")) {
                long probeId = state.getLong("extra_probe_id");
                // prepare callback
                ResultCallback resultCallback = new ResultCallback() {
                    @Override
                    public void onResult(final DbResponse response) {
                        // Responses of any other type are ignored.
                        if (response.getType() == AppContext.PROBE_GET) {
                            List<Probe2> res = (List<Probe2>) response.getData();
                            // Only the first device is used. Empty results, and results arriving
                            // while isDetached() is true, are dropped.
                            if (res.size() > 0 && !isDetached()) {
                                setProbe(res.get(0));
                            }
                        }
                    }

                    @Override
                    public void onError(final AppContext type, final int errorId) {
                        // do nothing
                    }
                };
                // Asks for a single id; the result comes back through resultCallback.
                GeometryManager.getInstance().requestProbes(Collections.singletonList(probeId), resultCallback);
            }
        } else {
            clearProbe();
        }
    }

    /**
     * Updates the spinner with the values for the specified {@link SensorType}.
     *
     * @param type the sensor type
     */
    public void updateSensorValues(final SensorType type) {
        // show footer
        footerView.setVisibility(View.VISIBLE);

        final List<String> values;
        final String currentSelection;
        // Any other type, including null, uses the metal detector scales.
        if (type == SensorType.MAGNETOMETER) {
            values = dataStore.getMagnetometerScales();
            currentSelection = dataStore.getMagnetometerScale();

            // adjust renderer
            StreamSupport.stream(columns).forEach(ProbeColumnFragment::setMagnetometerMode);
        } else {
            values = dataStore.getMetalDetectorScales();
            currentSelection = dataStore.getMetalDetectorScale();

            // adjust renderer
            StreamSupport.stream(columns).forEach(ProbeColumnFragment::setMetalDetectorMode);
        }

        // only if the activity is running
        Activity a = getActivity();
        // The footer and renderer mode are already updated at this point; only the spinner setup
        // below is skipped when there is no running activity.
        if (a == null || a.isFinishing()) {
            return;
        }
        // Each label is "value unit", e.g. "50" with unitLabel "X" gives "50 X"; a null unitLabel
        // prints as "null".
        final List<AfSpinner.Item> items = StreamSupport.stream(values).map(this::createSpinnerItem).collect(Collectors.toList());
        // Apply items and set listener
        spinner.setData(items);
        spinner.setListener(this::onSpinnerItemSelected);

        // parse values from strings
        parseValues(values);

        // The stored string "AUTO" means auto mode: position 0 is selected and the switch is
        // turned on; otherwise the matching entry is selected, and a value missing from the list
        // leaves selectedValue and the spinner unchanged.
        if (!currentSelection.equals("AUTO")) {
            autoSwitch.setChecked(false);
            // select correct position
            for (int idx = 0; idx < values.size(); idx++) {
                final String value = values.get(idx);
                if (currentSelection.equals(value)) {
                    int selection = Integer.parseInt(value);
                    // false stops setSelectedValue from calling back into this method.
                    setSelectedValue(selection, false);
                    postSpinnerSelection(idx);
                    break;
                }
            }
        } else {
            postSpinnerSelection(0);
            autoSwitch.setChecked(true);
        }
    }

    private static void setMagnetometerMode(OsciViewHolder c) {
        c.getOsciBaseView().setProbeTypeIsMetalDetector(false);
    }

    private static void setMetalDetectorMode(OsciViewHolder c) {
        c.getOsciBaseView().setProbeTypeIsMetalDetector(true);
    }

    public final void parseValues(List<String> values) {
        // Replaces the previous array; a non-integer entry throws NumberFormatException.
        sensorValues = new int[values.size()];
        for (int i = 0; i < values.size(); i++) {
            String value = values.get(i);
            sensorValues[i] = Integer.parseInt(value);
        }
    }

    private AfSpinner.Item createSpinnerItem(final String value) {
        return new AfSpinner.Item(String.format("%s %s", value, unitLabel), null);
    }

    private void onSpinnerItemSelected(final int position, final AfSpinner.Item item) {
        // Ignores positions past the parsed values.
        if (sensorValues.length > position) {
            setSelectedValue(sensorValues[position], false);
        }
    }

    public final void postSpinnerSelection(final int index) {
        final Activity a = getActivity();
        // Does nothing once the fragment has no activity.
        if (a != null) {
            a.runOnUiThread(() -> selectSpinnerItem(index));
        }
    }

    private void selectSpinnerItem(int index) {
        spinner.selectItem(index, true);
    }

    /**
     * Sets the probe and registers for its events.
     *
     * @param probe the new probe
     */
    public void setProbe(final Probe2 probe) {
        this.probe = probe;

        // register event listener
        CarrierManager.getInstance().addEventListener(this);

        // show arrows
        new Handler(Looper.getMainLooper()).post(this::showArrows);
    }

    /**
     * Removes the probe and unregisters from its events.
     */
    public void clearProbe() {
        this.probe = null;

        // unregister event listener
        CarrierManager.getInstance().removeEventListener(this);

        // hide arrows
        new Handler(Looper.getMainLooper()).post(this::hideArrows);
    }

    /**
     * Example: sensorValues {100, 500, 1000} and value -320 give abs 320, so 500 at index 1 is
     * chosen; a value at or above every entry changes nothing.
     */
    public void updateSelection(double value) {
        if (autoMode) {
            // loop over the values and select the first one greater than value
            value = Math.abs(value);
            for (int i = 0; i < sensorValues.length; i++) {
                final int v = sensorValues[i];
                if (v > value) {
                    // update value if it was changed
                    if (selectedValue != v) {
                        selectedValue = v;
                        setSelectedValue(v, false);
                        postSpinnerSelection(i);
                    }
                    break;
                }
            }
        }
    }


    private void showArrows() {
        // Each view is null-checked because the posted call may run before bindViews has set the
        // fields.
        if (arrowsView != null) {
            arrowsView.setVisibility(View.VISIBLE);
        }
        if (prevArrow != null) {
            prevArrow.setVisibility(View.VISIBLE);
        }
        if (nextArrow != null) {
            nextArrow.setVisibility(View.VISIBLE);
        }
    }

    private void hideArrows() {
        if (arrowsView != null) {
            arrowsView.setVisibility(View.GONE);
        }
        if (prevArrow != null) {
            prevArrow.setVisibility(View.GONE);
        }
        if (nextArrow != null) {
            nextArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Only called if there are items.
     */
    public abstract void refreshColumns();

    /**
     * Updates the visibility of the arrows in case the scroll range was changed
     */
    public void updateArrowVisibility() {
        // Expects columns to hold at least columnCount holders.
        if (columnIndices == null || items == null) {
            return;
        }

        // The first column's previous button is shown only when the window does not start at item
        // 0; its next button is always hidden.
        if (columnIndices[0] == 0) {                                 //there is nothing before the first column
            columns.get(0).getPreviousButton().setVisibility(View.INVISIBLE);
            columns.get(0).getPreviousButton().setFocusable(false);
        } else {
            columns.get(0).getPreviousButton().setVisibility(View.VISIBLE);
            columns.get(0).getPreviousButton().setFocusable(true);
        }
        columns.get(0).getNextButton().setVisibility(View.INVISIBLE);
        columns.get(0).getNextButton().setFocusable(false);

        // The last column's next button is shown only when the window does not reach the final
        // item; e.g. 5 items and indices {2,3,4} hide it.
        if (columnIndices[columnCount - 1] == items.size() - 1) {     //there is nothing after the last column
            columns.get(columnCount - 1).getNextButton().setVisibility(View.INVISIBLE);
            columns.get(columnCount - 1).getNextButton().setFocusable(false);

        } else {
            columns.get(columnCount - 1).getNextButton().setVisibility(View.VISIBLE);
            columns.get(columnCount - 1).getNextButton().setFocusable(true);
        }
        columns.get(columnCount - 1).getPreviousButton().setVisibility(View.INVISIBLE);
        columns.get(columnCount - 1).getPreviousButton().setFocusable(false);

        // Middle columns never show arrows.
        for (int i = 1; i < columnCount - 1; i++) {               //this is the middle
            columns.get(i).getNextButton().setVisibility(View.INVISIBLE);
            columns.get(i).getPreviousButton().setVisibility(View.INVISIBLE);
            columns.get(i).getNextButton().setFocusable(false);
            columns.get(i).getPreviousButton().setFocusable(false);
        }

        // A single column is both first and last, so both buttons are forced visible, overriding
        // the edge checks above.
        if (columnCount == 1) {
            columns.get(0).getNextButton().setVisibility(View.VISIBLE);
            columns.get(0).getPreviousButton().setVisibility(View.VISIBLE);
            columns.get(0).getNextButton().setFocusable(true);
            columns.get(0).getPreviousButton().setFocusable(true);
        }
    }

    @Override
    public String getDescription(final Context context) {
        Bundle state = getArguments();
        if (state != null && state.containsKey("extra_probe_descr")) {
            // The localized format string receives the probe description from the arguments.
            return String.format(context.getString(R.string.msg_latest_data), state.getString("extra_probe_descr"));
        }
        return super.getDescription(context);
    }

    /**
     * Saves the currently selected scale value
     *
     * @param selection the value selected
     */
    public void setSelectedValue(int selection, boolean refreshScreen) {
        // All columns get the new scale first, then the value is stored: "AUTO" in auto mode, else
        // the number; any sensor type other than MAGNETOMETER writes the metal detector scale.
        selectedValue = selection;
        StreamSupport.stream(columns).forEach(this::applyValue);
        if (autoMode) {
            if (sensorType == SensorType.MAGNETOMETER) {
                PrinotroApp.getInstance().getPreferences().setMagnetometerScale("AUTO");
            }
            else {
                PrinotroApp.getInstance().getPreferences().setMetalDetectorScale("AUTO");
            }
        }
        else {
            if (sensorType == SensorType.MAGNETOMETER) {
                PrinotroApp.getInstance().getPreferences().setMagnetometerScale(String.valueOf(selection));
            } else {
                PrinotroApp.getInstance().getPreferences().setMetalDetectorScale(String.valueOf(selection));
            }
        }
        // true rebuilds the spinner for the current sensor type.
        if (refreshScreen) {
            updateSensorValues(sensorType);
        }
    }

    private void applyValue(OsciViewHolder c) {
        c.getOsciBaseView().setScale(selectedValue);
    }

    @Override
    public void onValueChanged(final double value) {
        // process value update within the UI Thread
        handler.post(() -> showValue(value));
    }


    private void showValue(final double value) {
        valueText.setText(MeasurementFormatter.getInstance().formatWithPrecision(value, 1));
    }

    public final void setColumnCount(int rawCount) {
        // Metal detector views always use one column.
        if (sensorType == SensorType.METAL_DETECTOR) {
            columnCount = 1;
        }
        else {

            // Screen width in dp; e.g. 1080 px at density 2.625 is about 411 dp, so rawCount 5 is
            // capped to 3, while screens of 700 dp or more allow up to 6.
            float width = (getResources().getDisplayMetrics()).widthPixels / getResources().getDisplayMetrics().density;

            if (width >= 700f) {
                columnCount = Math.min(rawCount, 6);
            } else {
                columnCount = Math.min(rawCount, 3);
            }
        }
    }

    public double getMaxAbsValue() {
        try {
            // Picks the column whose largest visible value has the greatest magnitude; with no
            // columns get throws, the error is logged and 0 is returned.
            final OsciViewHolder c = StreamSupport.stream(columns).max(ProbeColumnFragment::compareByMaxValue).get();
            return Math.abs(c.getOsciBaseView().getMaxVisibleValue());
        } catch (NoSuchElementException e) {
            final double value = 0;
            Logger2.logError(e);
            return value;
        }
    }

    public static int compareByMaxValue(final OsciViewHolder c1, final OsciViewHolder c2) {
        return Double.compare(Math.abs(c1.getOsciBaseView().getMaxVisibleValue()), Math.abs(c2.getOsciBaseView().getMaxVisibleValue()));
    }

    public boolean hasColumns() {
        return columnContainer.getChildCount() > 0;
    }

    /**
     * Creates the columnContainer with the supplied number of columns
     *
     * @param columnCount number of columns to be created
     */
    public void createColumns(int columnCount, ColumnType type) {
        // Clearing both lets this run again without stacking columns. A null getContext() leaves both
        // empty.
        columns.clear();
        // Clearing both lets this run again without stacking columns; a null context leaves both
        // empty.
        columnContainer.removeAllViews();

        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        for (int i = 0; i < columnCount; i++) {
            // A divider goes before every column but the first, so n columns add 2n-1 children.
            if (i > 0) {
                View divider = new View(ctx);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FieldGeoUtils.DP_2, LinearLayout.LayoutParams.MATCH_PARENT);
                divider.setLayoutParams(layoutParams);
                divider.setBackgroundColor(ContextCompat.getColor(ctx, R.color.osci_column_divider));
                columnContainer.addView(divider);
            }

            View view;
            // SIMPLE and any other type use the simple column layout.
            switch (type) {
                case BOREHOLE:
                    view = LayoutInflater.from(ctx).inflate(LayoutRes.BOREHOLE_COLUMN, columnContainer, false);
                    break;
                case TRACK:
                    view = LayoutInflater.from(ctx).inflate(LayoutRes.TRACK_COLUMN, columnContainer, false);
                    break;
                default:
                    view = LayoutInflater.from(ctx).inflate(LayoutRes.SIMPLE_COLUMN, columnContainer, false);
                    break;
            }

            columnContainer.addView(view);
            final OsciViewHolder<T> holder = new OsciViewHolder<>(view);
            // New columns start at the current scale.
            holder.getOsciBaseView().setScale(selectedValue);
            columns.add(holder);
        }
    }

    /**
     * Creates the columns for the selection, unless they already exist.
     *
     * @param userSelection the selected column indices
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setUserSelection(final long[] userSelection) {

        // Columns are built only once; later calls with a different selection are ignored.
        if (hasColumns()) {
            return;
        }

        // Only the selection length is used, capped by setColumnCount; the window starts at items
        // 0 to columnCount-1.
        setColumnCount(userSelection.length);
        columnIndices = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnIndices[i] = i;
        }

        // BoreholeMeasurementFragment gets borehole columns, every other subclass track columns.
        createColumns(columnCount, this instanceof BoreholeMeasurementFragment ? ColumnType.BOREHOLE : ColumnType.TRACK);

        // set listeners
        for (int i = 0; i < columnCount; i++) {
            if (i != 0) {
                // Only the first column has drawing enabled.
                columns.get(i).getOsciBaseView().setDrawingEnabled(false);
            }
            columns.get(i).getNextButton().setOnClickListener(this::onNextClick);
            columns.get(i).getPreviousButton().setOnClickListener(this::onPrevClick);
            final int idx = i;
            // A touch on any column is handled by dispatchTouch, which forwards it to all others.
            columns.get(i).getOsciBaseView().setOnTouchListener((v, event) -> ProbeColumnFragment.this.dispatchTouch(idx, v, event));
        }
    }

    private boolean dispatchTouch(final int idx, final View receiver, final MotionEvent event) {
        // The touched view handles the event first; the same MotionEvent then goes to every other
        // column so they respond together, and only the touched view's result is returned.
        final boolean result = receiver.onTouchEvent(event);

        // pass to other views
        for (int i = 0; i < columns.size(); i++) {
            if (i != idx) {
                columns.get(i).getOsciBaseView().onTouchEvent(event);
            }
        }
        // return result received from main view
        return result;
    }

    /**
     * Calls the refresh columns method after the column index has been updated.
     *
     * @param next index is incremented if true, and decremented if false.
     */
    public final void shiftColumns(boolean next) {
        if (items == null || items.isEmpty()) {  // nothing to scroll
            return;
        }

        if (next) {
            // Moves the window one step only while it stays inside items; e.g. 5 items and indices
            // {2,3,4} with next leave it unchanged.
            if (columnIndices[columnCount - 1] < items.size() - 1) {
                for (int i = 0; i < columnCount; i++) {
                    columnIndices[i]++;
                }
                refreshColumns();
            }
        } else {
            if (columnIndices[0] != 0) {
                for (int i = 0; i < columnCount; i++) {
                    columnIndices[i]--;
                }
                refreshColumns();
            }
        }
        // Arrows are refreshed even when the window did not move.
        updateArrowVisibility();
    }

    private void onNextClick(View v) {
        shiftColumns(true);
    }

    private void onPrevClick(View v) {
        shiftColumns(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves the message to the Handler's own handling.
        return false;
    }

    @Override
    public void onResult(final DataPoint point) {
        // Only LabelPoints for the current probe are used.
        if (probe != null && point instanceof LabelPoint) {
            LabelPoint labelPoint = (LabelPoint) point;
            if (labelPoint.getProbeId() == probe.getId().longValue()) {
                float value = labelPoint.getValue();

                if (!columns.isEmpty()) {
                    OsciViewHolder<T> firstColumn = columns.get(0);
                    // The first column's view converts the raw value into the value used for
                    // scaling, which then drives auto mode.
                    double physicalValue = firstColumn.getOsciBaseView().convertValue(value);
                    updateSelection(physicalValue);
                }
            }
        }
    }

    public void onSensorTypeChanged(final SensorType type) {
        final Activity a = getActivity();
        // Without a running activity the new type is not stored.
        if (a == null || a.isFinishing() || isDetached()) {
            // activity not initialized/running - do nothing
            return;
        }
        sensorType = type;
        // A null type skips the label and title, but updateSensorValues still runs and treats it
        // as metal detector.
        if (sensorType != null) {
            if (sensorType == SensorType.MAGNETOMETER) {
                unitLabel = getString(R.string.label_property_b_unit);
            } else if (sensorType == SensorType.METAL_DETECTOR) {
                unitLabel = getString(R.string.label_property_h_unit);
            }
            titleText.setText(unitLabel);
        }
        updateSensorValues(type);
        // Re-stores the current scale under the new sensor type.
        setSelectedValue(selectedValue, false);
    }

    @Override
    public void bindViews(final View root) {
        // find controls
        arrowsView = root.findViewById(R.id.view_arrows);
        valueText = (TextView) root.findViewById(R.id.tv_value);
        titleText = (TextView) root.findViewById(R.id.tv_value_title);
        spinner = (AfSpinner) root.findViewById(R.id.spinner);
        autoSwitch = (Switch) root.findViewById(R.id.switch_auto);
        // The fragment itself is the listener; onCheckedChanged checks which button fired.
        autoSwitch.setOnCheckedChangeListener(this);
        prevArrow = (ImageView) root.findViewById(R.id.arrowPrevious);
        nextArrow = (ImageView) root.findViewById(R.id.arrowNext);
        footerView = root.findViewById(R.id.footer);
        lockSwitch = (Switch) root.findViewById(R.id.switch_lock);

        settings = PrinotroApp.getInstance().getAppSettings();

        columnContainer = (LinearLayout) root.findViewById(R.id.container);
    }

    @Override
    public void onStart(final View root) {
        // Applies the type restored from the arguments, which fills the spinner.
        onSensorTypeChanged(sensorType);
        // Only columns that exist at this point get the value listener.
        StreamSupport.stream(columns).forEach(this::attachListener);
    }

    private void attachListener(OsciViewHolder c) {
        c.getOsciBaseView().setOscilloscopeValueChangedListener(this);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        if (buttonView.equals(autoSwitch)) {
            autoMode = isChecked;
            // The spinner is disabled while auto mode picks the scale.
            spinner.setEnabled(!isChecked);

            String currentSelection;
            if (autoMode) {
                currentSelection = "AUTO";
            }
            else {
                currentSelection = String.valueOf(selectedValue);
            }

            // OsciSimpleFragment skips storing; a null sensor type stores nothing.
            if (!(this instanceof OsciSimpleFragment)) {
                if (sensorType == SensorType.MAGNETOMETER) {
                    PrinotroApp.getInstance().getPreferences().setMagnetometerScale(currentSelection);
                } else if (sensorType == SensorType.METAL_DETECTOR) {
                    PrinotroApp.getInstance().getPreferences().setMetalDetectorScale(currentSelection);
                }
            }

            // Switching auto on fits the scale to the current maximum at once.
            if (autoMode) {
                // first, show current maximum
                double value = getMaxAbsValue();
                updateSelection(value);
            }
        }
    }

    public View getFooterView() {
        return footerView;
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public enum ColumnType {
        BOREHOLE, TRACK, SIMPLE;

        public static ColumnType[] getAll() {
            // Returns a new array on each call.
            return new ColumnType[]{BOREHOLE, TRACK, SIMPLE};
        }
    }
}
