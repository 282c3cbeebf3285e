/*
 * Bundles a vehicle's uuid and name with a SeposDTO and device list, already converted by the
 * caller, for export as version 1 of an ExportableFile.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import java.util.List;

import unnamed.VehicleEntity;

@Deprecated
public class VehicleDTO implements ExportableFile {
	public final String uuid;
	public final String name;
	public final SeposDTO sepos;
	/**
	 * This is the only non-final field, so the device list can be replaced after construction.
	 */
	public List<DeviceDTO> devices;

	private VehicleDTO(final String uuid, final String name, final SeposDTO sepos, final List<DeviceDTO> devices) {
		this.uuid = uuid;
		this.name = name;
		this.sepos = sepos;
		this.devices = devices;
	}

	@Override
	public int getFileVersion() {
		return 1;
	}

	public static VehicleDTO from(final VehicleEntity vehicleEntity, final SeposDTO seposDTO, final List<DeviceDTO> deviceDTOS) {
		return new VehicleDTO(vehicleEntity.getUuid(), vehicleEntity.getName(), seposDTO, deviceDTOS);
	}
}
