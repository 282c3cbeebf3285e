/*
 * Runs carrier-system edits (deleting a device, or adding a device with its probes) on a
 * background coroutine scope and hands the reloaded vehicle to onReady on the main thread. Both
 * operations follow the same path: change device and probe rows through the DAOs, reload the
 * vehicle by id, reassign sensor names across its groups, write every sensor back, then call
 * onReady. Exceptions go to one shared handler that reports and logs them, and onReady is then not
 * called. The DAOs are fetched from the database lazily, on first use.
 */
package unnamed

import de.prinotro.eva4mobile.common.PrinotroApp
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object KtCarrierSystemManager {
    /**
     * A SupervisorJob keeps one failed launch from cancelling the scope, so later calls can still
     * run.
     */
    private val job: CompletableJob = SupervisorJob()
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)
    /**
     * Catches any exception escaping a launch in this object and ends that operation before it
     * reaches onReady.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        PrinotroApp.instance.reportException(exception)
        Logger2.e("Exception in KtCarrierSystemManager: %s", exception.message)
    }
    private val carrierSystemDao: VehicleDao by lazy { PrinotroApp.instance.getDatabase().vehicleDao }
    private val deviceDao: DeviceDao by lazy { PrinotroApp.instance.getDatabase().deviceDao }
    private val probeDao: ProbeDao by lazy { PrinotroApp.instance.getDatabase().probeDao }

    /**
     * Deletes the device's probes and the device, then passes the reloaded carrier system to
     * onReady on the main thread.
     */
    fun deleteDevice(device: Device,
                     onReady: ((Vehicle) -> Unit)) {
        viewModelScope.launch(exceptionHandler) {
            probeDao.deleteAll(*device.probes.toTypedArray())
            deviceDao.deleteDevice(device.info)
            val newCarrierSystem = carrierSystemDao.findById(device.info.vehicleId)
            // Names are reassigned over all remaining groups and the whole sensor list is written
            // back, so stored names match the reduced sensor set.
            FieldGeoUtils.assignSensorNames(newCarrierSystem.groups, true)
            probeDao.updateAll(newCarrierSystem.allSensors)
            withContext(Dispatchers.Main) { onReady(newCarrierSystem) }
        }
    }

    fun insertDeviceAndProbes(deviceToProbes: Pair<DeviceInfo, List<Probe2>>,
                              onReady: (Vehicle) -> Unit) {
        viewModelScope.launch(exceptionHandler) {

            val device = deviceToProbes.first
            val csDevices = deviceDao.getDevicesByVehicleId(device.vehicleId)
            // An empty probe list ends the launch at once, without inserting anything or calling
            // onReady.
            val sensorType = deviceToProbes.second.firstOrNull()?.sensorType ?: return@launch
            var error = false

            // a carrier system gets at most one GPS and one compass sensor
            if (sensorType == SensorType.GPS || sensorType == SensorType.COMPASS) {
                val probes: MutableList<Probe2> = ArrayList()
                for (device in csDevices) {
                    probes.addAll(device.probes)
                }
                // Any existing probe on this vehicle with the same GPS or compass type sets error,
                // which skips the insert but still reloads the vehicle and calls onReady.
                for (probe in probes) {
                    if (probe.sensorType == sensorType) {
                        error = true
                    }
                }
            }
            if (!error) {
                val deviceNames = csDevices.map { it.info.deviceName }
                // The lambda tells the sanitizer whether a candidate name is already used by a
                // device on the same vehicle.
                device.deviceName = FileNameSanitizer.sanitize(device.deviceName) { name -> deviceNames.contains(name) }

                // The device must be inserted first, because its returned id is written into every
                // probe before the probes are inserted.
                var deviceId = deviceDao.insertDevice(deviceToProbes.first)
                for (probe in deviceToProbes.second) {
                    probe.deviceId = deviceId
                }
                probeDao.insertAll(*deviceToProbes.second.toTypedArray())
            }
            // This runs whether or not the insert was skipped, so the caller gets the current
            // stored state either way.
            val updatedCarrierSystem = carrierSystemDao.findById(deviceToProbes.first.vehicleId)
            FieldGeoUtils.assignSensorNames(updatedCarrierSystem.groups, true)
            probeDao.updateAll(updatedCarrierSystem.allSensors)
            withContext(Dispatchers.Main) { onReady(updatedCarrierSystem) }
        }
    }
}
