/*
 * Turns the rows of an mdmes CSV export into MatchRecord data points with absolute timestamps.
 * parse reads the start time from the first cell of the third record and maps column positions
 * from the fourth. It then builds one record per later row and finally adds the start time to each
 * row's relative time. The column indexes are instance fields shared by mapColumns and parseRow,
 * so mapColumns must run first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MdmesCsvParser extends CsvSensorParser {

	public int timeColumn = -1;
	public int rawSensitive1Column = -1;
	public int rawSensitive2Column = -1;
	public int rawInsensitiveColumn = -1;
	public int audioColumn = -1;

	@Override
	public List<DataPoint> parse(List<String[]> records) {
		List<DataPoint> result = new ArrayList<>();
		// Requires at least four records; fewer throws IndexOutOfBoundsException, which is not
		// caught here.
		long startMillis = parseStartTime(records.get(2)[0]);

		mapColumns(records.get(3));

		for (int i = 4; i < records.size(); i++) {
			String[] line = records.get(i);

			try {
				// The time cell is checked first, so a row with a non-numeric time or an unmatched
				// time header (index -1) is logged and skipped. An out-of-range text column thrown
				// from parseRow drops the row the same way.
				Long.parseLong(line[timeColumn]);
				MatchRecord newPoint = parseRow(line);
				result.add(newPoint);
			} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
				Logger2.logError("Error while parsing mdmes.csv - invalid row %s", i);
			}
		}

		//convert relative time to absolute time
		for (DataPoint record : result) {
			// Example: start 1000 plus row time 250 gives 1250.
			record.setTimestamp(startMillis + record.getTimestamp());
		}

		return result;
	}

	public final MatchRecord parseRow(String[] line) {
		MatchRecord n = new MatchRecord();

		try {
			n.setTimestamp(Long.parseLong(line[timeColumn]));
		} catch (NumberFormatException e) {
			Logger2.logException(e, "error parsing mdmes time");
		}

		n.setWinsText(line[rawSensitive1Column]);
		n.setDrawsText(line[rawSensitive2Column]);
		n.setLossesText(line[rawInsensitiveColumn]);
		n.setGoalDiffText(line[audioColumn]);

		return n;
	}

	/**
	 * Unknown headers are ignored and a repeated header keeps its last position. Unmatched indexes
	 * keep their earlier value, which is -1 on a fresh parser.
	 */
	public final void mapColumns(String[] columns) {
		for (int i = 0; i < columns.length; i++) {
			String columnName = columns[i];
			switch (columnName) {
				case "time":
					timeColumn = i;
					break;
				case "raw value 1. highly sensitive transducer":
					rawSensitive1Column = i;
					break;
				case "raw value 2. highly sensitive transducer":
					rawSensitive2Column = i;
					break;
				case "raw value insensitive transducer":
					rawInsensitiveColumn = i;
					break;
				case "value of the audio signal":
					audioColumn = i;
					break;
			}
		}
	}
}
