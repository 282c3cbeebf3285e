package unnamed;

public class EnumValueHolder extends DataPoint {

	public SequenceMarker value;

	public void setValueFromString(String valueString) {
		try {
			int intValue = parseInt(valueString);

			SequenceMarker[] values = SequenceMarker.values();
			// The index is the enum ordinal, so reordering SequenceMarker changes the mapping.
			// Out-of-range numbers are ignored.
			if (intValue >= 0 && intValue < values.length)
				value = values[intValue];
		} catch (NumberFormatException e) {
			// an unparsable value leaves the current one unchanged
		}
	}

	public SequenceMarker getValue() {
		return value;
	}
}
