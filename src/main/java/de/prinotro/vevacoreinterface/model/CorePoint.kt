/*
 * Pairs a numeric id with a 3D position; generated equality compares both.
 */
package de.prinotro.vevacoreinterface.model

data class CorePoint(
    val id: Long,
    val position: CorePoint3D
)
