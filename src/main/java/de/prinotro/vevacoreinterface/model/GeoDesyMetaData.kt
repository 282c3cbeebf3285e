/*
 * Bundles the group, projected coordinate system and datum metadata lists into one value.
 */
package de.prinotro.vevacoreinterface.model

data class GeoDesyMetaData(
    val groups: List<GroupMeta>,
    val coordinateSystems: List<ProjectedCsMeta>,
    val datums: List<DatumMeta>
)
