/*
 * Carries the geometry lists together with the projection and geo reference they need, as one
 * immutable value.
 */
package de.prinotro.vevacoreinterface.model

data class TransformGeometryParameters(
    val projection: ProjectionMeta,
    val circles: List<CoreCircle>,
    val lines: List<CorePolyline>,
    val texts: List<CoreTextLabel>,
    val points: List<CorePoint>,
    val geoReference: CoreGeoPoint,
)
