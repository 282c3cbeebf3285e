package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The magnetometer raw data file (FLMES): laid out as the MDMES file (rows 0 and 1 file
 * information, row 2 column 0 the start time, row 3 the header, data from row 4). Each row is one
 * FLMES reading: its relative time, its value and the value's unit symbol (-12T ... -09T).
 */
public class FlmesParser extends CsvSensorParser {

	public int timeColumn = -1;
	public int valueColumn = -1;
	public int unitColumn = -1;

	@Override
	public List<DataPoint> parse(List<String[]> records) {
		List<DataPoint> result = new ArrayList<>();
		long startMillis = parseStartTime(records.get(2)[0]);

		mapColumns(records.get(3));

		for (int i = 4; i < records.size(); i++) {
			try {
				result.add(parseRow(records.get(i)));
			} catch (ArrayIndexOutOfBoundsException | NumberFormatException | UnitParseException e) {
				// A row lacking a mapped column or holding an unreadable value is logged and dropped.
				Logger2.logError("Error while parsing flmes.csv - invalid row %s", i);
			}
		}

		// relative time to absolute time
		for (DataPoint record : result) {
			record.setTimestamp(startMillis + record.getTimestamp());
		}
		return result;
	}

	public final PowerOfTenUnit parseRow(String[] line) throws UnitParseException {
		PowerOfTenUnit n = new PowerOfTenUnit();
		n.setTimestamp(Long.parseLong(line[timeColumn].trim()));
		n.setExponentFromText(line[valueColumn].trim());
		n.setUnit(line[unitColumn].trim());
		return n;
	}

	/** Header names are matched ignoring case and padding; unknown ones are ignored. */
	public final void mapColumns(String[] columns) {
		for (int i = 0; i < columns.length; i++) {
			switch (columns[i].trim().toLowerCase()) {
				case "time":
					timeColumn = i;
					break;
				case "value":
					valueColumn = i;
					break;
				case "unit":
					unitColumn = i;
					break;
			}
		}
	}
}
