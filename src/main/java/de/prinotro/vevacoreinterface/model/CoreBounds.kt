/*
 * Holds a rectangle as its left, top, right and bottom edge values.
 */
package de.prinotro.vevacoreinterface.model

data class CoreBounds(
    val left: Double,
    val top: Double,
    val right: Double,
    val bottom: Double
)
