/*
 * Describes one operation on readings for Gson, whose JSON keys come from SerializedName rather
 * than the Kotlin property names.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

/**
 * When built from Kotlin without them, Applied defaults to false and IntervalLength to -1.0.
 */
data class OperationOnReadingsE4X2(
    @SerializedName("Applied")
    val applied: Boolean = false,
    @SerializedName("OperationOnReadingsType")
    val operationOnReadingsType: OperationOnReadingsTypeE4X2,
    @SerializedName("RawValueMixName")
    val rawValueMixName: String?,
    @SerializedName("IntervalLength")
    val intervalLength: Double = -1.0
)
