/*
 * Base for a sensor data source that holds an archive entry, a field, a list of vehicles and the
 * current user, and notifies registered listeners when it changes. Subclasses supply the name, the
 * timestamp and how analysis results are applied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class SensorSource {
	public final ArrayList<Listener> listeners = new ArrayList<>();
	public final List<VehicleEntity> items = new ArrayList<>();
	public final CurrentUser context;
	public ArchiveEntry state;
	public FieldEntity field;

	public SensorSource(ArchiveEntry state, FieldEntity field, List<VehicleEntity> items, CurrentUser context) {
		this.state = state;
		this.field = field;
		this.context = context;
		// setItems copies the entries, so the caller's list is not shared. A null list throws when
		// the entries are copied.
		setItems(items);
	}

	public abstract Long getTimestamp();

	public abstract void applyTo(DbResponse analysisResults);

	/**
	 * The list size is read outside the lock, and the lock is held for one callback at a time.
	 */
	public void notifyListeners(SensorSource source) {
		for (int i = 0; i < listeners.size(); i++) {
			synchronized (listeners) {
				listeners.get(i).onChanged(source);
			}
		}
	}

	public abstract String getName();

	public FieldEntity getField() {
		return field;
	}

	/**
	 * Returns the live list, whose contents setItems replaces in place.
	 */
	public List<VehicleEntity> getItems() {
		return items;
	}

	public ArchiveEntry getState() {
		return state;
	}

	/**
	 * getState, getArchiveEntry and getProject all return the same state field.
	 */
	public ArchiveEntry getArchiveEntry() {
		return state;
	}

	public ArchiveEntry getProject() {
		return state;
	}

	/**
	 * The copy is taken before clearing, so passing getItems() itself keeps its entries instead of
	 * emptying the list.
	 */
	public void setItems(List<VehicleEntity> newItems) {
		List<VehicleEntity> copy = new ArrayList<>(newItems);
		items.clear();
		items.addAll(copy);
	}

	public void setField(FieldEntity field) {
		this.field = field;
	}

	public void setState(ArchiveEntry state) {
		this.state = state;
	}


	/**
	 * Gets called back when a source notifies its listeners
	 */
	public interface Listener {
		void onChanged(SensorSource source);
	}
}
