package unnamed;

/**
 * Parses the GGA sentence of a GNSS receiver ($GPGGA, $GNGGA, ...) into a TrackPoint: the position in
 * degrees (from ddmm.mmmm and dddmm.mmmm with their hemispheres), the fix quality, the altitude and the
 * horizontal dilution as accuracy, stamped with the time of reception, with the sentence as raw data (the GPS
 * console shows it). Other sentences give null.
 */
public class GgaSentenceParser extends NmeaSentenceParser {

    /** The sentence is a GGA sentence: "$xxGGA". */
    public boolean isGga(byte[] sentence) {
        return sentence.length > 6 && sentence[0] == '$' && sentence[3] == 'G' && sentence[4] == 'G' && sentence[5] == 'A';
    }

    @Override
    public DataPoint parseBody(byte[] sentence) {
        if (!isGga(sentence) || !containsAsterisk(sentence)) {
            return null;
        }
        String[] fields = splitFields(sentence, FileFilters.SentenceType.XXGGA);
        TrackPoint point = new TrackPoint();
        point.setTimestamp(System.currentTimeMillis());
        point.setLabel(fields[0]);
        point.setKindFromString(fields[5]);
        if (!fields[1].isEmpty() && !fields[3].isEmpty()) {
            point.setLatitude(degrees(fields[1], 2) * ("S".equals(fields[2]) ? -1 : 1));
            point.setLongitude(degrees(fields[3], 3) * ("W".equals(fields[4]) ? -1 : 1));
        }
        if (!fields[8].isEmpty()) {
            point.setAltitude(Double.parseDouble(fields[8]));
        }
        if (!fields[7].isEmpty()) {
            point.setAccuracy(Float.parseFloat(fields[7]));
        }
        point.setRawData(sentence);
        return point;
    }

    /** "5052.5" with 2 degree digits is 50 degrees and 52.5 minutes. */
    private static double degrees(String value, int degreeDigits) {
        return Integer.parseInt(value.substring(0, degreeDigits)) + Double.parseDouble(value.substring(degreeDigits)) / 60.0;
    }
}
