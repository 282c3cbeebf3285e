package de.prinotro.vevacoreinterface.model

/**
 * Parameter object which combines all parameters for the algorithm which searches for
 * borehole targets.
 *
 * @property projectName The name of the specified project
 * @property fieldId The ID of the specified field
 * @property fieldName The name of the specified field
 * @property selectedBoreholeUUIDs The UUIDs of the boreholes to use for processing
 * @property minEvalDepth The minimum depth to consider
 * @property maxEvalDepth The maximum depth to consider
 * @property useCompensation Flag which specifies if the compensation should be applied.
 * @property inputPath The input path for the data which is processed
 */
data class SearchBoreholeTargetParameters(
    val projectName: String,
    val fieldId: Long,
    val fieldName: String,
    val selectedBoreholeUUIDs: List<String>,
    val minEvalDepth: Double,
    val maxEvalDepth: Double,
    val useCompensation: Boolean,
    val inputPath: String,
)
