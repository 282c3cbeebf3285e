/*
 * Reads sensor entries from an XML stream whose root tag is "sensors". Each "sensor" start tag
 * with a name attribute becomes a SensorConfig with fixed defaults, which validator fills in. The
 * sensor then gets its placement from its placement key and is added to the list. Entries the
 * validator rejects are logged and skipped. The list returned is the parser's own sensors field,
 * which the next parse clears.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses sensor configurations from an xml stream
 */
public class SensorConfigParser extends XmlReader {
    public final List<SensorConfig> sensors;
    public SensorParser validator;

    public SensorConfigParser() {
        super();
        sensors = new ArrayList<>();
        validator = new SensorParser();
    }

    public List<SensorConfig> parse(InputStream inputStream) throws SensorParserException {
        // Must come first, because parseSensors throws unless the list is empty.
        sensors.clear();
        try {
            parser.setInput(inputStream, "UTF-8");
            parser.nextTag();
            return parseSensors();

        } catch (XmlPullParserException | IOException e) {
            Logger2.e("Error in Parser %s", e.getMessage());
        }
        return sensors;
    }

    public final List<SensorConfig> parseSensors() throws IOException, XmlPullParserException, SensorParserException {
        parser.require(XmlPullParser.START_TAG, XmlReader.NAMESPACE, "sensors");
        if (sensors == null || !sensors.isEmpty()) {
            throw new SensorParserException("SensorConfigEntities null in SensorsParser");
        }
        // Scans every event up to the document end, so a "sensor" tag at any depth counts.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String sensorTag = parser.getName();
            if (sensorTag.equals("sensor")) {
                String name = getAttribute("name");
                // A sensor without a name is skipped without a log entry.
                if (name != null) {
                    SensorConfig sensor = new SensorConfig(name, SensorType.OTHER, "nT",
                            0f, 0f, 40f, 0f, 0f, 0f, 0f, false);
                    try {
                        validator.parseSensor(sensor);
                        sensor.setPlacement(Placement.of(sensor.getPlacementKey()));
                        sensors.add(sensor);
                    } catch (SensorParserException e) {
                        Logger2.e("ParcerException %s", e.getMessage());
                    }
                }
            }
        }
        return sensors;
    }
}
