/*
 * Stand-in for the managed XamarinDependency.Library.CoreInitService (the .NET core library; not
 * available here): a Robolectric shadow that does the work of the peer's native methods. The sensors
 * come from Sensors.xml (working directory, else the app's asset).
 */
package de.prinotro.xamarindependency;

import de.prinotro.vevacoreinterface.model.CoreSensor;
import de.prinotro.vevacoreinterface.model.CoreSensorType;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@Implements(CoreInitService.class)
public class ShadowCoreInitService {
	private String workingDirectory;

	@Implementation
	protected void n_setBaseWorkingDirectory(String directory) {
		workingDirectory = directory;
	}

	@Implementation
	protected List n_getSensors() {
		NodeList nodes = ManagedCore.readXml(workingDirectory, "Sensors.xml").getElementsByTagName("sensor");
		List<CoreSensor> sensors = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element sensor = (Element) nodes.item(i);
			sensors.add(new CoreSensor(
					sensor.getAttribute("name"),
					type(text(sensor, "type")),
					text(sensor, "unit"),
					number(sensor, "bottomChassisHeight"),
					number(sensor, "cableSeposMarkerToUpperCoilDistance"),
					number(sensor, "samplesPerSecond"),
					number(sensor, "sensorBase"),
					number(sensor, "trackWidth"),
					number(sensor, "coilRadius"),
					number(sensor, "mechanicalTubeLength")));
		}
		return sensors;
	}

	private static CoreSensorType type(String name) {
		for (CoreSensorType type : CoreSensorType.values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return CoreSensorType.Unknown;
	}

	private static String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	private static double number(Element parent, String tag) {
		String text = text(parent, tag);
		return text.isEmpty() ? 0.0 : Double.parseDouble(text);
	}
}
