package de.prinotro.eva4mobile.connection.vevacore

import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.vevacoreinterface.ICoreInitService
import de.prinotro.vevacorelib.ServiceFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import unnamed.AppStorage2
import unnamed.Defaults
import unnamed.EventCategory
import unnamed.Logger
import unnamed.toSensorConfig

class CoreInitRepository {
    companion object {
        private const val TAG = "CoreInitRepo"
    }

    /**
     * Lazy: the service is created and its working directory set on first collection, on
     * Defaults.getSecondary(), where a failure becomes Error.
     */
    private val service: ICoreInitService by lazy {
        ServiceFactory.createCoreInitService().apply {
            setBaseWorkingDirectory(AppStorage2.getVevaCoreWorkingDirPath())
        }
    }

    /**
     * Reads sensors from veva core and puts them into db
     */
    fun loadSensorsIntoDb(): Flow<CoreRequestState> = flow {
        emit(CoreRequestState.Loading())

        val sensors = service.sensors.also {
            Logger.with(TAG + EventCategory.SYSTEM.tagSuffix).info("%d Sensors returned. persisting...", it.size)
        }

        // An empty list counts as failure; the thrown exception becomes Error and insertAll is
        // never called, so stored nodes stay as they were.
        if (sensors.isEmpty()) error("No sensors returned")

        val nodeRepository = PrinotroApp.instance.getDatabase().sensorConfigDao
        val sensorConfigList = sensors.map { it.toSensorConfig() }
        nodeRepository.insertAll(sensorConfigList)

        emit(CoreRequestState.Success)
    }.catch { e ->
        emit(CoreRequestState.Error(e.message.orEmpty()))
    }.flowOn(Defaults.getSecondary())
}
