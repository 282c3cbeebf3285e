/*
 * Gson maps three nullable GUID strings from PascalCase JSON keys; being var, each can be
 * reassigned after parsing.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class CarrierSystemInfoE4X2(
    @SerializedName("CarrierSystemGuid")
    var carrierSystemGuid: String?,
    @SerializedName("CarrierTrackGuid")
    var carrierTrackGuid: String?,
    @SerializedName("ProbeGuid")
    var probeGuid: String?
)
