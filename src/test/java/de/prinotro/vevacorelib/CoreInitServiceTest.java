/*
 * Checks, under Robolectric, that the sensor list returned by the core init service made through
 * ServiceFactory holds a magnetometer sampling at 40 per second.
 */
package de.prinotro.vevacorelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.prinotro.vevacoreinterface.model.CoreSensor;
import de.prinotro.vevacoreinterface.model.CoreSensorType;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sensors that the app's start-up loads through the core init service (from the Sensors.xml asset). */
@RunWith(RobolectricTestRunner.class)
public class CoreInitServiceTest {
    @Test
    public void sensorsIncludeAMagnetometer() {
        List<CoreSensor> sensors = ServiceFactory.createCoreInitService().getSensors();
        // findFirst takes the first magnetometer in list order. orElse(null) turns a missing one
        // into the assertNotNull failure below instead of an exception.
        CoreSensor magnetometer = sensors.stream().filter(s -> s.getSensorType() == CoreSensorType.Magnetometer).findFirst().orElse(null);
        assertNotNull(magnetometer);
        assertEquals(40.0, magnetometer.getSamplesPerSecond(), 0);
    }
}
