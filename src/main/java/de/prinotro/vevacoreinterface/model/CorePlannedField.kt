/*
 * Immutable record of one planned field; generated equality compares every property, including
 * both point lists element by element.
 */
package de.prinotro.vevacoreinterface.model

data class CorePlannedField(
    val name: String,
    val operatorName: String,
    val remark: String,
    val uuid: String,
    val orientation: Double,
    val fieldType: Int,
    val contour: List<CorePoint2D>,
    val distToProjRef: CorePoint3D,
    val bhPositions: List<CorePoint2D>,
    val georeference: CoreGeoPoint?
)
