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
    /** The positions of a GNSS receiver. */
    public final GgaSentenceParser positionParser = new GgaSentenceParser();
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
            DataPoint point = positionParser.isGga(sentence) ? positionParser.parse(sentence) : parser.parse(sentence);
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

    public void cancel() {
        reading = false;
        interrupt();
    }
}
