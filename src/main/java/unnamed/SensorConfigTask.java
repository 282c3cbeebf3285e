/*
 * Stores a new vehicle in the background, optionally with one device linked to it and probes
 * linked to that device, then hands the reloaded vehicle to the callback. Progress is published at
 * 25, 50, 75 and 100 as each step finishes.
 */
package unnamed;

public class SensorConfigTask extends BackgroundTask {

  public VehicleEntity carrierSystem;
  public DeviceInfo carrierEntity;
  public final Probe2[] sensorConfigs;
  public Vehicle result;

  public SensorConfigTask(AppContext context, ResultCallback callback,
                          VehicleEntity carrierSystem,
                          DeviceInfo carrierEntity,
                          Probe2... configs) {
    super(context, callback);
    // Checked after the superclass constructor has run; a null context, callback or carrier system
    // throws IllegalArgumentException.
    if (context == null || callback == null) {
      throw new IllegalArgumentException("Callback or ResponseType can't"
              + " be null");
    }

    if (carrierSystem == null) {
      throw new IllegalArgumentException("CarrierSystem Entity can't be null");
    }
    this.carrierSystem = carrierSystem;
    this.carrierEntity = carrierEntity;
    this.sensorConfigs = configs;

  }

  @Override
  public Void doInBackground(Void... params) {
    // The generated vehicle id goes into the device and the device id into each probe, so the
    // inserts must run in this order.
    long idSystem = vehicleDao.insert(carrierSystem);
    publishProgress(25);
    // Without a device no probes are stored and progress stops at 25.
    if (this.carrierEntity != null) {
      this.carrierEntity.setVehicleId(idSystem);
      long idDevice = deviceDao.insertDevice(carrierEntity);
      publishProgress(50);
      if (sensorConfigs != null && sensorConfigs.length > 0) {
        for (Probe2 sensorConfig : this.sensorConfigs) {
          // Sets the device id on the caller's own probe objects.
          sensorConfig.setDeviceId(idDevice);
        }
        probeDao.insertAll(sensorConfigs);
        publishProgress(75);
      }
      publishProgress(100);
    }
    // The vehicle is read back by id so the callback gets the stored record.
    result = vehicleDao.findById(idSystem);
    return null;
  }

  @Override
  public void onPostExecute(Void v) {
    if (callback != null) {
      callback.onResult(new DbResponse<>(appContext, result));
    }
    super.onPostExecute(v);
  }
}
