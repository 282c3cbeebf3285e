/*
 * Reads one sensor element from XML into a SensorConfig. It starts at the sensor start tag, takes
 * the name attribute, then steps through events until the matching sensor end tag. Child elements
 * it recognizes are read with XmlReader's readText, readFloat and readInt. It maps the type text
 * to a SensorType, in some cases together with the sensor name, and stores the numeric settings.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SensorParser extends unnamed.XmlReader {
	/**
	 * Parses the sensor tag into the given config.
	 *
	 * @param config The SensorConfig object to parse the values into which were found
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws SensorParserException
	 */
	public void parseSensor(SensorConfig config) throws IOException, XmlPullParserException, SensorParserException {
		// Throws XmlPullParserException unless the parser sits on a sensor start tag, so a wrong
		// position is reported before a null config.
		parser.require(XmlPullParser.START_TAG, NAMESPACE, "sensor");
		String tagName;
		if (config == null) {
			throw new SensorParserException("Sensorconfig is null in SensorParser");
		}
		tagName = parser.getAttributeValue(null, "name");
		// Without a name attribute, the config keeps whatever name it already had.
		if (tagName != null) {
			config.setName(tagName);
		}

		while (true) {
			int eventType = parser.next();
			tagName = parser.getName();

			// End of the sensor tag
			if ((tagName != null) && (tagName.equals("sensor")) && (eventType == XmlPullParser.END_TAG)) {
				break;
			}

			// Text and child end tags are skipped; only start tags carry settings.
			if (eventType != XmlPullParser.START_TAG) {
				continue;
			}

			// Parse tag items
			if (tagName.equals("type")) {
				tagName = readText("type");
				// "Other" becomes GPS only for sensors named GPS or GNSS, and COMPASS only for a
				// sensor named COMPASS, ignoring case. Any other type text leaves the config's
				// type unchanged.
				if (tagName.equals("Magnetometer")) {
					config.setType(SensorType.MAGNETOMETER);
				} else if (tagName.equals("Emi")) {
					config.setType(SensorType.METAL_DETECTOR);
				} else {
					if (tagName.equals("Other") && (config.getName().equalsIgnoreCase("GPS")
							|| config.getName().equalsIgnoreCase("GNSS"))) {
						config.setType(SensorType.GPS);
					} else if (tagName.equals("Other") && config.getName().equalsIgnoreCase("COMPASS")) {
						config.setType(SensorType.COMPASS);
					}
				}
			} else if (tagName.equals("bottomChassisHeight")) {
				config.setBottomChassisHeight(readFloat("bottomChassisHeight"));
			} else if (tagName.equals("coilRadius")) {
				config.setCoilRadius(readFloat("coilRadius"));
			} else if (tagName.equals("cableSeposMarkerToUpperCoilDistance")) {
				config.setCableSeposMarkerToUpperCoilDistance(readFloat("cableSeposMarkerToUpperCoilDistance"));
			} else if (tagName.equals("sensorBase")) {
				config.setSensorBase(readFloat("sensorBase"));
			} else if (tagName.equals("samplesPerSecond")) {
				config.setSamplesPerSecond(readInt("samplesPerSecond"));
			}
		}

	}
}
