/*
 * An id plus a list of 3D points, kept in the order given.
 */
package de.prinotro.vevacoreinterface.model

data class CorePolyline(
    val id: Long,
    val points: List<CorePoint3D>
)
