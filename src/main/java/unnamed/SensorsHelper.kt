package unnamed

import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.connection.vevacore.CoreInitRepository
import de.prinotro.eva4mobile.connection.vevacore.CoreRequestState
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the sensor configurations through the core library and keeps them cached.
 */
object SensorsHelper {
    /**
     * Resolved on first access, so the database is only requested once the cache is filled.
     */
    private val sensorConfigDao : SensorConfigDataSource by lazy {
        PrinotroApp.instance.getDatabase().sensorConfigDao
    }

    /**
     * A simple cache of all currently known sensor configurations
     */
    private val cachedSensorConfigs = mutableListOf<SensorConfig>()

    /**
     * @return all known and enabled sensor configurations of the given [sensorType]
     */
    fun findConfigsByType(sensorType: SensorType): List<SensorConfig> {
        // Disabled configs stay cached but are never returned; an empty list means nothing is
        // loaded yet or nothing matches.
        return cachedSensorConfigs.filter { it.isEnabled && it.sensorType == sensorType }
    }

    /**
     * Lets the core library import the sensor configurations into the database
     * and saves them in the [cachedSensorConfigs] list
     *
     * @param[successCallback] called with true if the sensor configurations were loaded,
     *      either from the core library or from the fallback, and with false if the fallback found none
     */
    fun init(successCallback: ((Boolean) -> Unit)) {
        val appScope = PrinotroApp.instance.appScope
        // Runs on the application scope, so loading continues after the caller is gone; the
        // callback runs inside this coroutine.
        appScope.launch {
            CoreInitRepository().loadSensorsIntoDb().collect { coreLoadSensorResponse ->
                if (coreLoadSensorResponse == CoreRequestState.Success) {
                    // Only the database read moves to IO; the callback afterwards runs back on the
                    // launching dispatcher.
                    withContext(Dispatchers.IO) {
                        cachedSensorConfigs.addAll(sensorConfigDao.all)
                    }
                    successCallback.invoke(true)
                    // This return only ends handling of this state; collection continues with
                    // later states.
                    return@collect
                }
                // States other than Success and Error fall through both checks and are ignored.
                if (coreLoadSensorResponse is CoreRequestState.Error) {
                    val errorText = "Error: could not read sensors from core library - ${(coreLoadSensorResponse as CoreRequestState.Error).msg}"
                    val mLog = Logger2
                        .tag("SensorsHelper-" + LogCategory.SYSTEM.label)
                    mLog.e(errorText)

                    PrinotroApp.instance.reportException(IOException(errorText))

                    // fall back to loading the sensor configurations without the core library
                    val loadedSensorsFromXmlResources = SensorsXmlLoader.loadSensors(SensorConfigParser(), PrinotroApp.instance)

                    // An empty fallback leaves the database and cache unchanged and reports false.
                    if(loadedSensorsFromXmlResources.isEmpty()) {
                        successCallback.invoke(false)
                        return@collect
                    }
                    withContext(Dispatchers.IO) {
                        // Nodes are stored first so the cache is read back from the database, as
                        // on the core path.
                        PrinotroApp.instance.getDatabase().sensorConfigDao.insertAll(loadedSensorsFromXmlResources)
                        cachedSensorConfigs.addAll(sensorConfigDao.all)
                    }
                    successCallback.invoke(true)
                    return@collect
                }
            }
        }
    }
}
