/*
 * Holds the same four geometry lists as TransformGeometryParameters, without projection or
 * reference.
 */
package de.prinotro.vevacoreinterface.model

data class TransformedGeometry(
    val circles: List<CoreCircle>,
    val lines: List<CorePolyline>,
    val texts: List<CoreTextLabel>,
    val points: List<CorePoint>,
)
