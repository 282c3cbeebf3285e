/*
 * Describes a circle with an id by its 3D center point and radius.
 */
package de.prinotro.vevacoreinterface.model

data class CoreCircle(
    val id: Long,
    val center: CorePoint3D,
    val radius: Double
)
