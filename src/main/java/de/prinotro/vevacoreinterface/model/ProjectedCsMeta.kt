package de.prinotro.vevacoreinterface.model

/**
 * Metadata for a projected coordinate system.
 *
 * @property groupId the group identifier of the coordinate system
 * @property epsgCode the EPSG code of the coordinate system
 * @property name Human readable name of the coordinate system
 * @property description the description of the coordinate system
 * @property areaOfUse the area of use of this coordinate system
 * @property possibleDatumEpsgs EPSG codes of datums that can be used with this CS
 */
data class ProjectedCsMeta(
    val groupId: String,
    val epsgCode: Long,
    val name: String,
    val description: String,
    val areaOfUse: AreaOfUseMeta,
    val possibleDatumEpsgs: List<Long>,
)
