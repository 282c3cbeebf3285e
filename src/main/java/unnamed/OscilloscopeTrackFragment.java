/*
 * Shows one oscilloscope column per loaded sensor track and keeps the columns in step.
 * loadMeasurements asks DbsController for tracks, sorts them with compareTracks and hands them to
 * refreshColumns. refreshColumns checks each track's length against its point span, picks a
 * viewport and pushes it to every column through setViewport. The lock switch toggles compensation
 * for all columns. The next and previous buttons, wired only when one track is shown, walk the
 * markers of trackSet to load the neighbouring measurement, so navigation needs trackSet to be
 * set.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.BaseBundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import de.prinotro.eva4mobile.osci.view.OscilloscopeRenderTrackView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.stream.Collectors;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

/**
 * In diesem Fragment werden alle Plots fuer eine Trackaufzeichnung dargestellt.
 */
public class OscilloscopeTrackFragment extends ProbeColumnFragment<SensorTrack2> {
    /**
     * Supplies element 1 of the shape's rotated max coordinates as the track offset, and the
     * measurement groups walked by neighbour navigation; when it or its shape is null the offset
     * is 0.
     */
    public FieldContext trackSet;
    public View loadingView;
    /**
     * Copied to every render view in setViewport, so views rebuilt after a refresh keep the
     * switch's setting.
     */
    public boolean compensated;

    /**
     * Set by the first invalid-track dialog and never cleared here, so the dialog appears at most
     * once per fragment instance, even across recursive refreshColumns passes.
     */
    public final AtomicBoolean dialogShown = new AtomicBoolean(false);

    @Override
    public int getLayoutId() {
        return LayoutRes.osci_track_fragment;
    }

    @Override
    public void bindViews(final View view) {
        super.bindViews(view);
        this.loadingView = view.findViewById(R.id.cols_loading);
    }

    @Override
    public void onStart(final View v) {
        super.onStart(v);
        // The lock switch serves as the compensation toggle, and this fragment listens to it.
        lockSwitch.setVisibility(View.VISIBLE);
        lockSwitch.setOnCheckedChangeListener(this);
        arrowsView.setVisibility(View.GONE);
        final BaseBundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // Loads only when userSelection (a base class field) is set and the arguments carry
        // IGNORE_DIRECTION.
        if (userSelection != null && bundle.containsKey("IGNORE_DIRECTION")) {
            setUserSelection(userSelection);
            final boolean ignoreDirection = bundle.getBoolean("IGNORE_DIRECTION", false);
            loadMeasurements(userSelection, ignoreDirection);
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);

        // Only the lock switch changes compensation; other buttons are left to the base class.
        if (buttonView.equals(lockSwitch)) {
            Logger2.tag("OscilloscopeTrack" + EventCategory.CLICK.getLabel()).i("switch compensation to %s", isChecked);
            compensated = isChecked;
            StreamSupport.stream(columns).forEach(c -> applyCompensation(isChecked, c));
            // Compensation changes the readings, so the selection is rescaled to the new largest
            // absolute value.
            updateSelection(getMaxAbsValue());
        }
    }

    /**
     * Uses only the first key of the view's reading map: with readings {A, B} the view is set to
     * [A]. A null or empty map leaves the view untouched, including its compensation flag.
     */
    public static void applyCompensation(final boolean compensated, final OsciViewHolder fieldHolder) {
        final Map<CompensatedReading, ?> readings = fieldHolder.getOsciBaseView().getAllReadings();
        if (readings != null && readings.keySet().iterator().hasNext()) {
            final CompensatedReading next = readings.keySet().iterator().next();
            fieldHolder.getOsciBaseView().setCompensated(compensated);
            fieldHolder.getOsciBaseView().setParameters(Collections.singletonList(next));
        }
    }


    @Override
    public void refreshColumns() {
        // With no tracks the columns and the loading view are left as they are.
        if (items == null || items.size() <= 0) {
            return;
        }
        float minValue = Float.MAX_VALUE;
        float maxValue = -Float.MAX_VALUE;

        updateArrowVisibility();

        StreamSupport.stream(columns).forEach(c -> clearRenderer(c));
        // Navigation buttons are wired only in single-track mode, and only on the first column.
        if (items.size() == 1) {
            columns.get(0).getNextButton().setOnClickListener(view -> onNextClicked(view));
            columns.get(0).getPreviousButton().setOnClickListener(view -> onPreviousClicked(view));
        }

        // -1 marks that no type has been seen yet; sameSensorType stays true only if every item
        // has the first item's type.
        int sensorTrackType = -1;
        boolean sameSensorType = true;

        boolean refresh = false;
        for (final SensorTrack2 item : items) {
            float trackMin = Float.MAX_VALUE;
            float trackMax = -Float.MAX_VALUE;
            if (sensorTrackType == -1) {
                sensorTrackType = item.getSensorType();
            } else if (sensorTrackType != item.getSensorType()) {
                sameSensorType = false;
            }
            final List<FieldMeasurementPoint> trackPoints = item.getPoints();

            //Hier wird der neue Wert initial bestimmt
            if (trackPoints.size() > 0) {
                if (!item.isDisabled()) {
                    // Only the first and last points are compared, so inner points never widen the
                    // range; end positions 200 and 40 give trackMin 40 and trackMax 200.
                    trackMin = Math.min(trackMin, trackPoints.get(0).getValue().getPosition());
                    trackMin = Math.min(trackMin, trackPoints.get(trackPoints.size() - 1).getValue().getPosition());
                    trackMax = Math.max(trackMax, trackPoints.get(0).getValue().getPosition());
                    trackMax = Math.max(trackMax, trackPoints.get(trackPoints.size() - 1).getValue().getPosition());

                    // The overall range takes only enabled tracks with points, so disabled tracks
                    // never move the viewport.
                    minValue = Math.min(minValue, trackMin);
                    maxValue = Math.max(maxValue, trackMax);
                }
            }

            // For a disabled or empty track the sentinels stay in place, so this span is not a
            // finite number.
            final float trackSpanLength = (trackMax - trackMin) / FieldGeoUtils.DP_16_ALIAS;

            // An enabled track is disabled when FieldGeoUtils.isWithin rejects its length against
            // the span, with a tolerance of a quarter of that length (25 for length 100); refresh
            // then forces another pass.
            if (!item.isDisabled() && !FieldGeoUtils.isWithin(item.getLength(), trackSpanLength, item.getLength() * 0.25f)) {
                item.setDisabled(true);
                refresh = true;
            }
        }

        final boolean allInvalid = StreamSupport.stream(items).allMatch(t -> t.isDisabled());

        final float trackOffset;

        // Mixed types with no valid track: the first track's group is re-enabled so those columns
        // draw, shown in single-track mode from 0 to the first track's length.
        if (allInvalid && !items.isEmpty() && !sameSensorType) {
            final SensorTrack2 first = items.get(0);
            StreamSupport.stream(items).filter(item -> sameGroup(first, item)).forEach(t -> enableTrack(t));
            showInvalidTracksDialog();
            setViewport(0f, items.get(0).getLength(), true);
        } else if (sameSensorType) {
            StreamSupport.stream(items).forEach(t -> activateTrack(t));
            setViewport(0f, items.get(0).getLength(), true);
        } else if (refresh) {
            showInvalidTracksDialog();
            refreshColumns();
        } else {
            // Sentinels still in place mean no enabled track had points, so an empty 0 to 0 range
            // is used.
            if (minValue == Float.MAX_VALUE || maxValue == -Float.MAX_VALUE) {
                minValue = 0f;
                maxValue = 0f;
            }

            if (trackSet != null && trackSet.getShape() != null) {
                trackOffset = trackSet.getShape().getRotatedMaxCoords()[1];
            } else {
                trackOffset = 0f;
            }

            // Scaling and subtracting from the offset may reverse the order of the two positions,
            // so the smaller result is passed as the start.
            float viewportStart = trackOffset - minValue / FieldGeoUtils.DP_16_ALIAS;
            float viewportEnd = trackOffset - maxValue / FieldGeoUtils.DP_16_ALIAS;
            setViewport(Math.min(viewportStart, viewportEnd), Math.max(viewportStart, viewportEnd), false);
        }

        // Zoom is reset once more after every column has its new data.
        StreamSupport.stream(columns).forEach(c -> finishRendering(c));

        loadingView.setVisibility(View.GONE);
    }

    public static void finishRendering(final OsciViewHolder holder) {
        holder.getOsciBaseView().resetZoom();
    }

    public final void showInvalidTracksDialog() {


        if (items == null) {
            return;
        }
        //Dialog nur einmal anzeigen
        if (!dialogShown.getAndSet(true)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.osci_view_error_dialog_title)
                    .setMessage(getString(R.string.IDX_NOT_VALID) + StreamSupport.stream(items)
                            .filter(SensorTrack2::isDisabled)
                            .map(OscilloscopeTrackFragment::describeTrack)
                            .collect(Collectors.joining("\n")))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    public static boolean sameGroup(final SensorTrack2 base, final SensorTrack2 candidate) {
        return candidate.getGroupId() == base.getGroupId();
    }

    public static void enableTrack(final SensorTrack2 t) {
        t.setDisabled(false);
    }

    public static void activateTrack(final SensorTrack2 t) {
        t.setDisabled(false);
    }

    /**
     * Only columns whose view is an OscilloscopeRenderTrackView are updated; columnIndices[index]
     * picks the item shown by that column. updateSelection runs once per such column, so the last
     * column's maximum visible value decides.
     */
    public final void setViewport(final float startViewportValue, final float endViewportValue, final boolean singleTrackViewEnabled) {
        for (int index = 0; index < columnCount; index++) {
            final OscilloscopeView oscilloscope = columns.get(index).getOsciBaseView();
            if (oscilloscope instanceof OscilloscopeRenderTrackView) {
                if (items != null) {
                    final float trackOffset;
                    // The offset is derived exactly as in refreshColumns, so the bounds and the
                    // offset agree.
                    if (trackSet != null && trackSet.getShape() != null) {
                        trackOffset = trackSet.getShape().getRotatedMaxCoords()[1];
                    } else {
                        trackOffset = 0f;
                    }

                    // A one-element view of items, as setDataSource takes a list.
                    final List<SensorTrack2> tmpData = items.subList(columnIndices[index], columnIndices[index] + 1);
                    ((OscilloscopeRenderTrackView) oscilloscope).setMeterBounds(startViewportValue, endViewportValue, trackOffset);
                    ((OscilloscopeRenderTrackView) oscilloscope).setSingleTrackViewEnabled(singleTrackViewEnabled);
                    ((OscilloscopeRenderTrackView) oscilloscope).setDisabled(tmpData.get(0).isDisabled());
                    ((OscilloscopeRenderTrackView) oscilloscope).setDataSource(trackSet, tmpData);
                    oscilloscope.setCompensated(compensated);
                    showTrackTitle(columns.get(index).getTitleView(), items.get(columnIndices[index]));

                    updateSelection(oscilloscope.getMaxVisibleValue());
                }
            }
        }
    }

    public final void showTrackTitle(final TextView trackTitle, final SensorTrack2 sensorTrack) {
        // getString needs a context, so titles are skipped while the fragment has none.
        if (getContext() != null) {
            String label;
            // A null or empty probe name falls back to the default label; id 3 with probe name P1
            // gives the label "3 P1".
            if (sensorTrack.getChannel().getProbe().getName() != null && !sensorTrack.getChannel().getProbe().getName().isEmpty()) {
                label = sensorTrack.getIdNumber() + " " + sensorTrack.getChannel().getProbe().getName();
            } else {
                label = sensorTrack.getIdNumber() + " " + FieldGeoUtils.getLabelOrDefault(sensorTrack.getChannel().getProbe());
            }
            trackTitle.setText(getString(R.string.IDX_TRACK, label));
        }
    }

    /**
     * Builds the dialog lines and always uses FieldGeoUtils.getLabelOrDefault, unlike the title,
     * which prefers the probe name.
     */
    public static String describeTrack(final SensorTrack2 item) {
        return item.getIdNumber() + " " + FieldGeoUtils.getLabelOrDefault(item.getChannel().getProbe());
    }

    /**
     * Replaces the whole selection with one id and always ignores direction.
     */
    public void loadMeasurement(final long measId) {
        userSelection = new long[]{measId};
        loadMeasurements(userSelection, true);
    }

    public final void loadMeasurements(final long[] selection, final boolean ignoreDirection) {
        loadingView.setVisibility(View.VISIBLE);
        DbsController.getInstance().loadOsciData(selection, ignoreDirection, new ResultCallback() {
            @Override
            public void onResult(final DbResponse response) {
                // Responses for other commands are ignored and leave the loading view visible.
                if (response.getCommand() == AppContext.FIELD_MEAS_OSCI_DATA) {
                    // Null data keeps the previous items, but the columns are still refreshed.
                    if (response.getData() != null) {
                        items = StreamSupport.stream((List<SensorTrack2>) response.getData())
                                .sorted((OscilloscopeTrackFragment.this::compareTracks)).collect(Collectors.toList());

                        // setChecked fires onCheckedChanged when the state changes, so a single
                        // track opens already compensated if the preference is set.
                        if (items.size() == 1 && prefs.getBoolean("show_osc_comp", false)) {
                            lockSwitch.setChecked(true);
                        }
                    }
                    refreshColumns();
                    getLoadingView(OscilloscopeTrackFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(final AppContext command, final int exCode) {
                // On error the columns are redrawn from the items already held.
                refreshColumns();
                getLoadingView(OscilloscopeTrackFragment.this).setVisibility(View.GONE);
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.osci_view_error_dialog_title, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Tracks of equal type whose channels and probes are all present are ordered by probe name, or
     * by probe number when either name is null. Otherwise they are ordered by sensor type, so two
     * tracks of type 2 with a missing probe compare as 0.
     */
    private int compareTracks(final SensorTrack2 osciData1, final SensorTrack2 osciData2) {
        if (osciData1.getSensorType() == osciData2.getSensorType() && osciData1.getChannel() != null && osciData1.getChannel().getProbe() != null
                && osciData2.getChannel() != null && osciData2.getChannel().getProbe() != null) {
            final Probe2 probe1 = osciData1.getChannel().getProbe();
            final Probe2 probe2 = osciData2.getChannel().getProbe();
            if (probe1.getName() != null && probe2.getName() != null) {
                return probe1.getName().compareTo(probe2.getName());
            }
            return Integer.compare(osciData1.getChannel().getProbe().getNumber(), osciData2.getChannel().getProbe().getNumber());
        } else {
            return Integer.compare(osciData1.getSensorType(), osciData2.getSensorType());
        }
    }

    /**
     * Lets the anonymous callback reach the loading view.
     */
    public static View getLoadingView(final OscilloscopeTrackFragment fragmentOsciTrack) {
        return fragmentOsciTrack.loadingView;
    }

    private void onNextClicked(final View view) {
        neighborTrack(true);
    }

    private void onPreviousClicked(final View view) {
        neighborTrack(false);
    }

    /**
     * Navigation is relative to the first item only; the group holding it in trackSet is found
     * first, and nothing happens if no group holds it.
     */
    public final void neighborTrack(final boolean next) {
        if (items == null || items.isEmpty()) {
            return;
        }

        StreamSupport.stream(trackSet.getMeasurements()).filter(this::matchesFirstTrack).findFirst().ifPresent(selectedTrack -> selectNeighbor(next, selectedTrack));
    }

    private boolean matchesFirstTrack(final MarkerRepository markMeasWrapper) {
        return StreamSupport.stream(markMeasWrapper.getItems()).anyMatch(m -> m.getMeasurement().getId() == items.get(0).getId());
    }

    private void selectNeighbor(final boolean next, final MarkerRepository selectedMeasurement) {
        MarkerItem nextMarkerItem = null;

        final long trackId = items.get(0).getId();

        int index = -1;
        for (int i = 0; i < selectedMeasurement.getItems().size(); i++) {
            if (selectedMeasurement.getItems().get(i).getMeasurement().getId() == trackId) {
                index = i;
                break;
            }
        }
        // Steps within the current group first; with 4 items at index 3, next finds nothing here
        // and falls through to the neighbouring groups.
        if (index > 0 && !next) {
            nextMarkerItem = selectedMeasurement.getItems().get(index - 1);
        } else if (next && index < selectedMeasurement.getItems().size() - 1) {
            nextMarkerItem = selectedMeasurement.getItems().get(index + 1);
        }

        if (nextMarkerItem == null) {
            //Wenn kein Track mehr vorhanden ist, ist die Auswahlliste nicht mehr gefuellt und wir muessen das ganze System auf naechste Aufzeichnung/Messung schalten
            final int trackSetIndex = trackSet.getMeasurements().indexOf(selectedMeasurement);

            final OscilloscopeTrackFragment fragment = this;
            // Candidates from all groups, kept only when their device's sensor type matches this
            // fragment's sensorType.
            final List<MarkerItem> allMarkerItems =
                    StreamSupport.stream(trackSet.getMeasurements()).flatMap(OscilloscopeTrackFragment::streamTracks)
                            .filter(m -> fragment.isSelectedDevice(m)).collect(Collectors.toList());

            int nextTrackIndex = trackSetIndex;
            // Moves one group at a time in the chosen direction and takes the first candidate
            // whose surfaceTrackId equals that group's track id.
            while (nextMarkerItem == null) {

                // Guards the start index, such as -1 from indexOf.
                if (nextTrackIndex < 0 || nextTrackIndex >= trackSet.getMeasurements().size()) {
                    //Keinen naechsten Track mehr gefunden
                    break;
                }

                if (next) {
                    nextTrackIndex++;
                } else {
                    nextTrackIndex--;
                }

                // With 3 groups at index 2, next reaches 3 and stops here, leading to the
                // no-more-traces toast.
                if (nextTrackIndex < 0 || nextTrackIndex >= trackSet.getMeasurements().size()) {
                    //Keinen naechsten Track mehr gefunden
                    break;
                }

                final MarkerRepository markMeasWrapper = trackSet.getMeasurements().get(nextTrackIndex);

                for (final MarkerItem item : allMarkerItems) {
                    if (item.getMeasurement().getSurfaceTrackId() == markMeasWrapper.getTrack().getId()) {
                        nextMarkerItem = item;
                        break;
                    }
                }
            }
        }

        if (nextMarkerItem != null) {
            loadMeasurement(nextMarkerItem.getMeasurement().getId());
        } else {
            Toast.makeText(getContext(), R.string.no_more_traces_and_measurements, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isSelectedDevice(final MarkerItem m) {
        // sensorType comes from the base class and limits navigation to devices of the type this
        // fragment shows.
        return m.getDevice().getSensorType() == sensorType;
    }

    public static Stream<MarkerItem> streamTracks(final MarkerRepository markMeasWrapper) {
        return StreamSupport.stream(markMeasWrapper.getItems());
    }

    @Override
    public String getDescription(final Context context) {
        return OscilloscopeTrackFragment.class.getSimpleName();
    }

    public void setTrackSet(final FieldContext trackSet) {
        this.trackSet = trackSet;
    }

    /**
     * Performs the same zoom reset as finishRendering; refreshColumns calls it before setting new
     * bounds.
     */
    public static void clearRenderer(final OsciViewHolder holder) {
        holder.getOsciBaseView().resetZoom();
    }
}
