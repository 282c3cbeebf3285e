/*
 * Dialog fragment that lists the surface tracks and sensor tracks of a field context for one
 * sensor type. The user can search, sort, filter and mark them, and the marked records go to a
 * callback when the dialog closes. onCreateDialog builds the record list, stores it and wraps it
 * in a SelectionAdapter, which the search view, the sort dialog and onDismiss all share; each of
 * them throws if _adapter is not yet set. Per track, the list holds a header record followed by
 * its sensor records, with preselected entries switched on.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TrackSelectionDialog extends BaseDialogFragment3 {

	public static final Companion COMPANION = new Companion(null);
	public final FieldContext surfaceFieldContext;
	/**
	 * Records selected before the dialog opened, matched by surface track id and sensor track id.
	 */
	public final List<SurfaceRecord> preSelected;
	/**
	 * Receives the active records when the dialog is dismissed.
	 */
	public final Function1<List<SurfaceRecord>, Unit> tracksSelected;
	/**
	 * Only sensor tracks of this type are listed, and only tracks that have one appear.
	 */
	public final SensorType visibleSensorType;
	public SelectionAdapter _adapter;
	/**
	 * The same list the adapter was built with; onDismiss reads the active flags from it.
	 */
	private List<SurfaceRecord> _trackList;

	/**
	 * Each argument is checked for null. The callback's wildcard type is narrowed by an unchecked
	 * cast, which holds because this class invokes it only with a List<SurfaceRecord>.
	 */
	public TrackSelectionDialog(FieldContext surfaceFieldContext, SensorType visibleSensorType, List<SurfaceRecord> preSelected, Function1<? super List<SurfaceRecord>, Unit> tracksSelected) {
		super();
		Intrinsics.checkNotNullParameter(surfaceFieldContext, "surfaceFieldContext");
		Intrinsics.checkNotNullParameter(visibleSensorType, "visibleSensorType");
		Intrinsics.checkNotNullParameter(preSelected, "preSelected");
		Intrinsics.checkNotNullParameter(tracksSelected, "tracksSelected");
		this.surfaceFieldContext = surfaceFieldContext;
		this.visibleSensorType = visibleSensorType;
		this.preSelected = preSelected;
		this.tracksSelected = (Function1<List<SurfaceRecord>, Unit>) (Function1) tracksSelected;
	}

	/**
	 * Target of the settings button; opens the sort and filter dialog.
	 */
	public static final void onSettingsClick(TrackSelectionDialog dialog, View view) {
		Intrinsics.checkNotNullParameter(dialog, "this$0");
		dialog.showSortDialog();
	}

	/**
	 * Any checked id other than the name option selects BY_X. Reading _adapter before
	 * onCreateDialog throws UninitializedPropertyAccessException.
	 */
	public static final void onSortOptionChanged(TrackSelectionDialog dialog, RadioGroup radioGroup, int checkedId) {
		Intrinsics.checkNotNullParameter(dialog, "this$0");
		SelectionAdapter selectionAdapter = dialog._adapter;
		if (selectionAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("_adapter");
			selectionAdapter = null;
		}

		selectionAdapter.setSortMode(checkedId == R.id.radio_sort_by_name ? Companion.SortMode.BY_NAME : Companion.SortMode.BY_X);
	}

	/**
	 * Only the show-active option turns the filter on; any other id shows all records.
	 */
	public static final void onFilterOptionChanged(TrackSelectionDialog dialog, RadioGroup radioGroup, int checkedId) {
		Intrinsics.checkNotNullParameter(dialog, "this$0");
		SelectionAdapter selectionAdapter = dialog._adapter;
		if (selectionAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("_adapter");
			selectionAdapter = null;
		}

		selectionAdapter.setShowActiveOnly(checkedId == R.id.radio_show_active);
	}

	/**
	 * Builds the ordered records and is called once, from onCreateDialog.
	 */
	public final List<SurfaceRecord> buildTrackList() {
		ArrayList<SurfaceRecord> records = new ArrayList<>();
		// A null track collection fails the Kotlin null check at once.
		Iterable<MarkerRepository> tracks = surfaceFieldContext.getTracks();
		Intrinsics.checkNotNullExpressionValue(tracks, "surfaceFieldContext.tracks");
		ArrayList<MarkerRepository> visibleTracks = new ArrayList<>();

		// The first pass keeps only tracks with at least one sensor track of the visible type. A
		// track without one is dropped entirely, header included.
		for (MarkerRepository it : tracks) {
			List<MarkerItem> sensorTracks = it.getSensorTracks();
			Intrinsics.checkNotNullExpressionValue(sensorTracks, "it.sensorTracks");
			boolean hasVisibleSensor = false;
			if (!sensorTracks.isEmpty()) {
				for (MarkerItem sensorTrack : sensorTracks) {
					if (sensorTrack.getSensor().getSensorType() == this.visibleSensorType) {
						hasVisibleSensor = true;
						break;
					}
				}
			}

			if (hasVisibleSensor) {
				visibleTracks.add(it);
			}
		}

		for (MarkerRepository markerRepository : visibleTracks) {
			if (markerRepository != null) {
				SurfaceTrack surfaceTrack = markerRepository.getSurfaceTrack();
				if (surfaceTrack != null) {
					Intrinsics.checkNotNullExpressionValue(surfaceTrack, "surfaceTrackEntity");
					// Header record for the surface track itself, with no sensor track attached.
					SurfaceRecord trackRecord = new SurfaceRecord(null, null, null, null, null, null, false, null, null, null, 1023, null);
					// DOWN maps to TOP_TO_BOTTOM; every other direction maps to BOTTOM_TO_TOP.
					trackRecord.setRecordDirection(surfaceTrack.getDirection() == ScrollDirection.DOWN ? DepthDirection.TOP_TO_BOTTOM : DepthDirection.BOTTOM_TO_TOP);
					String lengthText;
					// prefer the position relative to the field origin, else the track's own point
					label56:
					{
						if (surfaceTrack.getStartPosition() != null) {
							FieldEntity fieldEntity = surfaceFieldContext.getField();
							if ((fieldEntity != null ? fieldEntity.getPosition() : null) != null) {
								FieldEntity rawField = surfaceFieldContext.getField();
								GeoPosition origin = surfaceTrack.getStartPosition();
								GeoPosition target = rawField.getPosition();
								Float orientation = rawField.getOrientation();
								float orientationValue;
								// A missing field orientation counts as 0.
								if (orientation == null) {
									orientationValue = 0.0F;
								} else {
									Intrinsics.checkNotNullExpressionValue(orientation, "rawField.orientation ?: 0f");
									orientationValue = orientation;
								}

								FieldPoint fieldPoint = origin.toFieldPoint(target, orientationValue);
								// If the conversion gives null, the header gets no coordinates,
								// and the break below still skips the start-point fallback.
								if (fieldPoint != null) {
									lengthText = MeasurementFormatter.get().formatLength(fieldPoint.getMeterX(), false, true);
									Intrinsics.checkNotNullExpressionValue(lengthText, "get().formatLength(fPoint.meterX, false, true)");
									trackRecord.setXInMeter(lengthText);
									lengthText = MeasurementFormatter.get().formatLength(fieldPoint.getMeterY(), false, true);
									Intrinsics.checkNotNullExpressionValue(lengthText, "get().formatLength(fPoint.meterY, false, true)");
									trackRecord.setYInMeter(lengthText);
								}

								break label56;
							}
						}

						// Reached when the track has no start position or the field has no
						// position.
						if (surfaceTrack.getStartPoint() != null) {
							lengthText = MeasurementFormatter.get().formatLength(surfaceTrack.getStartPoint().getMeterX(), false, true);
							Intrinsics.checkNotNullExpressionValue(lengthText, "get().formatLength(track…oint.meterX, false, true)");
							trackRecord.setXInMeter(lengthText);
							lengthText = MeasurementFormatter.get().formatLength(surfaceTrack.getStartPoint().getMeterY(), false, true);
							Intrinsics.checkNotNullExpressionValue(lengthText, "get().formatLength(track…oint.meterY, false, true)");
							trackRecord.setYInMeter(lengthText);
						}
					}

					// The header is added before its sensor records, so each track's rows stay
					// together.
					trackRecord.setSurfaceTrackId(surfaceTrack.getId());
					trackRecord.setSurfaceTrackNumber(surfaceTrack.getNumber());
					records.add(trackRecord);
				}
			}

			List<MarkerItem> sensorTrackList;
			List<MarkerItem> sensorTracks;
			// A second, per-track filter on the same sensor type; a null repository or sensor list
			// yields no sensor records.
			if (markerRepository != null && (sensorTracks = markerRepository.getSensorTracks()) != null) {
				sensorTrackList = new ArrayList<>();
				for (MarkerItem sensorTrack : sensorTracks) {
					if (sensorTrack.getSensor().getSensorType() == this.visibleSensorType) {
						sensorTrackList.add(sensorTrack);
					}
				}
			} else {
				sensorTrackList = null;
			}

			if (sensorTrackList == null) {
				sensorTrackList = CollectionsKt.emptyList();
			}

			// For a list this is its size; the 10 applies only to non-collections.
			int capacity = CollectionsKt.collectionSizeOrDefault(sensorTrackList, 10);
			Collection<SurfaceRecord> sensorRecords = new ArrayList<>(capacity);
			for (MarkerItem sTrack : sensorTrackList) {
				Intrinsics.checkNotNullExpressionValue(markerRepository, "surfacetrack");
				Intrinsics.checkNotNullExpressionValue(sTrack, "sTrack");
				sensorRecords.add(new SurfaceRecord(markerRepository, sTrack));
			}

			records.addAll(sensorRecords);

			// Groups the preselection by surface track id in first-seen order, and null ids form
			// their own group. This block sits inside the per-track loop, so it runs once per
			// visible track over the records built so far. It only ever sets active to true, so
			// repeated runs leave earlier results unchanged.
			Map<Long, List<SurfaceRecord>> selectedByTrack = new LinkedHashMap<>();
			for (SurfaceRecord selected : this.preSelected) {
				Long key = selected.getSurfaceTrackId();
				List<SurfaceRecord> group = selectedByTrack.get(key);
				if (group == null) {
					group = new ArrayList<>();
					selectedByTrack.put(key, group);
				}

				group.add(selected);
			}

			for (Map.Entry<Long, List<SurfaceRecord>> selectElement : selectedByTrack.entrySet()) {
				// a single selection without sensor track activates the whole surface track
				if (selectElement.getValue().size() == 1 && selectElement.getValue().get(0).getSensorTrackId() == null) {
					ArrayList<SurfaceRecord> matching = new ArrayList<>();
					for (SurfaceRecord record : records) {
						if (Intrinsics.areEqual(record.getSurfaceTrackId(), selectElement.getKey())) {
							matching.add(record);
						}
					}

					for (SurfaceRecord element : matching) {
						element.setActive(true);
					}
					continue;
				}

				// Otherwise each preselected entry activates only the first record with the same
				// surface track id and sensor track id. Example: entries (5,7) and (5,9) activate
				// just those two rows of track 5. A lone entry for track 5 with no sensor
				// activates its header and every sensor row of track 5.
				for (SurfaceRecord element : selectElement.getValue()) {
					SurfaceRecord match = null;
					for (SurfaceRecord record : records) {
						if (Intrinsics.areEqual(record.getSurfaceTrackId(), element.getSurfaceTrackId()) && Intrinsics.areEqual(record.getSensorTrackId(), element.getSensorTrackId())) {
							match = record;
							break;
						}
					}

					// A preselected entry with no matching record is ignored.
					if (match != null) {
						match.setActive(true);
					}
				}
			}
		}

		return records;
	}

	/**
	 * Opens a second dialog over this one to choose the sort mode and filter. Changes reach the
	 * adapter right away, and OK only closes it.
	 */
	public final void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		builder.setTitle(this.getString(R.string.sort_options_title));
		View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_sort_options, null, false);
		RadioGroup sortTick = (RadioGroup) view.findViewById(R.id.group_sort);
		SelectionAdapter selectionAdapter = this._adapter;
		if (selectionAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("_adapter");
			selectionAdapter = null;
		}

		Companion.SortMode sortMode = selectionAdapter.getSortMode();
		int checkedSortId;
		// Maps the adapter's current sort mode back to its radio button, so the dialog opens with
		// the active choice ticked.
		switch (sortMode) {
			case BY_NAME:
				checkedSortId = R.id.radio_sort_by_name;
				break;
			case BY_X:
				checkedSortId = R.id.radio_sort_by_x;
				break;
			default:
				throw new kotlin.NoWhenBranchMatchedException();
		}

		sortTick.check(checkedSortId);
		// The listener is set after check, so the initial tick does not call back into the
		// adapter.
		sortTick.setOnCheckedChangeListener((v, checked) -> onSortOptionChanged(TrackSelectionDialog.this, v, checked));
		RadioGroup filterTick = (RadioGroup) view.findViewById(R.id.group_filter);
		selectionAdapter = this._adapter;
		if (selectionAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("_adapter");
			selectionAdapter = null;
		}

		filterTick.check(selectionAdapter.isShowActiveOnly() ? R.id.radio_show_active : R.id.radio_show_all);
		filterTick.setOnCheckedChangeListener((v, checked) -> onFilterOptionChanged(TrackSelectionDialog.this, v, checked));
		builder.setView(view);
		builder.setPositiveButton(R.string.button_ok, null);
		builder.show();
	}

	/**
	 * Delivers the active records, in list order, to tracksSelected before the fragment's own
	 * dismissal runs. Every way of closing the dialog ends here, so the callback fires each time.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		Intrinsics.checkNotNullParameter(dialog, "dialog");
		Function1<List<SurfaceRecord>, Unit> callback = this.tracksSelected;
		// Read only for its initialization check, which throws if onCreateDialog never ran.
		SelectionAdapter selectionAdapter = this._adapter;
		if (selectionAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("_adapter");
			selectionAdapter = null;
		}

		List<SurfaceRecord> activeRecords = new ArrayList<>();
		for (SurfaceRecord it : this._trackList) {
			if (it.isActive()) {
				activeRecords.add(it);
			}
		}

		callback.invoke(activeRecords);
		super.onDismiss(dialog);
	}

	/**
	 * Builds the list and adapter first, because the listeners wired below and onDismiss all rely
	 * on _adapter and _trackList.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		List<SurfaceRecord> trackList = this.buildTrackList();
		this._trackList = trackList;
		SelectionAdapter newAdapter = new SelectionAdapter(trackList);
		// Stable ids let the RecyclerView track rows by id across data changes.
		newAdapter.setHasStableIds(true);
		this._adapter = newAdapter;
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		builder.setTitle(this.getString(R.string.select_tracks_title));
		String okText = this.getString(R.string.button_ok);
		// OK has no listener, so it only dismisses, and onDismiss then delivers the selection.
		builder.setPositiveButton(okText, null);
		View content = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_select_tracks, null, false);
		SearchView searchView = (SearchView) content.findViewById(R.id.searchView);
		// Submitting and every text change both push the query to the adapter's filter, returning
		// true to mark the event handled.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				SelectionAdapter selectionAdapter = getAdapter(TrackSelectionDialog.this);
				if (selectionAdapter == null) {
					Intrinsics.throwUninitializedPropertyAccessException("_adapter");
					selectionAdapter = null;
				}

				selectionAdapter.getFilter().filter(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				SelectionAdapter selectionAdapter = getAdapter(TrackSelectionDialog.this);
				if (selectionAdapter == null) {
					Intrinsics.throwUninitializedPropertyAccessException("_adapter");
					selectionAdapter = null;
				}

				selectionAdapter.getFilter().filter(newText);
				return true;
			}
		});
		((ImageButton) content.findViewById(R.id.btn_settings)).setOnClickListener(v -> onSettingsClick(TrackSelectionDialog.this, v));
		RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.recyclerView);
		SelectionAdapter currentAdapter = this._adapter;
		if (currentAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("_adapter");
			currentAdapter = null;
		}

		recyclerView.setAdapter(currentAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		// The 1 is DividerItemDecoration.VERTICAL, matching the vertical linear layout.
		recyclerView.addItemDecoration(new DividerItemDecoration(this.requireActivity(), 1));
		recyclerView.requestFocus();
		builder.setView(content);
		AlertDialog alertDialog = builder.create();
		Intrinsics.checkNotNullExpressionValue(alertDialog, "Builder(context).apply {\u2026     }\n        }.create()");
		return alertDialog;
	}

	/**
	 * Static accessor used by the search listener; it returns null before onCreateDialog.
	 */
	public static final SelectionAdapter getAdapter(final TrackSelectionDialog dialog) {
		return dialog._adapter;
	}

	/**
	 * Kotlin companion holder; the marker constructor only delegates to the no-argument one.
	 */
	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public Companion() {
		}

		/**
		 * The two sort orders offered in the sort dialog.
		 */
		public enum SortMode {
			BY_NAME,
			BY_X;
		}
	}
}
