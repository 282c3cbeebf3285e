/*
 * Bundles project and field identity, sensor type, gap size, compensation flag and input and
 * output paths for a readings grid computation.
 */
package de.prinotro.vevacoreinterface.model

data class ComputeReadingsGridParameters(
    val projectId: Long,
    val projectUUID: String,
    val projectName: String,
    val fieldId: Long,
    val fieldName: String,
    val sensorType: CoreSensorType,
    val dataGapSize: Double,
    val compensation: Boolean,
    val inputPath: String,
    val outputPath: String,
)
