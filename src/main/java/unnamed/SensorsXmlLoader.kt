/*
 * Reads the bundled "Sensors.xml" asset on the IO dispatcher and parses it with the given parser
 * into a list of sensor configurations.
 */
package unnamed

import android.content.Context
import de.prinotro.eva4mobile.common.PrinotroApp
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SensorsXmlLoader {
suspend fun loadSensors(parser: SensorConfigParser, context: Context): List<SensorConfig> = withContext(Dispatchers.IO) {
	// Open sensor data configuration XML
	val xmlFileStream: InputStream = try {
		context.assets.open("Sensors.xml")
	} catch (e: IOException) {
		e.printStackTrace()
		return@withContext emptyList()
	}

	// Parse sensor data configuration XML
	val sensorConfigurations = arrayListOf<SensorConfig>()
	try {
		try {
			// A SensorParserException is logged and reported, leaving the list empty, while any
			// other exception propagates after the stream is closed.
			sensorConfigurations.addAll(parser.parse(xmlFileStream))
		} catch (e: SensorParserException) {
			e.printStackTrace()
			PrinotroApp.instance.reportException(e)
		}
	} finally {
		// Close errors are only logged, so they never hide the parse result.
		try {
			xmlFileStream.close()
		} catch (e: IOException) {
			e.printStackTrace()
		}
	}
	return@withContext sensorConfigurations
}
}
