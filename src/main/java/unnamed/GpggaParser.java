/*
 * Turns GPGGA rows from a CSV table into TrackPoint data points. parse reads a start time from the
 * table and maps the header names to column indices stored in the fields. It then converts every
 * later row through parseRow, and a row that fails is logged and dropped. A second pass sets each
 * point's timestamp to the start time plus the number that parseRow kept in the point's name from
 * the time column. mapColumnIndices must run before parseRow, because every column field starts at
 * -1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class GpggaParser extends CsvSensorParser {

/**
 * These indices are filled by mapColumnIndices, and -1 means the header was not found. When
 * parseRow reads a column still at -1, it throws ArrayIndexOutOfBoundsException, so every data row
 * is dropped.
 */
public int timeColumn = -1;
        public int utcTimeColumn = -1;
        public int latitudeColumn = -1;
        public int latitudeIndicatorColumn = -1;
        public int longitudeColumn = -1;
        public int longitudeIndicatorColumn = -1;
        public int qualityColumn = -1;
        public int satellitesColumn = -1;
        public int dilutionColumn = -1;
        public int antennaAltitudeColumn = -1;
        public int altitudeUnitsColumn = -1;
        public int geoidalSeparationColumn = -1;
        public int geoidalUnitsColumn = -1;

        @Override
        public List<DataPoint> parse(final List<String[]> lines) {
        final List<DataPoint> result = new ArrayList<>();
        // The layout is fixed by position: cell 0 of row 2 is the start time, row 3 holds the
        // headers, and data starts at row 4. A table with fewer than four rows throws here.
        final long timestamp = parseStartTime(lines.get(2)[0]);
        this.mapColumnIndices(lines.get(3));

        for (int i = 4; i < lines.size(); i++) {
        // A failing row is logged and skipped, so later rows still parse and the result can be
        // shorter than the data.
        try {
        result.add(this.parseRow(lines.get(i)));
        } catch (final ProbeException e) {
        Logger2.e("Error while parsing gpgga.csv");
        } catch (final ArrayIndexOutOfBoundsException e) {
        Logger2.e("Error while parsing gpgga.csv - invalid row %s", i);
        }
        }

        // Timestamps are set only after all rows are parsed. Example: start time 1000 and a time
        // cell "250" give 1250. A time cell that is not a number leaves that point's timestamp as
        // it was and is logged.
        for (final DataPoint point : result) {
        try {
        point.setTimestamp(Long.parseLong(((TrackPoint) point).getName()) + timestamp);
        } catch (final NumberFormatException e) {
        Logger2.logException(e, "Error parsing timestamp from gpgga package");
        }
        }

        return result;
        }

public final TrackPoint parseRow(final String[] row) throws ValueParseException, FormattedText {
        final TrackPoint point = new TrackPoint();
        // An indicator of S for latitude or W for longitude, in any case, gives a factor of -1.
        // Any other value, including null or empty, gives 1.
        final int latitudeFactor = "S".equalsIgnoreCase(row[this.latitudeIndicatorColumn]) ? -1 : 1;
        final int longitudeFactor = "W".equalsIgnoreCase(row[this.longitudeIndicatorColumn]) ? -1 : 1;
        point.setName(row[this.timeColumn]);
        // A null or blank coordinate cell is not parsed, so the point keeps its default latitude.
        // The longitude check below works the same way.
        if (row[this.latitudeColumn] != null && !row[this.latitudeColumn].trim().isEmpty()) {
        point.setLatitude(CoordinateParser.parseCoordinate(row[this.latitudeColumn], false, latitudeFactor));
        }
        // The raw latitude indicator goes into description, and the longitude indicator into
        // address.
        point.setDescription(row[this.latitudeIndicatorColumn]);
        if (row[this.longitudeColumn] != null && !row[this.longitudeColumn].trim().isEmpty()) {
        point.setLongitude(CoordinateParser.parseCoordinate(row[this.longitudeColumn], true, longitudeFactor));
        }
        point.setAddress(row[this.longitudeIndicatorColumn]);
        // Quality, satellites, dilution and the unit cells are stored as raw strings. Only
        // altitude and geoidal separation are parsed as numbers.
        point.setKindFromString(row[this.qualityColumn]);
        point.setLabel(row[this.satellitesColumn]);
        point.setTag(row[this.dilutionColumn]);
        point.setAltitude(CoordinateParser.parseNumber(row[this.antennaAltitudeColumn]));
        point.setNote(row[this.altitudeUnitsColumn]);
        point.setOffset(CoordinateParser.parseNumber(row[this.geoidalSeparationColumn]));
        point.setSource(row[this.geoidalUnitsColumn]);
        return point;
        }

/**
 * Matching is exact and case-sensitive. Unknown headers are ignored, and a header that appears
 * twice keeps the later index.
 */
public final void mapColumnIndices(final String[] headers) {
        for (int i = 0; i < headers.length; i++) {
        final String header = headers[i];

        switch (header) {
        case "utc time":
        this.utcTimeColumn = i;
        break;
        case "time":
        this.timeColumn = i;
        break;
        case "latitude":
        this.latitudeColumn = i;
        break;
        case "latitude indicator":
        this.latitudeIndicatorColumn = i;
        break;
        case "longitude":
        this.longitudeColumn = i;
        break;
        case "longitude indicator":
        this.longitudeIndicatorColumn = i;
        break;
        case "quality indicator":
        this.qualityColumn = i;
        break;
        case "number of satellites":
        this.satellitesColumn = i;
        break;
        case "horizontal dilution":
        this.dilutionColumn = i;
        break;
        case "antenna altitude":
        this.antennaAltitudeColumn = i;
        break;
        case "units of antenna altitude":
        this.altitudeUnitsColumn = i;
        break;
        // This key matches only this exact spelling of the header text.
        case "geoidal seperation":
        this.geoidalSeparationColumn = i;
        break;
        case "geoidal separation unit":
        this.geoidalUnitsColumn = i;
        break;
        default:
        break;
        }
        }
        }
        }
