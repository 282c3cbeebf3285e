/*
 * Lists target sort modes, each tying a numeric index, a menu id and a ContextAction together,
 * with companion lookups from each of the three.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TargetSortMode {
	NAME_ACC(0, R.id.sort_by_name, ContextAction.TargetSortByName),
	DEPTH_ACC(1, R.id.sort_by_depth, ContextAction.TargetSortByDepth),
	DISTANCE_ACC(2, R.id.sort_by_distance, ContextAction.TargetSortByDistance),
	MAGNETIC_MOMENTUM_ACC(3, R.id.sort_by_magnetic, ContextAction.TargetSortByMagnetic),
	CALCULATE_TCP_ROUTE(4, R.id.sort_by_optimal_path, ContextAction.TargetSortByOptimalPath),
	NUMBER_ACC(5, R.id.sort_by_number, ContextAction.TargetSortByNumber);

	public static final Companion companion = new Companion(null);
	public final int sortIndex;
	public final int labelRes;
	public final ContextAction sortKey;

	public static final class Companion {
		/**
		 * Delegates to the plain constructor; the marker argument is ignored.
		 */
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public Companion() {
		}

		public final TargetSortMode fromIndex(Integer sort) {
			// Indexes 0 to 4 map to their modes; null, 5 or any other number, e.g. 7 or -1, give
			// NUMBER_ACC.
			if (sort != null && sort == 0) {
				return NAME_ACC;
			}
			if (sort != null && sort == 1) {
				return DEPTH_ACC;
			}
			if (sort != null && sort == 2) {
				return DISTANCE_ACC;
			}
			if (sort != null && sort == 3) {
				return MAGNETIC_MOMENTUM_ACC;
			}
			if (sort != null && sort == 4) {
				return CALCULATE_TCP_ROUTE;
			}
			return NUMBER_ACC;
		}

		public final TargetSortMode fromSortKey(ContextAction sortKey) {
			// Returns the first mode in declaration order with an identical sortKey, or null if
			// none matches.
			for (TargetSortMode value : TargetSortMode.values()) {
				if (TargetSortMode.getSortKey(value) == sortKey) {
					return value;
				}
			}

			return null;
		}

		public final TargetSortMode fromLabelRes(int labelRes) {
			// Returns the mode with the given menu id, or null if none matches.
			for (TargetSortMode value : TargetSortMode.values()) {
				if (TargetSortMode.getLabelRes(value) == labelRes) {
					return value;
				}
			}

			return null;
		}
	}

	TargetSortMode(int sortIndex, int labelRes, ContextAction sortKey) {
		this.sortIndex = sortIndex;
		this.labelRes = labelRes;
		this.sortKey = sortKey;
	}

	/**
	 * Returns a new array in declaration order on each call.
	 */
	public static final TargetSortMode[] getAll() {
		return new TargetSortMode[]{
				NAME_ACC,
				DEPTH_ACC,
				DISTANCE_ACC,
				MAGNETIC_MOMENTUM_ACC,
				CALCULATE_TCP_ROUTE,
				NUMBER_ACC
		};
	}

	public static final ContextAction getSortKey(TargetSortMode mode) {
		return mode.sortKey;
	}

	public static final int getLabelRes(TargetSortMode mode) {
		return mode.labelRes;
	}

	public final int getSortIndex() {
		return sortIndex;
	}
}
