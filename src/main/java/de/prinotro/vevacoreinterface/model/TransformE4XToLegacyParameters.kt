/*
 * Bundles every setting of an E4X-to-legacy transform, including paths, export format and number
 * formatting, into one immutable value.
 */
package de.prinotro.vevacoreinterface.model

/**
 * Only projectionMeta may be null.
 */
data class TransformE4XToLegacyParameters(
    val projectName: String,
    val fieldNamesToInclude: List<String>,
    val exportFormat: CoreExportFormat,
    val softwareName: String,
    val softwareVersion: String,
    val dataGapSize: Double,
    val scaleValues: List<Double>,
    val inputPath: String,
    val outputPath: String,
    val decimalSeparator: String,
    val csvDelimiter: String,
    val projectionMeta: ProjectionMeta?,
)
