package unnamed;

import androidx.lifecycle.LiveData;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Repository of the carrier systems (vehicles with their devices and probes). Every operation runs
 * as a {@link BackgroundTask} and answers its callback on the main thread with a {@link DbResponse}
 * naming the operation. Listeners registered through loadCarrierSystems get the list of all
 * carrier systems again after every change, until they are removed.
 */
public final class GeometryManager {

    /** How far the active carrier system is ready for a measurement. */
    public enum Status {
        NO_CARRIER_SYSTEM_SELECTED,
        DEVICES_NOT_ADDED,
        DEVICES_HAVE_NO_POSITION,
        NO_DATA_PROBES,
        READY
    }

    /** The work of one operation, run on the background thread with the task's DAOs. */
    private interface Work {
        Object run(BackgroundTask task);
    }

    private static final GeometryManager INSTANCE = new GeometryManager();

    private final List<ResultCallback> listeners = new CopyOnWriteArrayList<>();

    private GeometryManager() {
    }

    public static GeometryManager getInstance() {
        return INSTANCE;
    }

    /** Registers the listener and sends it the list of all carrier systems (CARRIER_SYSTEM_GET). */
    public void loadCarrierSystems(ResultCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        new CarrierLoadTask(AppContext.CARRIER_SYSTEM_GET, listener).executeOnExecutor(AppExecutors.ioExecutor());
    }

    public void removeListener(ResultCallback listener) {
        listeners.remove(listener);
    }

    /** Loads one carrier system by its vehicle id (CARRIER_SYSTEM_GET, null when there is none). */
    public void loadCarrierSystem(long vehicleId, ResultCallback callback) {
        new CarrierLoadTask(AppContext.CARRIER_SYSTEM_GET, callback, vehicleId).executeOnExecutor(AppExecutors.ioExecutor());
    }

    public LiveData<Vehicle> observeCarrierSystem(long vehicleId) {
        return PrinotroApp.getInstance().getDatabase().getVehicleDao().observeById(vehicleId);
    }

    /** Inserts a new vehicle, optionally with one device and its probes (CARRIER_SYSTEM_INSERT). */
    public void addVehicle(VehicleEntity vehicle, DeviceInfo device, Probe2[] probes, ResultCallback callback) {
        new SensorConfigTask(AppContext.CARRIER_SYSTEM_INSERT, callback, vehicle, device,
                probes != null ? probes : new Probe2[0]) {
            @Override
            public void onPostExecute(Void v) {
                super.onPostExecute(v);
                notifyListeners();
            }
        }.executeOnExecutor(AppExecutors.ioExecutor());
    }

    /**
     * Stores the vehicle and its devices with their probes: rows that exist are updated, new ones
     * inserted. Answers with the stored carrier system (CARRIER_SYSTEM_INSERT).
     */
    public void saveCarrierSystem(VehicleEntity vehicle, Map<DeviceInfo, List<Probe2>> devices, ResultCallback callback) {
        run(AppContext.CARRIER_SYSTEM_INSERT, callback, task -> {
            long vehicleId;
            if (vehicle.getId() != null && task.vehicleDao.findById(vehicle.getId()) != null) {
                task.vehicleDao.update(vehicle);
                vehicleId = vehicle.getId();
            } else {
                vehicleId = task.vehicleDao.insert(vehicle);
                vehicle.setId(vehicleId);
            }
            for (Map.Entry<DeviceInfo, List<Probe2>> entry : devices.entrySet()) {
                DeviceInfo device = entry.getKey();
                device.setVehicleId(vehicleId);
                long deviceId;
                if (device.getId() > 0) {
                    task.deviceDao.updateDevice(device);
                    deviceId = device.getId();
                } else {
                    deviceId = task.deviceDao.insertDevice(device);
                    device.setId(deviceId);
                }
                List<Probe2> newProbes = new ArrayList<>();
                List<Probe2> storedProbes = new ArrayList<>();
                for (Probe2 probe : entry.getValue()) {
                    probe.setDeviceId(deviceId);
                    (probe.getId() == null ? newProbes : storedProbes).add(probe);
                }
                if (!storedProbes.isEmpty()) task.probeDao.updateAll(storedProbes);
                if (!newProbes.isEmpty()) task.probeDao.insertAll(newProbes.toArray(new Probe2[0]));
            }
            return task.vehicleDao.findById(vehicleId);
        });
    }

    public void updateVehicle(VehicleEntity vehicle, ResultCallback callback) {
        run(AppContext.CARRIER_SYSTEM_UPDATE, callback, task -> {
            task.vehicleDao.update(vehicle);
            return task.vehicleDao.findById(vehicle.getId());
        });
    }

    /**
     * Removes a vehicle. markDeleted keeps the row (flagged deleted, so fields measured with it
     * still find it); otherwise the row is deleted.
     */
    public void removeVehicle(VehicleEntity vehicle, ResultCallback callback, boolean markDeleted) {
        run(AppContext.CARRIER_SYSTEM_DELETE, callback, task -> {
            if (markDeleted) {
                task.vehicleDao.markDeletedById(vehicle.getId());
            } else {
                task.vehicleDao.deleteById(vehicle.getId());
            }
            return vehicle;
        });
    }

    /**
     * Answers with a carrier system (CARRIER_SYSTEM_COPY). duplicate stores a copy of it, its
     * devices and probes, under the given name (the same name when null); reload reads the stored
     * state again; with neither, the given one is passed back.
     */
    public void copyCarrierSystem(Vehicle carrierSystem, String name, boolean duplicate, boolean reload, ResultCallback callback) {
        run(AppContext.CARRIER_SYSTEM_COPY, callback, task -> {
            long vehicleId = carrierSystem.getVehicle().getId();
            if (duplicate) {
                Vehicle copy = task.vehicleDao.findById(vehicleId);
                VehicleEntity entity = copy.getVehicle();
                entity.setId(null);
                entity.setUuid(UUID.randomUUID().toString());
                if (name != null) entity.setName(name);
                long copyId = task.vehicleDao.insert(entity);
                for (Device device : copy.getGroups()) {
                    DeviceInfo info = device.getInfo();
                    info.setId(0);
                    info.setVehicleId(copyId);
                    long deviceId = task.deviceDao.insertDevice(info);
                    for (Probe2 probe : device.getProbes()) {
                        probe.setId(null);
                        probe.setUuid(UUID.randomUUID().toString());
                        probe.setDeviceId(deviceId);
                    }
                    task.probeDao.insertAll(device.getProbes().toArray(new Probe2[0]));
                }
                return task.vehicleDao.findById(copyId);
            }
            return reload ? task.vehicleDao.findById(vehicleId) : carrierSystem;
        });
    }

    public void updateProbe(Probe2 probe, ResultCallback callback) {
        run(AppContext.CARRIER_SYSTEM_UPDATE, callback, task -> {
            task.probeDao.updateOne(probe);
            return probe;
        });
    }

    /** Loads the probes with these ids (PROBE_GET). */
    public void requestProbes(List<Long> probeIds, ResultCallback callback) {
        new LoadTask(AppContext.PROBE_GET, callback, probeIds.toArray(new Long[0])).executeOnExecutor(AppExecutors.ioExecutor());
    }

    private void run(AppContext operation, ResultCallback callback, Work work) {
        new BackgroundTask(operation, callback) {
            private Object result;

            @Override
            public Void doInBackground(Void... voids) {
                result = work.run(this);
                return null;
            }

            @Override
            public void onPostExecute(Void v) {
                if (callback != null) {
                    callback.onResult(new DbResponse<>(appContext, result));
                }
                notifyListeners();
            }
        }.executeOnExecutor(AppExecutors.ioExecutor());
    }

    /** Sends every registered listener the list of all carrier systems. */
    private void notifyListeners() {
        for (ResultCallback listener : listeners) {
            new CarrierLoadTask(AppContext.CARRIER_SYSTEM_GET, listener).executeOnExecutor(AppExecutors.ioExecutor());
        }
    }
}
