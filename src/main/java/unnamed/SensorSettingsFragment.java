/*
 * Builds the settings panel of a survey fragment: check boxes for what the view shows, and three
 * spinners for track mode, sensor type and point of view. onViewCreated restores the map and media
 * states from default SharedPreferences, makes this fragment the listener of each check box, and
 * wires the spinners so picks reach the host survey fragment or the app settings. trackModes is
 * shared state: setupTrackSpinner rebuilds it, while the track listener and selectTrackMode turn
 * spinner positions into modes through it, so its order must match the spinner items. Other
 * methods set visibility, enabled state and focus of whichever views were found.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.PreferenceManager;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

public final class SensorSettingsFragment extends ViewOptionFragment {

    /**
     * These fields are null until onViewCreated finds them, and each later use checks for null.
     */
    public AppCompatCheckBox headingCheckBox, altitudeCheckBox, trackVisibleCheckBox, mapVisibleCheckBox, mediaVisibleCheckBox;
    public AfSpinner trackSpinner;
    public AppCompatCheckBox auxCheckBox;
    /**
     * Track modes in spinner order; empty until setupTrackSpinner replaces it.
     */
    public List<? extends TrackMode> trackModes = CollectionsKt.emptyList();
    public AfSpinner modeSpinner, povSpinner;

    /**
     * The base class is called first, then the matching bound box is updated. Since these boxes
     * report changes to this fragment, a changed state here also reaches that callback. An unknown
     * id only reaches the base.
     */
    @Override
    public void setCheckedById(int id, boolean checked) {
        super.setCheckedById(id, checked);
        if (id == R.id.show_map) {
            if (mapVisibleCheckBox != null) mapVisibleCheckBox.setChecked(checked);
        } else if (id == R.id.show_heading) {
            if (headingCheckBox != null) headingCheckBox.setChecked(checked);
        } else if (id == R.id.show_track) {
            if (trackVisibleCheckBox != null) trackVisibleCheckBox.setChecked(checked);
        } else if (id == R.id.show_altitude) {
            if (altitudeCheckBox != null) altitudeCheckBox.setChecked(checked);
        } else if (id == R.id.show_aux) {
            if (auxCheckBox != null) auxCheckBox.setChecked(checked);
        } else if (id == R.id.show_media) {
            if (mediaVisibleCheckBox != null) mediaVisibleCheckBox.setChecked(checked);
        }
    }

    /**
     * Setup Spinner states (Dropdown)
     */
    public final void setupTrackSpinner(boolean geoRef) {
        // Without a context no labels can be resolved, so the list and spinner are left as they
        // were.
        Context context = getContext();
        if(context == null)
            return;
        List<TrackMode> list = new ArrayList<>();
        // The first entry depends on geo-referencing: WAYPOINT_PATH when geoRef is true, else
        // NOTHING. SURFACE_TRACK is always second, so the list has two entries.
        if (geoRef)
            list.add(TrackMode.WAYPOINT_PATH);
        else
            list.add(TrackMode.NOTHING);
        list.add(TrackMode.SURFACE_TRACK);
        trackModes = list;
        IntRange indices = CollectionsKt.getIndices(trackModes);
        // The current selection is kept only if it is a valid index in the new list; a selection
        // of 3, for example, falls back to 0.
        Integer position = trackSpinner != null ? trackSpinner.getSelection() : null;
        if (position == null || !indices.contains(position) || trackSpinner == null) {
            position = 0;
        } else {
            position = trackSpinner.getSelection();
        }
        if (trackSpinner != null) {
            Iterable<? extends TrackMode> modes = trackModes;
            // collectionSizeOrDefault gives the list size, 2 here, as the capacity.
            ArrayList<AfSpinner.Item> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(modes, 10));
            for (TrackMode mode : modes) {
                String label = context.getString(mode.getCode());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(label, "context.getString(\n     \u2026Res\n                    )");
                items.add(new AfSpinner.Item(label, null, 2, null));
            }
            trackSpinner.setData(items);
        }
        if(trackSpinner != null) {
            // The kept position, or 0, is applied to the refreshed items before the listener below
            // is installed.
            trackSpinner.selectItem(position, false);
        }
        if(trackSpinner != null) {
            // A fresh listener is created on each call.
            trackSpinner.setListener(new AfSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, AfSpinner.Item value) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
                    MeasurementFragmentBase activityBase = getHostActivity(SensorSettingsFragment.this);
                    // Only a GeoRefFieldFragment host receives track mode changes; for any other
                    // host the pick is ignored.
                    GeoRefFieldFragment fragment = (activityBase instanceof GeoRefFieldFragment) ? (GeoRefFieldFragment) activityBase : null;
                    if(fragment != null) {
                        // An index outside trackModes falls back to entry 0; with two modes, both
                        // -1 and 2 yield the first mode.
                        boolean isValidIndex = index >= 0 && index < SensorSettingsFragment.this.getTrackModes().size();
                        TrackMode trackMode = isValidIndex ? getTrackModes().get(index) : getTrackModes().get(0);
                        fragment.onSurfaceModeChanged(trackMode);
                    }
                }
            });
        }
    }

    /**
     * Moves the mode spinner to the host's sensor type: 0 for magnetometer, 1 otherwise.
     * SensorModeListener reads indices back by the same mapping.
     */
    public final void syncSensorModeSpinner() {
        MeasurementFragmentBase fragmentBase = this.getViewModel();
        FieldSurveyFragment fragment = (FieldSurveyFragment) (fragmentBase instanceof FieldSurveyFragment ? fragmentBase : null);
        if (fragment != null) {
            AfSpinner spinner = this.modeSpinner;
            if (spinner != null) {
                spinner.selectItem(fragment.getSensorType() == SensorType.MAGNETOMETER ? 0 : 1, false);
            }
        }
    }

    /**
     * Hides or shows the track check box and its row together; GONE also frees their space in the
     * layout.
     */
    public final void setTrackVisible(boolean visible) {
        if (trackVisibleCheckBox != null) {
            trackVisibleCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        View root = getView();
        View mapRoot = root != null ? root.findViewById(R.id.show_track_row) : null;
        if(mapRoot != null) {
            mapRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void selectTrackMode(TrackMode mode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mode, "mode");
        // A mode missing from trackModes gives -1, which is clamped to 0, the first entry.
        int spinnerIndex = trackModes.indexOf(mode);
        AfSpinner spinner = this.trackSpinner;
        if (spinner != null) {
            spinner.selectItem(spinnerIndex < 0 ? 0 : spinnerIndex, true);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_sensor_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        MeasurementFragmentBase fragmentBase = getViewModel();
        FieldSurveyFragment fragment = (FieldSurveyFragment) (fragmentBase instanceof FieldSurveyFragment ? fragmentBase : null);
        // Without a survey fragment host, no view is bound and every field stays null, so later
        // calls do nothing.
        if (fragment == null) {
            return;
        }

        // Aquire last states by SharedPreferences
        boolean showMap = false;
        // Map and media states are read under keys built from a prefix plus the field's
        // description, for example "MAP_VISIBLE" + "Field A". A missing parent, record or entry
        // gives false.
        MeasurementContainerFragment parentFragment = getParentModel();
        if(parentFragment != null) {
            NamedRecord namedRecord = parentFragment.getFieldDescr();
            if(namedRecord != null) {
                SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(view.getContext());
                Boolean result = shared != null ? shared.getBoolean("MAP_VISIBLE" + namedRecord.getDescription(), false) : null;
                showMap = result != null ? result : false;
            }
        }

        boolean showMedia = false;
        MeasurementContainerFragment parentModel = getParentModel();
        if(parentModel != null) {
            NamedRecord namedRecord = parentModel.getFieldDescr();
            if(namedRecord != null) {
                SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(view.getContext());
                Boolean result = shared != null ? shared.getBoolean("MEDIA_VISIBLE" + namedRecord.getDescription(), false) : null;
                showMedia = result != null ? result : false;
            }
        }

        // Heading
        headingCheckBox = view.findViewById(R.id.show_heading);
        // This fragment becomes the change listener of all six check boxes.
        if (headingCheckBox != null) {
            headingCheckBox.setOnCheckedChangeListener(this);
        }
        // Track CheckBox
        trackVisibleCheckBox  = view.findViewById(R.id.show_track);
        if (trackVisibleCheckBox != null) {
            trackVisibleCheckBox.setOnCheckedChangeListener(this);
        }
        altitudeCheckBox = view.findViewById(R.id.show_altitude);
        if (altitudeCheckBox != null) {
            altitudeCheckBox.setOnCheckedChangeListener(this);
        }
        // Media CheckBox
        mediaVisibleCheckBox = view.findViewById(R.id.show_media);
        if (mediaVisibleCheckBox != null) {
            mediaVisibleCheckBox.setOnCheckedChangeListener(this);
        }
        // The listener is attached before the restored state is set, so restoring a changed state
        // is reported like a user change; the map box below follows the same order.
        if(mediaVisibleCheckBox != null) {
            mediaVisibleCheckBox.setChecked(showMedia);
        }
        // Map CheckBox
        mapVisibleCheckBox = view.findViewById(R.id.show_map);
        if (mapVisibleCheckBox != null) {
            mapVisibleCheckBox.setOnCheckedChangeListener(this);
        }
        if(mapVisibleCheckBox != null) {
            mapVisibleCheckBox.setChecked(showMap);
        }
        // Auxiliary CheckBox
        auxCheckBox = view.findViewById(R.id.show_aux);
        if (auxCheckBox != null) {
            auxCheckBox.setOnCheckedChangeListener(this);
        }

        // Initialize spinners
        Context context = view.getContext();
        // Without a context the spinners stay unbound.
        if(context == null) {
            return;
        }

        // Trackmode spinner
        if(fragment instanceof GeoRefFieldFragment) {
            View trackingModeLayout = view.findViewById(R.id.tracking_mode_layout);
            // Each spinner has the id R.id.spinner, so it is looked up inside its own container
            // view.
            AfSpinner spinner = trackingModeLayout.findViewById(R.id.spinner);
            this.trackSpinner = spinner;
            this.setupTrackSpinner(true);
        } else {
            View trackingModeHeader = view.findViewById(R.id.tracking_mode_header);
            trackingModeHeader.setVisibility(View.GONE);
        }

        // Sensor type spinner
        View preferredSensorTypeLayout = view.findViewById(R.id.preferred_sensor_type_layout);
        AfSpinner spinner = preferredSensorTypeLayout.findViewById(R.id.spinner);
        modeSpinner = spinner;
        if(modeSpinner != null) {
            // The items list every ProbeKind value. Selection and SensorModeListener, however, map
            // only index 0 to magnetometer and any other index to metal detector.
            ProbeKind[] kinds = ProbeKind.values();
            ArrayList<AfSpinner.Item> items = new ArrayList<>(kinds.length);
            for (ProbeKind kind : kinds) {
                String label = getString(kind.getLabelRes());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(label, "getString(mode.modeRes)");
                items.add(new AfSpinner.Item(label, null, 2, null));
            }
            spinner.setData(items);
        }
        if(modeSpinner != null)
            spinner.selectItem(fragment.getSensorType() == SensorType.MAGNETOMETER ? 0 : 1, false);

        if(modeSpinner != null) {
            // The listener is set only after the initial selection.
            spinner.setListener(new SensorModeListener(fragment, context));
        }



        // Point of view spinner
        // Distance and measurement views only offer NONE and DIRECTION
        final Ref.ObjectRef<DisplayMode[]> povRef = new Ref.ObjectRef<DisplayMode[]>();
        povRef.element = DisplayMode.values();
        // For LinRefFieldFragment and MeasurementFragment hosts the choice shrinks to NONE and
        // DIRECTION.
        if(fragment instanceof LinRefFieldFragment || fragment instanceof MeasurementFragment) {
            povRef.element = new DisplayMode[] { DisplayMode.NONE, DisplayMode.DIRECTION };
        }

        View povLayout = view.findViewById(R.id.pov);
        spinner = povLayout.findViewById(R.id.spinner);
        povSpinner = spinner;
        // Fill Spinner data
        if(povSpinner != null) {
            DisplayMode[] povs = povRef.element;
            ArrayList<AfSpinner.Item> items = new ArrayList<>(povs.length);
            for (DisplayMode it : povs) {
                String label = getString(it.getLabelRes());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(label, "getString(pov.povStringRes)");
                items.add(new AfSpinner.Item(label, null, 2, null));
            }
            spinner.setData(items);
        }

        AppPreferences rec = PrinotroApp.Companion.getInstance().getSettings();
        DisplayMode storedPov = rec.getPointOfView();
        // Select last stored DisplayMode
        if(povSpinner != null) {
            // The stored mode's value serves as the index, capped at the last entry. A stored
            // value of 3 with the two-entry list selects index 1, DIRECTION.
            spinner.selectItem(Math.min(storedPov.getValue(), povRef.element.length - 1), false);
        }
        if(povSpinner != null) {
            // The listener stores each pick back into the settings and the field view.
            spinner.setListener(new PointOfViewListener(povRef, fragment));
        }

    }

    /**
     * The base focus state is applied first, then the same flag goes to every bound check box and
     * spinner; views that were never found are skipped.
     */
    @Override
    public void setFocusableState(boolean focusable) {
        super.setFocusableState(focusable);
        if(headingCheckBox != null) {
            headingCheckBox.setFocusable(focusable);
        }
        if(auxCheckBox != null) {
            auxCheckBox.setFocusable(focusable);
        }
        if(trackVisibleCheckBox != null) {
            trackVisibleCheckBox.setFocusable(focusable);
        }
        if(altitudeCheckBox != null) {
            altitudeCheckBox.setFocusable(focusable);
        }
        if(mapVisibleCheckBox != null) {
            mapVisibleCheckBox.setFocusable(focusable);
        }
        if(mediaVisibleCheckBox != null) {
            mediaVisibleCheckBox.setFocusable(focusable);
        }

        if(trackSpinner != null) {
            trackSpinner.setFocusable(focusable);
        }
        if(modeSpinner != null) {
            modeSpinner.setFocusable(focusable);
        }
        if(povSpinner != null) {
            povSpinner.setFocusable(focusable);
        }
    }

    /**
     * Returns this fragment's view model, which the track listener checks for a
     * GeoRefFieldFragment host.
     */
    public static final MeasurementFragmentBase getHostActivity(SensorSettingsFragment settingsFragment) {
        return settingsFragment.getViewModel();
    }

    /**
     * The wildcard list is read back as List<TrackMode>; every list assigned to the field in this
     * class holds TrackMode values.
     */
    @SuppressWarnings("unchecked")
    public final List<TrackMode> getTrackModes() {
        return (List<TrackMode>) trackModes;
    }

    /**
     * Rebuilds the track list for the given geo-reference state; the selection is kept only when
     * still in range, as in setupTrackSpinner.
     */
    public final void refreshTrackModes(boolean geoRef) {
        setupTrackSpinner(geoRef);
    }

    /**
     * Has no effect before the sensor spinner is bound.
     */
    public final void setModeSpinnerEnabled(boolean enabled) {
        AfSpinner spinner = modeSpinner;
        if (spinner != null) {
            spinner.setEnabled(enabled);
        }
    }

    /**
     * Has no effect before the auxiliary box is bound.
     */
    public final void setAuxCheckBoxEnabled(boolean enabled) {
        if (auxCheckBox != null) {
            auxCheckBox.setEnabled(enabled);
        }
    }
}
