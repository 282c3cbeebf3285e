/*
 * Two-coordinate value type with generated equals, hashCode and copy.
 */
package de.prinotro.vevacoreinterface.model

data class CorePoint2D(
    val x: Double,
    val y: Double
)
