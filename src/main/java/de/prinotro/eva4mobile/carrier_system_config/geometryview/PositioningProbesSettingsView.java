/*
 * Edits the X, Y and Z offsets of the probe chosen elsewhere, as three text fields inside a panel
 * that shows itself for a probe and hides itself for null. onProbeSelected and onUpdateStarted
 * fill the fields through setValues, and an OffsetTextWatcher on each field parses and
 * range-checks the typed value. When all is valid, the watcher writes all three offsets back to
 * the probe, notifies the ValuesCallback and pushes the probe to GeometryManager. The shared
 * updating flag is raised by onUpdateStarted and lowered by onUpdateFinished, so the two must be
 * called as a pair. While it is raised, the watchers ignore text changes, so a programmatic fill
 * does not write back.
 */
package de.prinotro.eva4mobile.carrier_system_config.geometryview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

import unnamed.GeometryManager;
import unnamed.KeyboardHider;
import unnamed.LayoutRes;
import unnamed.MeasurementFormatter;
import unnamed.NavigationHost;
import kotlin.Unit;
import unnamed.PackageListener;
import unnamed.Placement;
import unnamed.Probe2;
import unnamed.ProbeUpdateListener;
import unnamed.RepeatKeyListener;
import unnamed.ResourceIds7;
import unnamed.ResourceIds8;
import unnamed.SensorType;

public class PositioningProbesSettingsView extends FrameLayout
        implements View.OnFocusChangeListener, PackageListener, ProbeUpdateListener, View.OnClickListener {
    public ConstraintLayout firstRow, secondRow, thirdRow;
    public EditText xEditText;
    public EditText yEditText;
    public EditText zEditText;
    public View focusedView;
    public Probe2 probe;
    public int xOffset, yOffset, zOffset;
    public LayoutInflater inflater;
    public TextView titleView;
    public boolean updating;

    public ValuesCallback callback;

    public PositioningProbesSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Handles one repeat-key step for a field: parses its text, lets RepeatKeyListener.rounding
     * compute the new value between the field's minimum and 2000, and writes it back with zero
     * decimals; returns Unit because it is called from a Kotlin-style lambda.
     */
    public static Unit applyInput(EditText edit, Integer minMultiplier, Integer maxMultiplier) {
        Integer number = MeasurementFormatter.getInstance().parseInt(edit.getText().toString());
        // the Z offset edit only accepts non-negative values
        int minValue = 0;
        // X and Y get a symmetric range of -2000..2000.
        if (edit.getId() != ResourceIds8.zOffsetEdit) { // Is X or Y edit ?
            minValue = -2000;
        }
        // The new text fires the field's OffsetTextWatcher, so a step that is not inside an update
        // also reaches the probe.
        Integer newNumber = RepeatKeyListener.rounding.onIncDecInt(number, minValue, 2000, minMultiplier, maxMultiplier);
        edit.setText(MeasurementFormatter.getInstance().formatWithPrecision(newNumber, 0));
        return Unit.INSTANCE;
    }

    /**
     * Wires one field to this view: a watcher bound to that field, shared focus and Done handling,
     * and a repeat-key listener whose steps go through applyInput for this same field.
     */
    private void bindEditText(TextView.OnEditorActionListener editListener, EditText edit) {
        edit.addTextChangedListener(new OffsetTextWatcher(edit));
        edit.setOnFocusChangeListener(this);
        edit.setOnEditorActionListener(editListener);
        edit.setOnKeyListener(new RepeatKeyListener(((minMultiplier, maxMultiplier) -> applyInput(edit, minMultiplier, maxMultiplier))));
    }

    @Override
    public void onProbeSelected(Probe2 probe) {
        if (probe == null) {
            hide();
        } else {
            show();
            setValues(probe);
        }
    }

    @Override
    public void onUpdateFinished() {
        // Pushes the offsets held on the probe once an update ends; with no probe set only the
        // flag is reset.
        if (probe != null) {
            GeometryManager.getInstance().updateProbe(probe, null);
        }
        updating = false;
    }

    @Override
    public void onUpdateStarted(Probe2 probe) {
        // The flag must be raised before setValues, otherwise the setText calls inside it would
        // run the watchers and write half-filled values back.
        updating = true;
        setValues(probe);
    }

    @Override
    public void onClick(View view) {
        // Rows are compared by id, so a tap anywhere on a row moves focus into that row's field.
        if (view.getId() == firstRow.getId()) {
            xEditText.requestFocus();
        } else if (view.getId() == secondRow.getId()) {
            yEditText.requestFocus();
        } else if (view.getId() == thirdRow.getId()) {
            zEditText.requestFocus();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus is recorded only while a probe is set, so focusedView keeps its last value when no
        // probe is shown.
        if (hasFocus && probe != null) {
            focusedView = view;
        }
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // IME actions arrive with a null KeyEvent, so only the keyboard's Done action commits; a
        // hardware Enter is passed on by returning false.
        if (event == null && actionId == EditorInfo.IME_ACTION_DONE) {
            commitEdit(textView);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ends editing: when the current activity is present, it is switched out of edit mode and the
     * keyboard is hidden; focus is cleared in every case.
     */
    public void commitEdit(View view) {
        NavigationHost host = (NavigationHost) PrinotroApp.getInstance().getCurrentActivity();
        if (host != null) {
            host.setEditMode(false);
            new KeyboardHider(view.getContext(), view).hide();
        }
        clearFocus();
    }

    public void initViews() {
        inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then added below with MATCH_PARENT, so the layout's own
        // root parameters are replaced.
        View rowView = inflater.inflate(LayoutRes.positioningProbesSettingsView, null, false);
        titleView = rowView.findViewById(ResourceIds8.settingsTitle);

        firstRow = rowView.findViewById(ResourceIds8.xOffsetRow);
        secondRow = rowView.findViewById(ResourceIds8.yOffsetRow);
        thirdRow = rowView.findViewById(ResourceIds8.zOffsetRow);
        firstRow.setOnClickListener(this);
        secondRow.setOnClickListener(this);
        thirdRow.setOnClickListener(this);

        xEditText = rowView.findViewById(ResourceIds8.xOffsetEdit);
        yEditText = rowView.findViewById(ResourceIds8.yOffsetEdit);
        zEditText = rowView.findViewById(ResourceIds8.zOffsetEdit);

        List<EditText> edits = new ArrayList<>();
        edits.add(xEditText);
        edits.add(yEditText);
        edits.add(zEditText);

        // One listener instance is shared by all three fields; each field gets its own watcher in
        // bindEditText.
        TextView.OnEditorActionListener editActionListener = (view, actionId, keyEvent) -> onEditorAction(view, actionId, keyEvent);
        StreamSupport.stream(edits).forEach(edit -> {
            bindEditText(editActionListener, edit);
        });

        addView(rowView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        updating = false;
    }

    /**
     * Stores the probe, then sets the title and fields. Unless updating is raised, each setText
     * triggers that field's watcher.
     */
    public void setValues(Probe2 probe) {
        this.probe = probe;
        SensorType type = probe.getSensorType();
        // Probes that are not GPS, compass or other sensors are titled by their name; those three
        // sensor types are titled by their type's display name.
        if (type != SensorType.GPS && type != SensorType.COMPASS && type != SensorType.OTHER) {
            titleView.setText(String.format(getResources().getString(ResourceIds7.probeOffsetsTitle), probe.getName()));
        } else {
            titleView.setText(String.format(getResources().getString(ResourceIds7.sensorOffsetsTitle), type.getDisplayName(getContext())));
        }
        zEditText.setFocusableInTouchMode(true);
        // Stored offsets are shown only when all three are present; if any one is null, all three
        // fall back to defaults, e.g. X=5, Y=null, Z=3 shows 0, 0 and the type's default Z.
        boolean offsetsAutomaticallySet = (probe.getXOffset() != null && probe.getYOffset() != null && probe.getZOffset() != null);
        if (offsetsAutomaticallySet) {
            xOffset = probe.getXOffset();
            yOffset = probe.getYOffset();
            zOffset = probe.getZOffset();
            xEditText.setText(String.valueOf(xOffset));
            yEditText.setText(String.valueOf(yOffset));
            zEditText.setText(String.valueOf(zOffset));
        } else {
            xOffset = 0;
            yOffset = 0;
            zOffset = Placement.getDefaultZOffset(probe.getSensorType());
            xEditText.setText("0");
            yEditText.setText("0");
            zEditText.setText(String.valueOf(Placement.getDefaultZOffset(probe.getSensorType())));
        }
    }

    /**
     * Drops the stored offsets of a real probe, so the next setValues shows the defaults; GPS,
     * compass and other sensors keep theirs.
     */
    public void clearProbeValues() {
        if (probe != null && probe.getSensorType() != SensorType.COMPASS &&
                probe.getSensorType() != SensorType.GPS && probe.getSensorType() != SensorType.OTHER) {
            probe.setXOffset(null);
            probe.setYOffset(null);
            probe.setZOffset(null);
            GeometryManager.getInstance().updateProbe(probe, null);
        }
    }

    @Override
    public void onProbeAction(Probe2 probe) {
    }

    public void show() {
        // Visibility of the children is changed only when this view's own state changes, so
        // repeated calls do nothing.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setPositioningProbesSettingsViewCallback(ValuesCallback callback) {
        this.callback = callback;
    }


    /**
     * Validates the text of one field and, when all is valid, copies the three current offsets to
     * the probe.
     */
    public class OffsetTextWatcher implements TextWatcher {
        public final EditText editText;

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            if (!updating) {
                Integer offset = null;
                boolean wrongOffsetType = false;
                try {
                    // Empty or partial input such as "-" throws NumberFormatException and is shown
                    // as a range error.
                    offset = Integer.valueOf(editable.toString());
                    if (editText == xEditText) {
                        xOffset = offset;

                        // Example: typing 2500 in X stores 0 for X and marks the input wrong, so
                        // the probe is left unchanged while the field still shows 2500 with an
                        // error.
                        if (Math.abs(xOffset) > 2000) {
                            xOffset = 0;
                            wrongOffsetType = true;
                        }
                    } else if (editText == yEditText) {
                        yOffset = offset;
                        if (Math.abs(yOffset) > 2000) {
                            yOffset = 0;
                            wrongOffsetType = true;
                        }
                    } else if (editText == zEditText) {
                        zOffset = offset;
                        // Z must lie in 0..2000, matching the minimum applyInput uses for the Z
                        // field.
                        if (zOffset > 2000 || zOffset < 0) {
                            zOffset = 0;
                            wrongOffsetType = true;
                        }
                    }
                    // All three stored values are written, not only the edited one, so the probe
                    // always gets the full set held by this view. Without a callback nothing is
                    // written.
                    if (!wrongOffsetType && callback != null && probe != null) {
                        probe.setXOffset(xOffset);
                        probe.setYOffset(yOffset);
                        probe.setZOffset(zOffset);
                        callback.onValuesChanged(probe);
                        GeometryManager.getInstance().updateProbe(probe, null);
                    }
                } catch (NumberFormatException e) {
                    wrongOffsetType = true;
                }

                if (wrongOffsetType) {
                    if (editText == zEditText) {
                        // The limit 2000 is passed as the format argument of the error text; Z has
                        // its own message because its lower bound is 0.
                        editText.setError(getContext().getString(ResourceIds7.zOffsetRangeError, 2000));
                    } else {
                        editText.setError(getContext().getString(ResourceIds7.offsetRangeError, 2000));
                    }
                } else {
                    editText.setError(null);
                }
            }
        }

        public OffsetTextWatcher(EditText editText) {
            this.editText = editText;
        }
    }

    /**
     * Receives the probe after its offsets have been set from the fields and before
     * GeometryManager is told.
     */
    public interface ValuesCallback {
        void onValuesChanged(Probe2 probe);
    }
}
