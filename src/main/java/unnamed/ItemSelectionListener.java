/*
 * Callbacks for when a SelectableItem is selected or removed.
 */
package unnamed;

public interface ItemSelectionListener {
	void onItemSelected(SelectableItem item);
	void onItemRemoved(SelectableItem item);
}
