/*
 * Holds one probe record that Gson maps from capitalized JSON keys; every field is nullable, so
 * absent keys leave nulls.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class ProbeE4X2(
    @SerializedName("Guid") var guid: String?,
    @SerializedName("DataPos") val dataPos: Int?,
    @SerializedName("Position") val position: Point3DE4X2?,
    @SerializedName("SensorName") val sensorName: String?,
    @SerializedName("MdCoilRadius") val mdCoilRadius: Float?)
