/*
 * Groups a carrier system's name, guid, signal configuration and devices, each bound by Gson to
 * its annotated JSON key.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class CarrierSystemE4X2(
	@SerializedName("Name")
	val name: String?,

	@SerializedName("Guid")
	var guid: String?,

	@SerializedName("SignalConfig")
	val signalConfig: ExtSignalConfigE4X2?,

	@SerializedName("Devices")
	val devices: List<DeviceE4X2>?,
)
