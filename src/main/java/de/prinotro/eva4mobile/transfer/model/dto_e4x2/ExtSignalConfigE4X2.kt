/*
 * Gson-mapped external signal setting: a signal type plus an optional Float distance.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class ExtSignalConfigE4X2(
    @SerializedName("SignalType")
    val signalType: SignalTypeE4X2,
    @SerializedName("Distance")
    val distance: Float?
)
