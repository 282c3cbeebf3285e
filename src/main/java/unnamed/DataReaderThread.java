package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the byte stream of one device connection line by line, parses each line into a
 * {@link DataPoint} and hands it to the listener. Every received line resets the data source's
 * watchdog; each point carries the device's address; parse errors go to the data source's
 * connection callback.
 */
public class DataReaderThread extends Thread {

    public interface Listener {
        void onDataPoint(DataPoint point);
    }

    public final AppPreferences settings;
    public final ProbeDataSource source;
    public final InputStream input;
    public final Listener listener;
    public final ProtocolParser parser = new ProtocolParser();
    public volatile boolean reading = true;

    public DataReaderThread(AppPreferences settings, ProbeDataSource source, InputStream input, Listener listener) {
        super("DataReaderThread");
        this.settings = settings;
        this.source = source;
        this.input = input;
        this.listener = listener;
        setDaemon(true);
    }

    @Override
    public void run() {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            int b;
            while (reading && (b = input.read()) != -1) {
                if (b == '\n') {
                    onLine(line.toByteArray());
                    line.reset();
                } else if (b != '\r') {
                    line.write(b);
                }
            }
        } catch (IOException e) {
            // the pipe or socket was closed
            if (reading) {
                Logger2.d("DataReaderThread stopped: %s", e.getMessage());
            }
        }
    }

    public void onLine(byte[] sentence) {
        if (sentence.length == 0) return;
        if (source.timer != null) {
            source.timer.reset();
        }
        String keyId = source.getProbe() != null ? source.getProbe().getInfo().getAddress() : null;
        try {
            DataPoint point = parse(sentence);
            if (point != null && listener != null) {
                point.setDeviceAddress(keyId);
                listener.onDataPoint(point);
            }
        } catch (ProbeException e) {
            if (source.callback != null) {
                source.callback.onEvent(e, keyId);
            }
        } catch (RuntimeException e) {
            Logger2.d("Unreadable line %s", new String(sentence));
        }
    }

    /**
     * Each line by its kind: a GNSS receiver's GGA sentence gives a TrackPoint, a compass line
     * (heading,pitch,roll) a Marker, any other line goes to the probes' protocol parser.
     */
    public DataPoint parse(byte[] sentence) throws ProbeException {
        String text = new String(sentence, java.nio.charset.StandardCharsets.US_ASCII);
        if (text.length() > 7 && text.startsWith("GGA", 3)) {
            String[] fields = parser.splitFields(sentence, FileFilters.SentenceType.XXGGA);
            TrackPoint point = ggaColumns.parseRow(fields);
            point.setTimestamp(System.currentTimeMillis());
            return point;
        }
        if (CompassParser.COMPASS_PATTERN.matcher(text).matches()) {
            return compassParser.parse(sentence);
        }
        return parser.parse(sentence);
    }

    /** The GGA fields after the header, in the columns of a gpgga table row. */
    public final GpggaParser ggaColumns = new GpggaParser();
    public final CompassParser compassParser = new CompassParser();
    {
        ggaColumns.timeColumn = 0;
        ggaColumns.latitudeColumn = 1;
        ggaColumns.latitudeIndicatorColumn = 2;
        ggaColumns.longitudeColumn = 3;
        ggaColumns.longitudeIndicatorColumn = 4;
        ggaColumns.qualityColumn = 5;
        ggaColumns.satellitesColumn = 6;
        ggaColumns.dilutionColumn = 7;
        ggaColumns.antennaAltitudeColumn = 8;
        ggaColumns.altitudeUnitsColumn = 9;
        ggaColumns.geoidalSeparationColumn = 10;
        ggaColumns.geoidalUnitsColumn = 11;
    }

    public void cancel() {
        reading = false;
        interrupt();
    }
}
