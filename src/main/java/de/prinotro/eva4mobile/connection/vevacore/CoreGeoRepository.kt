/*
 * Wraps one geo service in coroutine flows that convert coordinates to MGRS strings or geo
 * positions and read geodesy metadata. The service is built and given its working directory when
 * the repository is constructed, so every later call uses that setup. Each method returns a cold
 * flow that emits Loading, runs the blocking service call on Defaults.getSecondary(), then emits
 * Success with the result or Error with the exception message.
 */
package de.prinotro.eva4mobile.connection.vevacore

import de.prinotro.vevacoreinterface.ICoreGeoService
import de.prinotro.vevacoreinterface.model.CorePoint3D
import de.prinotro.vevacoreinterface.model.GeoDesyMetaData
import de.prinotro.vevacorelib.ServiceFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import unnamed.AppStorage2
import unnamed.Coordinate
import unnamed.Defaults
import unnamed.GeoPosition
import unnamed.toCoreGeoPoint
import unnamed.toGeoPosition

class CoreGeoRepository {
    /**
     * Built eagerly on the constructing thread, so a failure here or in init throws from the
     * constructor instead of reaching a flow's Error.
     */
    private val service: ICoreGeoService = ServiceFactory.createCoreGeoService()

    /**
     * Set working directory on initialization
     */
    init {
        service.setBaseWorkingDirectory(AppStorage2.getVevaCoreWorkingDirPath())
    }

    /**
     * Nothing runs until collection; each collection calls the service again.
     */
    fun convertGeoPointToMGRS(geoPoint: GeoPosition): Flow<Pair<CoreRequestState, String?>> = flow {
        emit(Pair(CoreRequestState.Loading(), null))
        val mgrsString = service.convertGeoToMGRS(geoPoint.toCoreGeoPoint())
        emit(Pair(CoreRequestState.Success, mgrsString))
    }.catch { e ->
        emit(Pair(CoreRequestState.Error(e.message.orEmpty()), null))
    }.flowOn(Defaults.getSecondary())

    fun convertProjectToGeo(
        input: Coordinate,
        projectRefPoint: GeoPosition
    ): Flow<Pair<CoreRequestState, GeoPosition?>> = flow {
        emit(Pair(CoreRequestState.Loading(), null))
        val geoPoint = service.convertProjectToGeo(
            CorePoint3D(input.x.toDouble(), input.y.toDouble(), input.z.toDouble()),
            projectRefPoint.toCoreGeoPoint()
        )

        // A null result becomes Error with a fixed message, so Success here always carries a
        // position.
        if (geoPoint != null) {
            emit(Pair(CoreRequestState.Success, geoPoint.toGeoPosition()))
        } else {
            emit(Pair(CoreRequestState.Error("No position returned"), null))
        }
    }.catch { e ->
        emit(Pair(CoreRequestState.Error(e.message.orEmpty()), null))
    }.flowOn(Defaults.getSecondary())

    fun getGeoDesyMetaData(): Flow<Pair<CoreRequestState, GeoDesyMetaData?>> = flow {
        emit(Pair(CoreRequestState.Loading(), null))
        val metaData = service.getGeodesyMetaData()
        emit(Pair(CoreRequestState.Success, metaData))
    }.catch { e ->
        emit(Pair(CoreRequestState.Error(e.message.orEmpty()), null))
    }.flowOn(Defaults.getSecondary())
}
