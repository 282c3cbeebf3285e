package unnamed;

import android.content.Context;

/**
 * Scroll direction with an integer value and a label resource.
 */
public enum ScrollDirection {

	/**
	 * Not defined.
	 */
	UNDEF(0, ResourceIds7.scrollDirectionUndef),

	/**
	 * Scroll upwards.
	 */
	UP(1, ResourceIds7.scrollDirectionUp),

	/**
	 * Scroll downwards.
	 */
	DOWN(2, ResourceIds7.scrollDirectionDown);

	public final int value;

	public final int labelRes;

	ScrollDirection(int value, int labelRes) {
		this.value = value;
		this.labelRes = labelRes;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns a matching enum entry or `UNDEF`
	 * if `value` is unknown. Returns `null` if
	 * `value` is `null`.
	 */
	public static ScrollDirection fromValue(Integer value) {
		if (value == null)
			return null;

		// Unboxing a null Integer would throw NullPointerException, which is why null is handled
		// above.
		switch (value) {
			case 0:
				return UNDEF;
			case 1:
				return UP;
			case 2:
				return DOWN;
			default:
				return UNDEF;
		}
	}

	/**
	 * The label is resolved through the given context's resources, so it follows that context's
	 * configuration.
	 */
	public String getLabel(Context ctx) {
		return ctx.getString(labelRes);
	}
}
