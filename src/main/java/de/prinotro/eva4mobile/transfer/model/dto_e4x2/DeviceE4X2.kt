/*
 * Gson-mapped device record tying a connection type to its nullable list of probes.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "name", not "connectorAddress", fills connectorAddress.
 */
data class DeviceE4X2(
    @SerializedName("name")
    val connectorAddress: String?,
    @SerializedName("connectionType")
    val connectionType: ConnectionTypeE4X2,
    @SerializedName("probes")
    val probes: List<ProbeE4X2>?
)
