package de.prinotro.vevacoreinterface.model

/**
 * Contains meta data for the groups in the geodesy module
 */
data class GroupMeta(
    val id: String,
    val name: String,
    val description: String
)
