/*
 * Value holder for a geographic position given by latitude, longitude and ellipsoidal height.
 */
package de.prinotro.vevacoreinterface.model

data class CoreGeoPoint(
    val latitude: Double,
    val longitude: Double,
    val heightAboveEllipsoid: Double
)
