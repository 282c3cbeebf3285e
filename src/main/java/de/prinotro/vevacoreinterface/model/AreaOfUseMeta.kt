/*
 * Pairs an EPSG code, name and description with a longitude/latitude bounding box.
 */
package de.prinotro.vevacoreinterface.model

data class AreaOfUseMeta(
    val epsgCode: Long,
    val name: String,
    val description: String,
    val westboundLongitude: Double,
    val eastboundLongitude: Double,
    val southboundLatitude: Double,
    val northboundLatitude: Double
)
