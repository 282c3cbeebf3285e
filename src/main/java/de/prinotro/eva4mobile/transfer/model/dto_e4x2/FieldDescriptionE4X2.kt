/*
 * Gson-mapped descriptive metadata for a field: free-text notes, a data source name, the parties
 * involved and a creation Instant.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName
import org.threeten.bp.Instant

/**
 * Every property is nullable, so any JSON key may be absent; keys are PascalCase while the Kotlin
 * names are camelCase.
 */
data class FieldDescriptionE4X2(
    @SerializedName("Name")
    val name: String?,
    @SerializedName("CreatedAt")
    val createdAt: Instant?,
    @SerializedName("Explanation")
    val explanation: String?,
    @SerializedName("Remark")
    val remark: String?,
    @SerializedName("DataSourceName")
    val dataSourceName: String?,
    @SerializedName("ServiceProvider")
    val serviceProvider: String?,
    @SerializedName("SensorOperator")
    val sensorOperator: String?,
    @SerializedName("PcOperator")
    val pcOperator: String?,
    @SerializedName("Disposal")
    val disposal: String?,
    @SerializedName("Equipment")
    val equipment: String?
)
