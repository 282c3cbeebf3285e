package de.prinotro.vevacoreinterface.model

/**
 * Parameter object which combines all parameters for the algorithm which searches for
 * targets in the given surface data.
 *
 * @property projectName The name of the specified project
 * @property fieldId The ID of the specified field
 * @property fieldName The name of the specified field
 * @property dataGapSize The size of an allowed data gap
 * @property sensorType The type of sensor
 * @property minAmplitudeOfTargets The minimum amplitude for targets
 * @property polygon The polygon which constrains the processed area
 * @property useDriftCompensation Flag which specifies if the drift compensation data should be taken into account.
 * @property inputPath The input path for the data which is processed
 */
data class SearchSurfaceTargetsParameters(
    val projectName: String,
    val fieldId: Long,
    val fieldName: String,
    val dataGapSize: Double,
    val sensorType: CoreSensorType,
    val minAmplitudeOfTargets: Double,
    val polygon: List<CorePoint2D>?,
    val useDriftCompensation: Boolean,
    val inputPath:String,
)
