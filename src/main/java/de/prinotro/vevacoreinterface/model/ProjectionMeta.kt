package de.prinotro.vevacoreinterface.model

/**
 * Projection metadata.
 *
 * @property datumEpsg EPSG code of the datum
 * @property datumName Name of the datum
 * @property coordinateSystemEpsg EPSG code of the coordinate system
 * @property coordinateSystemName Name of the coordinate system
 */
data class ProjectionMeta(
    val datumEpsg: Long,
    val datumName: String,
    val coordinateSystemEpsg: Long,
    val coordinateSystemName: String
)
