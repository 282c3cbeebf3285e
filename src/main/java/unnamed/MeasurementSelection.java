/*
 * Keeps the last active project and field in AppPreferences and tells the registered listeners
 * when either changes. The build methods rebuild records from the stored values and return null
 * when a required id is missing.
 */
package unnamed;

import java.util.ArrayList;

public class MeasurementSelection {
	public final ArrayList<SelectionListener> listeners = new ArrayList<>();
	public final AppPreferences source;

	public MeasurementSelection(final AppPreferences source) {
		this.source = source;
	}

	public NamedRecord buildPosition() {
		// Needs both the field and the project id; the project id alone is enough for buildTrack.
		return source.getLastActiveFieldId() != null && source.getLastActiveProjectId() != null
				? new NamedRecord(
				source.getLastActiveProjectId(), source.getLastActiveProjectName(), source.getLastActiveProjectUuid(),
				source.getLastActiveFieldId(), source.getLastActiveFieldName(), source.getLastActiveFieldUuid()
		)
				: null;
	}

	public ProjectDescription buildTrack() {
		return source.getLastActiveProjectId() != null ?
				new ProjectDescription(
						source.getLastActiveProjectId(),
						source.getLastActiveProjectName(),
						source.getLastActiveProjectUuid())
				: null;
	}

	public void setPosition(final NamedRecord position, MeasurementType measurementType) {
		// A null position clears the stored field. Listeners are notified anyway, with null and
		// the given type, in the order they were added.
		if (position == null) {
			source.setLastActiveField(null, null, null, null);
		} else {
			source.setLastActiveField(
					position.getName(), position.getTimestamp(), position.getDescription(), measurementType);
		}
		for (SelectionListener s : listeners) {
			s.onFieldChanged(position, measurementType);
		}
	}

	public void setTrack(final ProjectDescription track) {
		if (track == null) {
			source.setLastActiveProject(null, null, null);
		} else {
			source.setLastActiveProject(track.getName(), track.getId(), track.getUuid());
		}
		for (SelectionListener s : listeners) {
			s.onProjectChanged(track);
		}
	}

	public void addListener(final SelectionListener listener) {
		// Null is ignored, and duplicates are not, so a listener added twice is notified twice.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public MeasurementType getPositionMode() {
		return MeasurementType.fromCode(source.getMeasurementProc());
	}

	public void removeListener(final SelectionListener listener) {
		if (listener != null) {
			// Removes only the first occurrence.
			listeners.remove(listener);
		}
	}

	public interface SelectionListener {
		void onFieldChanged(NamedRecord position, MeasurementType measurementType);

		void onProjectChanged(final ProjectDescription track);
	}
}
