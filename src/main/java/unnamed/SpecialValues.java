/*
 * Two shared marker objects, and a helper that returns the node wrapped in a RemovedNode, or the
 * value itself when there is no wrapped node.
 */
package unnamed;

public final class SpecialValues {
	public static final Object conditionFalse = new Marker("CONDITION_FALSE");
	public static final Object listEmpty = (new Marker("LIST_EMPTY"));
	public static final Object getConditionFalse() {
		return conditionFalse;
	}

	/**
	 * A RemovedNode with a non-null node yields that node. Any other value is cast to
	 * LinkedListNode, so null returns null and an unrelated type throws ClassCastException.
	 */
	public static final LinkedListNode unwrapDescriptor(Object value) {
		LinkedListNode desc = null;
		RemovedNode removed;
		if (value instanceof RemovedNode) {
			removed = (RemovedNode)value;
		} else {
			removed = null;
		}

		if (removed != null) {
			desc = removed.node;
			if (desc != null) {
				return desc;
			}
		}

		desc =  (LinkedListNode)value;
		return desc;
	}
}
