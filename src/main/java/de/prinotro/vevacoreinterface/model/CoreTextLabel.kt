/*
 * Immutable value giving a text label's numeric id, 3D position and text size.
 */
package de.prinotro.vevacoreinterface.model

data class CoreTextLabel(
    val id: Long,
    val position: CorePoint3D,
    val textSize: Double
)
