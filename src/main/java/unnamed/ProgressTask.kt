package unnamed

import android.os.AsyncTask
import de.prinotro.eva4mobile.common.PrinotroApp
import kotlinx.coroutines.runBlocking

/**
 * Factory reset of the presets: reads the bundled sensor configurations (Sensors.xml) again and
 * stores them in the database. Reports progress from 0 to 100; a failure reports -1 and leaves
 * the dialog open.
 */
@Suppress("DEPRECATION")
class ProgressTask(private val listener: Listener) : AsyncTask<Void, Int, Boolean>() {

    fun interface Listener {
        fun onProgress(progress: Int, finished: Boolean)
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        publishProgress(0)
        val configs = runBlocking { SensorsXmlLoader.loadSensors(SensorConfigParser(), PrinotroApp.instance) }
        if (configs.isEmpty()) {
            return false
        }
        publishProgress(50)
        val dao = PrinotroApp.instance.getDatabase().sensorConfigDao
        // each preset keeps the id of its stored row (probes point at it), so the row is replaced in place
        configs.forEach { config -> dao.findByName(config.sensorName)?.let { config.id = it.id } }
        dao.insertAll(configs)
        return true
    }

    override fun onProgressUpdate(vararg values: Int?) {
        listener.onProgress(values[0] ?: 0, false)
    }

    override fun onPostExecute(result: Boolean) {
        if (result) {
            listener.onProgress(100, true)
        } else {
            listener.onProgress(-1, false)
        }
    }
}
