/*
 * Immutable record of a datum's EPSG code, name, description and area of use.
 */
package de.prinotro.vevacoreinterface.model

data class DatumMeta(
    val epsgCode: Long,
    val name: String,
    val descrption: String,
    val areaOfUse: AreaOfUseMeta
)
