package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * The GNSS sensor of the active carrier system as a surface page uses it: whether the page works
 * with it, whether its device is connected, and the accuracy warning level of the settings.
 */
public class GpsSensorSettings {
    public boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Active and the carrier system has a GNSS probe. */
    public boolean isEnabled() {
        Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        return active && carrierSystem != null && carrierSystem.findGpsSensor() != null;
    }

    /** The device that holds the GNSS probe is connected. */
    public boolean isConnected() {
        Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        if (carrierSystem == null) {
            return false;
        }
        for (Device device : carrierSystem.getGroups()) {
            for (Probe2 probe : device.getProbes()) {
                if (Vehicle.isGps(probe)) {
                    return CarrierManager.getInstance().isConnected(device);
                }
            }
        }
        return false;
    }

    /** The accuracy above which a fix is warned about; 0 for no warning. */
    public int getWarningLevel() {
        return (int) PrinotroApp.getInstance().getSettings().getGpsAccuracy();
    }
}
