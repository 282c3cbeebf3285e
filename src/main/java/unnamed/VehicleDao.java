/*
 * Declares storage calls for carrier-system rows: it inserts, updates and deletes VehicleEntity
 * rows and reads them back as Vehicle by uuid, by id or all at once.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import java.util.List;

/**
 * Carrier systems (`VehicleEntity`) with their devices and probes.
 */
public interface VehicleDao {
    long insert(VehicleEntity vehicle);

    int delete(VehicleEntity vehicle);

    int update(VehicleEntity vehicle);

    Vehicle findByUuid(String uuid);

    Vehicle findById(long id);

    int deleteById(long id);

    LiveData<Vehicle> observeById(long id);

    List<Vehicle> getAll();

    boolean isVehicleUsed(long vehicleId);

    int markDeletedById(long id);
}
