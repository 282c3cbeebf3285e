/*
 * Pairs an operation type with an applied flag, which is false when omitted from the Kotlin
 * constructor.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class OperationOnLocationE4X2 (
    @SerializedName("OperationType")
    val operationType: OperationOnLocationsTypeE4X2?,
    @SerializedName("Applied")
    val applied: Boolean = false
)
