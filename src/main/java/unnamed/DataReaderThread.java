package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the byte stream of one device connection line by line, parses each line into a
 * {@link DataPoint} and hands it to the listener. Every received line resets the data source's
 * watchdog; each point carries the device's address and the time it came in; parse errors go to the data source's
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
    /** GGA sentences of a GNSS receiver become track points; the fields in sentence order. */
    public final GpggaParser ggaParser = new GpggaParser();
    public static final String[] GGA_FIELDS = {"", "time", "latitude", "latitude indicator", "longitude",
            "longitude indicator", "quality indicator", "number of satellites", "horizontal dilution",
            "antenna altitude", "units of antenna altitude", "geoidal seperation", "geoidal separation unit"};
    public volatile boolean reading = true;

    public DataReaderThread(AppPreferences settings, ProbeDataSource source, InputStream input, Listener listener) {
        super("DataReaderThread");
        this.settings = settings;
        this.source = source;
        this.input = input;
        this.listener = listener;
        setDaemon(true);
        ggaParser.mapColumnIndices(GGA_FIELDS);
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

    /** "$GPGGA,...", "$GNGGA,..." and the like. */
    public static boolean isGga(byte[] sentence) {
        return sentence.length > 6 && sentence[0] == '$' && sentence[3] == 'G' && sentence[4] == 'G' && sentence[5] == 'A';
    }

    public void onLine(byte[] sentence) {
        if (sentence.length == 0) return;
        if (source.timer != null) {
            source.timer.reset();
        }
        String keyId = source.getProbe() != null ? source.getProbe().getInfo().getAddress() : null;
        try {
            DataPoint point = parse(sentence);
            if (point != null) {
                point.setRawData(sentence);
                point.setTimestamp(System.currentTimeMillis());
            }
            if (point != null && listener != null) {
                point.setDeviceAddress(keyId);
                // a probe sample names its probe by number: it belongs to the device's probe of that number
                if (point instanceof LabelPoint && source.getProbe() != null) {
                    for (Probe2 probe : source.getProbe().getProbes()) {
                        if (probe.getNumber() == ((LabelPoint) point).getProbeNumber()) ((LabelPoint) point).setId(probe.getId());
                    }
                }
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
        if (isGga(sentence)) {
            return ggaParser.parseRow(text.split("\\*")[0].split(",", -1));
        }
        if (CompassParser.COMPASS_PATTERN.matcher(text).matches()) {
            return compassParser.parse(sentence);
        }
        return parser.parse(sentence);
    }

    public final CompassParser compassParser = new CompassParser();

    public void cancel() {
        reading = false;
        interrupt();
    }
}
