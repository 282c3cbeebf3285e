/*
 * Turns the rows of a sepos CSV export into LinkNode data points with absolute timestamps. The
 * start time comes from the first cell of the third record, column names from the fourth, and data
 * from the fifth on. Each row's relative time is then shifted by the start time. mapColumns fills
 * the index fields that parseRow reads, so it must run first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SeposCsvParser extends CsvSensorParser {

	public int timeColumn = -1;
	public int detectorColumn = -1;
	public int boreholeEndColumn = -1;
	public int markerColumn = -1;
	public int startStopColumn = -1;
	public int errorColumn = -1;

	@Override
	public List<DataPoint> parse(List<String[]> records) {
		List<DataPoint> result = new ArrayList<>();
		long startMillis = parseStartTime(records.get(2)[0]);

		mapColumns(records.get(3));

		for (int i = 4; i < records.size(); i++) {
			String[] line = records.get(i);

			try {
				// A missing or non-numeric time cell logs an error and skips the row.
				Long.parseLong(line[timeColumn]);
				LinkNode newPoint = parseRow(line);
				result.add(newPoint);
			} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
				Logger2.logError("Error while parsing sepos.csv - invalid row %s", i);
			}
		}

		//convert relative time to absolute time
		for (DataPoint record : result) {
			record.setTimestamp(startMillis + record.getTimestamp());
		}

		return result;
	}

	/**
	 * Builds one node. An out-of-range column index propagates to parse and drops the row. A
	 * ProbeException from any setter is logged instead, and the node is kept with only the fields
	 * set before it.
	 */
	public final LinkNode parseRow(String[] line) {
		LinkNode n = new LinkNode();

		try {
			n.setTimestamp(Long.parseLong(line[timeColumn]));
		} catch (NumberFormatException e) {
			Logger2.logException(e, "error parsing sepos time");
		}

		try {
			n.setDetectorLabel(line[detectorColumn]);
			n.setBoreholeEndLabel(line[boreholeEndColumn]);
			n.setMarkerSignal(line[markerColumn]);
			n.setStartStopSignal(line[startStopColumn]);
			n.setError(line[errorColumn]);
		} catch (ProbeException e) {
			Logger2.logThrowable(e);
		}

		return n;
	}

	/**
	 * Header matching is exact and case-sensitive, and any column not found keeps its previous
	 * index, which is -1 on a fresh parser.
	 */
	public final void mapColumns(String[] columns) {
		for (int i = 0; i < columns.length; i++) {
			String columnName = columns[i];
			switch (columnName) {
				case "time":
					timeColumn = i;
					break;
				case "label SEPOS detector":
					detectorColumn = i;
					break;
				case "label borehole end":
					boreholeEndColumn = i;
					break;
				case "SEPOS marker signal":
					markerColumn = i;
					break;
				case "Start/Stop/Ready signal":
					startStopColumn = i;
					break;
				case "error":
					errorColumn = i;
					break;
			}
		}
	}
}
