package unnamed;

public class EnumValueHolder extends DataPoint {

	public Placement.PlacementType value;

	public void setValueFromString(String valueString) {
		try {
			int intValue = parseInt(valueString);

			Placement.PlacementType[] values = Placement.PlacementType.values();
			// The index is the enum ordinal, so reordering PlacementType changes the mapping.
			// Out-of-range numbers are ignored.
			if (intValue >= 0 && intValue < values.length)
				value = values[intValue];
		} catch (NumberFormatException e) {
			// an unparsable value leaves the current one unchanged
		}
	}

	public Placement.PlacementType getValue() {
		return value;
	}
}
